/*
 * Carries one tap on a text element: title, timestamp, view type, initial and current state, tap
 * coordinates and element size.
 */
package app.analytics.events

/**
 * Unset timestamp and element id default to zero, and every other field defaults to null.
 */
data class TextTapEvent (
    var text_session_id: String? = null,
    var text_title: String? = null,
    var text_tap_timestamp: Long = 0,
    var element_id: Int = 0,
    var view_type: String? = null,
    var initial_state: Boolean? = null,
    var current_state: Boolean? = null,
    var x_coordinate: Double? = null,
    var y_coordinate: Double? = null,
    var screen_x_coordinate: Double? = null,
    var screen_y_coordinate: Double? = null,
    var height: Int? = null,
    var width: Int? = null
)
