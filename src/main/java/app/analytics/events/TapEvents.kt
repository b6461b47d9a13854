package app.analytics.events

/** A login form's state when the screen is submitted. */
data class LoginState(
    var login_session_id: String? = null,
    var is_logged_in: Boolean? = null,
    var timestamp: Long = 0L
)

/** One tap on a button. */
data class ButtonTapEvent(
    var button_session_id: String? = null,
    var button_title: String? = null,
    var button_tap_timestamp: Long = 0L,
    var element_id: Int = 0,
    var view_type: String? = null,
    var height: Int? = null,
    var width: Int? = null
)

/** One tap on an image view. */
data class ImageViewTapEvent(
    var image_session_id: String? = null,
    var image_tap_timestamp: Long = 0L,
    var element_id: Int = 0,
    var view_type: String? = null,
    var height: Int? = null,
    var width: Int? = null
)

/** The battery's state when it was read. */
data class BatteryStatus(
    var timestamp: Long = 0L,
    var battery_level: Float? = null,
    var is_charging: Boolean? = null,
    var charging_source: Int? = null
)

/** The screen's orientation when the screen started. */
data class ScreenOrientationEvent(
    var timestamp: Long = 0L,
    var orientation: Int? = null
)

/** A position on the screen. */
data class Point(
    var x: Double? = null,
    var y: Double? = null
)
