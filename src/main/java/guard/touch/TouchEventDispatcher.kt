/*
 * Appends a timestamped, screen-absolute touch position to the form session for each touch-down,
 * but only while a session exists. Moves and lifts are ignored.
 */
package guard.touch

import analytics.tracking.AnalyticsState
import android.view.MotionEvent
import app.analytics.events.PositionSample
import app.analytics.util.TimeUtils

/** Records where the screen is touched for the form session; it never consumes an event. */
object TouchEventDispatcher {
    @JvmStatic
    fun dispatchTouch(event: MotionEvent): Boolean {
        // Only the first finger's down arrives as ACTION_DOWN; additional pointers come as
        // ACTION_POINTER_DOWN and are not recorded.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val session = AnalyticsState.formSession
            // Unlike the other recorders, this never creates a form session, so touches before one
            // exists are lost.
            if (session != null) {
                val samples = session.touch_location_coordinates ?: ArrayList()
                samples.add(PositionSample(TimeUtils.getCurrentTime(), event.rawX.toDouble(), event.rawY.toDouble()))
                session.touch_location_coordinates = samples
            }
        }
        return false
    }

    @JvmStatic
    fun handleTouch(event: MotionEvent): Boolean = false
}
