/*
 * Holds one progress bar interaction, its tap times and progress values, as plain mutable data.
 */
package app.analytics.events

/**
 * Defaults are zero or null; min_progress is the only nullable progress value.
 */
data class ProgressBarEvent(

    var progressbar_session_id: String? = null,

    var progressbar_tap_begin_timestamp: Long = 0L,

    var progressbar_tap_end_timestamp: Long = 0L,

    var element_id: Int = 0,

    var initial_progress: Int = 0,

    var x_coordinate: Double? = null,

    var y_coordinate: Double? = null,

    var current_progress: Int = 0,

    var max_progress: Int = 0,

    var min_progress: Int? = null,

    var view_type: String? = null,

    var height: Int? = null,

    var width: Int? = null
)
