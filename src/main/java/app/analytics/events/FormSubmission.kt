package app.analytics.events

import lookup.StringDecoder

/**
 * Every property is a nullable var that defaults to null, so an instance can be created empty and
 * filled in one field at a time. Only toString is overridden below, so the generated equals,
 * hashCode and copy still use all of these constructor properties.
 */
data class FormSubmission(
    var form_session_id: String? = null,
    var submission_type: String? = null,
    var submission_timestamp: Long? = null,
    var screen_start_timestamp: Long? = null,
    var screen_stop_timestamp: Long? = null,
    var ms_screen_total_time: Int? = null,
    var screen_name: String? = null,
    var is_rooted: Boolean? = null,
    var is_gyroscope: Boolean? = null,
    var is_device_motion: Boolean? = null,
    var is_magnetometer: Boolean? = null,
    var is_accelerometer: Boolean? = null,
    var touch_location_coordinates: ArrayList<PositionSample>? = null,
    var login_sessions: ArrayList<LoginState>? = null,
    var input_sessions: ArrayList<InputSessionEvent>? = null,
    var spinner_sessions: ArrayList<SpinnerSelectEvent>? = null,
    var button_sessions: ArrayList<ButtonTapEvent>? = null,
    var text_sessions: ArrayList<TextTapEvent>? = null,
    var image_sessions: ArrayList<ImageViewTapEvent>? = null,
    var compound_button_sessions: ArrayList<CompoundButtonEvent>? = null,
    var progressbar_sessions: ArrayList<ProgressBarEvent>? = null,
    var battery_sessions: ArrayList<BatteryStatus>? = null,
    var screen_orientation_sessions: ArrayList<ScreenOrientationEvent>? = null
) {
    /**
     * Replaces the data class's generated toString. Every label in the result comes from
     * StringDecoder, so any change in what it returns changes this text.
     */
    override fun toString(): String {
        // Each decoded label is followed by one property, in declaration order, and a closing ")"
        // ends the text. A null property prints as "null". Each list prints through its own
        // toString, so the element classes decide how nested events appear, and an empty list
        // prints as "[]".
        return StringDecoder.decode("HbmbE") + form_session_id +
                StringDecoder.decode("HbmbL") + submission_type +
                StringDecoder.decode("HbmbS") + submission_timestamp +
                StringDecoder.decode("Hbmbz") + screen_start_timestamp +
                StringDecoder.decode("HbmbQ") + screen_stop_timestamp +
                StringDecoder.decode("HbmbW") + ms_screen_total_time +
                StringDecoder.decode("Hbmbd") + screen_name +
                StringDecoder.decode("HbmbP") + is_rooted +
                StringDecoder.decode("HbmbM") + is_gyroscope +
                StringDecoder.decode("Hbmbw") + is_device_motion +
                StringDecoder.decode("Hbmba") + is_magnetometer +
                StringDecoder.decode("HbmbX") + is_accelerometer +
                StringDecoder.decode("Hbmbt") + touch_location_coordinates +
                StringDecoder.decode("Hbmb6") + login_sessions +
                StringDecoder.decode("HbmbK") + input_sessions +
                StringDecoder.decode("HbmHm") + spinner_sessions +
                StringDecoder.decode("HbmHb") + button_sessions +
                StringDecoder.decode("HbmHH") + text_sessions +
                StringDecoder.decode("HbmHY") + image_sessions +
                StringDecoder.decode("HbmH8") + compound_button_sessions +
                StringDecoder.decode("HbmH9") + progressbar_sessions +
                StringDecoder.decode("HbmHn") + battery_sessions +
                StringDecoder.decode("HbmHN") + screen_orientation_sessions +
                ")"
    }
}
