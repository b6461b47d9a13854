package app.response.graphql.model;

/**
 * Wraps the card details of a payment method; its single field holds a CardDetails object.
 */
public class PaymentMethodDetails {
    private CardDetails paymentMethodToken;

    // Getters

    public CardDetails getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
