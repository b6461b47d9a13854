/*
 * Buffers analytics events in memory behind a lazily created shared instance, where producers add
 * events one at a time and a consumer drains them all at once.
 */
package analytics.events

import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent

class EventQueue {
    /**
     * Both methods lock on this list, so an add and a flush never interleave.
     */
    private val events = mutableListOf<AnalyticsEvent>()

    companion object {
        val instance: EventQueue by lazy { EventQueue() }
    }

    fun addEvent(event: AnalyticsEvent) {
        synchronized(events) {
            events.add(event)
        }
    }

    fun flushAndReturnEvents(): List<AnalyticsEvent> {
        synchronized(events) {
            // Copying before clearing keeps the returned list intact after the buffer is emptied
            // and refilled.
            val flushedEvents = events.toList()
            events.clear()
            return flushedEvents
        }
    }
}
