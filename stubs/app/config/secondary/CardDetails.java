/*
 * A plain holder of card fields, each set separately; only the number has a getter.
 */
package app.config.secondary;

/** Stand-in for the card tokenizing service: the card to tokenize. */
public class CardDetails {
    private String number;
    private String cardholderName;
    private String expirationMonth;
    private String expirationYear;
    private String cvv;
    private String postalCode;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
