package payment.api;

/** The steps of the payment flow, each reported to the host as a status. */
public enum EventKind {
    TOKEN_REQUEST, TOKEN_RECEIVED, PRIMARY, CONFIG_READY, CARD_SUBMITTED, CARD_FORM_CANCELLED,
    TOKENIZE_SUCCESS, TOKENIZE_FAILURE, SECONDARY, TRANSACTION_COMPLETE, NETWORK_ERROR, SERVICE_ERROR,
    PAYMENT_ERROR;

    public PaymentStatus getEvent() {
        return new PaymentStatus(String.valueOf(ordinal() + 1), name());
    }
}
