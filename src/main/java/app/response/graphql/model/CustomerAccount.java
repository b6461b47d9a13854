/*
 * Holds a customer id as a string; the getter does no checks and returns null if it is unset.
 */
package app.response.graphql.model;

public class CustomerAccount {
    private String customerId;

    // Getters

    public String getCustomerId() {
        return customerId;
    }
}
