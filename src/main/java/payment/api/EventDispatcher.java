package payment.api;

import sdk.payments.mobile.core.api.PaymentEvents;

/** PaymentEvents under the name the card scan handler uses. */
public abstract class EventDispatcher extends PaymentEvents {
}
