package sdk.checkout.mobile.core.data.remote.session.tracking;

import java.util.Calendar;

import payment.DateFormats;
import payment.PaymentClient;

import payment.api.EventKind;

import lookup.StringDecoder;

/**
 * Error-side counterpart of AnalyticsEvent. It adds errorDetail and uses its own name suffix and
 * type strings.
 */
public class ErrorEvent implements DateFormats {
    private AdditionalDetail additionalDetail;
    private ErrorDetail errorDetail;

    /**
     * Field initializers run before any constructor body. So timestamp and eventId are set even
     * through the no-arg constructor, and they reflect creation time, not send time.
     */
    private String timestamp = DateFormats.longDateFormat.format(Calendar.getInstance().getTime());

    /**
     * eventId is copied from the PaymentClient config when the event is built. Later config
     * changes do not reach existing events.
     */
    private String eventId = PaymentClient.getConfig().getCorrelationId();

    private String eventName;

    private String eventType;

    private String screen;

    public ErrorEvent() {
    }

    /**
     * eventName is the kind's toString with a fixed suffix appended. The flag picks one of two
     * event type strings.
     */
    public ErrorEvent(EventKind eventKind, boolean z, String str) {
        this();
        this.eventName = eventKind.toString() + StringDecoder.decode("bLn");
        this.eventType = z ? StringDecoder.decode("bLN") : StringDecoder.decode("bLg");
        this.screen = str;
    }

    public AdditionalDetail getAdditionalDetail() {
        return this.additionalDetail;
    }

    public ErrorDetail getErrorDetail() {
        return this.errorDetail;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getScreen() {
        return this.screen;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setAdditionalDetail(AdditionalDetail additionalDetail2) {
        this.additionalDetail = additionalDetail2;
    }

    public void setErrorDetail(ErrorDetail errorDetail2) {
        this.errorDetail = errorDetail2;
    }

    public void setEventId(String str) {
        this.eventId = str;
    }

    public void setEventName(String str) {
        this.eventName = str;
    }

    public void setEventType(String str) {
        this.eventType = str;
    }

    public void setScreen(String str) {
        this.screen = str;
    }

    public void setTimestamp(String str) {
        this.timestamp = str;
    }
}
