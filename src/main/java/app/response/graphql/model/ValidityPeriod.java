package app.response.graphql.model;

/**
 * Holds the end of a payment method's validity as raw, unparsed text.
 */
public class ValidityPeriod {
    private String validTo;

    // Getters

    public String getValidTo() {
        return validTo;
    }
}
