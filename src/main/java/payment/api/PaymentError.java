/*
 * Immutable carrier of an error's SDK code, description and detail, set once in the constructor
 * and read back through getters.
 */
package payment.api;

/** An error reported to the host: SDK code, description and detail. */
public class PaymentError {
    private final String errorCode;
    private final String errorDesc;
    private final String errorDetail;

    public PaymentError(String errorCode, String errorDesc, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.errorDetail = errorDetail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
