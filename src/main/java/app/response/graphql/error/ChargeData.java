/*
 * Data part of a GraphQL reply, kept as an untyped Object that callers must cast.
 */
package app.response.graphql.error;

public class ChargeData {
    private Object chargePaymentMethod;

    // Getters

    public Object getChargePaymentMethod() {
        return chargePaymentMethod;
    }
}
