/*
 * Describes one analytics event. The timestamp and event id are filled in whenever an object is
 * created, while the name, type and screen come from the three-argument constructor or the
 * setters. The name is the event kind's text plus a fixed suffix, and the type is one of two fixed
 * strings chosen by the success flag.
 */
package sdk.checkout.mobile.core.data.remote.session.tracking;

import java.util.Calendar;

import payment.DateFormats;
import payment.PaymentClient;

import payment.api.EventKind;

import lookup.StringDecoder;

public class AnalyticsEvent implements DateFormats {
    private AdditionalDetail additionalDetail;

    /**
     * Captured from the device clock at construction and formatted with the shared long date
     * format; setTimestamp can overwrite it.
     */
    private String timestamp = DateFormats.longDateFormat.format(Calendar.getInstance().getTime());

    /**
     * Read from the client config on every construction, the no-arg one included, so that config
     * must be reachable before any event is built.
     */
    private String eventId = PaymentClient.getConfig().getCorrelationId();

    private String eventName;

    private String eventType;

    private String screen;

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(EventKind eventKind, boolean success, String screen) {
        this();
        // A null event kind throws here, because its toString is called.
        this.eventName = eventKind.toString() + StringDecoder.decode("bLY");
        this.eventType = success ? StringDecoder.decode("bL8") : StringDecoder.decode("bL9");
        this.screen = screen;
    }

    public AdditionalDetail getAdditionalDetail() {
        return this.additionalDetail;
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

    public void setAdditionalDetail(AdditionalDetail additionalDetail) {
        this.additionalDetail = additionalDetail;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
