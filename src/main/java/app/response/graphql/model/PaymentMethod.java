package app.response.graphql.model;

import java.util.ArrayList;

/**
 * One stored payment method: a customer id, a list of name-value metafields, a method type, card
 * details, a validity period and a preferred flag.
 */
public class PaymentMethod {
    private String customerId;
    private ArrayList<Metafield> metafields;
    private String methodType;
    /**
     * Card data sits one level further down, in getPaymentMethodDetails().getPaymentMethodToken().
     */
    private PaymentMethodDetails paymentMethodDetails;
    private ValidityPeriod validFor;
    /**
     * A primitive boolean, so it reads false when unset; its getter is isPreferred rather than a
     * get-prefixed name.
     */
    private boolean isPreferred;

    // Getters

    public String getCustomerId() {
        return customerId;
    }
    public ArrayList<Metafield> getMetafields() {
        return metafields;
    }
    public String getMethodType() {
        return methodType;
    }
    public PaymentMethodDetails getPaymentMethodDetails() {
        return paymentMethodDetails;
    }
    public ValidityPeriod getValidFor() {
        return validFor;
    }
    public boolean isPreferred() {
        return isPreferred;
    }
}
