/*
 * Groups one analytics event as the start, one error event as the end and the client session info
 * as the context into a single record. The three-argument constructor takes them in start, end,
 * context order and stores them without checks, so any of them may be null. Each part can also be
 * replaced through its setter.
 */
package session.model;

import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ErrorEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ClientSessionInfo;

public class EventTransition {
    private ClientSessionInfo context;
    private ErrorEvent end;
    private AnalyticsEvent start;

    public EventTransition() {
    }

    public EventTransition(AnalyticsEvent analyticsEvent, ErrorEvent errorEvent, ClientSessionInfo clientSessionInfo) {
        this.start = analyticsEvent;
        this.end = errorEvent;
        this.context = clientSessionInfo;
    }

    public ClientSessionInfo getContext() {
        return this.context;
    }

    public ErrorEvent getEnd() {
        return this.end;
    }

    public AnalyticsEvent getStart() {
        return this.start;
    }

    public void setContext(ClientSessionInfo clientSessionInfo) {
        this.context = clientSessionInfo;
    }

    public void setEnd(ErrorEvent errorEvent) {
        this.end = errorEvent;
    }

    public void setStart(AnalyticsEvent analyticsEvent) {
        this.start = analyticsEvent;
    }
}
