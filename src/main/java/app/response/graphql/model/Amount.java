/*
 * A currency and a value that can be rounded in place.
 */
package app.response.graphql.model;

public class Amount {
    private String currency;
    private double value;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    /** Rounds the value to whole cents. */
    public void updateAmount() {
        // E.g. 19.999 becomes 20.0.
        value = Math.round(value * 100) / 100.0;
    }
}
