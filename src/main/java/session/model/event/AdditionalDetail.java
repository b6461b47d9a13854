package session.model.event;

/** The tracking events' AdditionalDetail, under the name the payment flow uses. */
public class AdditionalDetail extends sdk.checkout.mobile.core.data.remote.session.tracking.AdditionalDetail {
}
