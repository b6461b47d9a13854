package sdk.checkout.mobile.core.data.remote.session.tracking;

/** The code and message of an error event. */
public class ErrorDetail {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
