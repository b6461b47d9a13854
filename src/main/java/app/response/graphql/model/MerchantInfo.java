package app.response.graphql.model;

/**
 * Merchant code and status for a transaction. The status is free text, and no fixed set of values
 * is enforced here.
 */
public class MerchantInfo {
    private String merchantCode;
    private String status;

    // Getters

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getStatus() {
        return status;
    }
}
