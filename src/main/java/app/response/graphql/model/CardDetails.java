/*
 * Card facts reached through PaymentMethodDetails: brand, last four digits, a last name, a profile
 * id, a prepaid indicator and a zip code. Every field is a String, so the last four digits keep
 * any leading zeros and the prepaid indicator is text rather than a boolean.
 */
package app.response.graphql.model;

public class CardDetails {
    private String brand;
    private String lastFourDigits;
    private String lastName;
    private String paymentProfileId;
    private String prepaidCardIndicator;
    private String zipCode;

    // Getters

    public String getBrand() {
        return brand;
    }
    public String getLastFourDigits() {
        return lastFourDigits;
    }
    public String getLastName() {
        return lastName;
    }
    public String getPaymentProfileId() {
        return paymentProfileId;
    }
    public String getPrepaidCardIndicator() {
        return prepaidCardIndicator;
    }
    public String getZipCode() {
        return zipCode;
    }
}
