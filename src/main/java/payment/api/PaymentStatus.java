package payment.api;

/**
 * Payment status.
 */
public class PaymentStatus {

    /**
     * Status code of the SDK.
     */
    private String code;

    /**
     * Status descriptor.
     */
    private String event;

    public PaymentStatus(String code, String event) {
        this.code = code;
        this.event = event;
    }

    /**
     * The no-argument constructor leaves code and event null until setCode and setEvent are
     * called.
     */
    public PaymentStatus() {
    }

    /**
     * @return
     * current status code.
     */
    public String getCode() {
        return code;
    }

    /**
     * @return
     * current status event.
     */
    public String getEvent() {
        return event;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
