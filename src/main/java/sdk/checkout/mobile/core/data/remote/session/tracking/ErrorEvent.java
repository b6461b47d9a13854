/*
 * Describes one error-tracking event. It is built the same way as the analytics event, but with
 * its own name suffix and type strings and an extra error detail. Timestamp and event id are set
 * when the object is created. The name, type and screen come from the three-argument constructor
 * or the setters, and both detail objects stay null until they are set.
 */
package sdk.checkout.mobile.core.data.remote.session.tracking;

import java.util.Calendar;

import payment.DateFormats;
import payment.PaymentClient;

import payment.api.EventKind;

import lookup.StringDecoder;

public class ErrorEvent implements DateFormats {
    private AdditionalDetail additionalDetail;
    private ErrorDetail errorDetail;

    private String timestamp = DateFormats.longDateFormat.format(Calendar.getInstance().getTime());

    /**
     * Taken from the client config even by the no-arg constructor, so creating any instance needs
     * that config in place.
     */
    private String eventId = PaymentClient.getConfig().getCorrelationId();

    private String eventName;

    private String eventType;

    private String screen;

    public ErrorEvent() {
    }

    public ErrorEvent(EventKind eventKind, boolean success, String screen) {
        this();
        // A null event kind throws here, because its toString is called.
        this.eventName = eventKind.toString() + StringDecoder.decode("bLn");
        // The success flag only switches between two fixed type strings, so both outcomes are
        // reported through this same class.
        this.eventType = success ? StringDecoder.decode("bLN") : StringDecoder.decode("bLg");
        this.screen = screen;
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

    public void setAdditionalDetail(AdditionalDetail additionalDetail) {
        this.additionalDetail = additionalDetail;
    }

    public void setErrorDetail(ErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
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
