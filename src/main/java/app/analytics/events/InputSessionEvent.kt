/*
 * Holds the record of one input session on one element: session and focus timestamps, per-key
 * timing and deletion lists, autofill records, counts and view size. Every field is mutable and
 * has a default, so an instance can be built empty and filled in field by field.
 */
package app.analytics.events

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. copy is
 * shallow, so a copy shares its ArrayList instances with the source. Each non-null list defaults
 * to a fresh empty list per instance, while the three autofill lists stay null until assigned.
 */
data class InputSessionEvent(
    var input_session_id: String? = null,
    var element_id: Int = 0,
    var input_session_start_timestamp: Long = 0,
    var focus_start_timestamp: Long = 0,
    var focus_stop_timestamp: Long = 0,
    var focus_method: String? = null,
    var is_pasted: Boolean = false,
    var is_hardware_keyboard: Boolean? = false,
    var view_type: String? = null,
    var threshold: Int? = null,
    var epoch_autofill: ArrayList<Long>? = null,
    var autofilled_item_indices: ArrayList<Int>? = null,
    var autofilled_item_coordinates: ArrayList<Point>? = null,
    var first_character_timestamp: Long = 0,
    var last_character_timestamp: Long = 0,
    var all_epoch_input_keys: ArrayList<Long> = arrayListOf(),
    var epoch_input_keys: ArrayList<Long> = arrayListOf(),
    var ms_difference_between_characters: ArrayList<Int> = arrayListOf(),
    var all_ms_difference_between_characters: ArrayList<Int> = arrayListOf(),
    var epoch_deletions: ArrayList<Long> = arrayListOf(),
    var input_length: Int = 0,
    var number_of_keys_tapped: Int = 0,
    var current_ms_per_character: Float = 0F,
    var ms_total_time_focused: Int = 0,
    var height: Int? = null,
    var width: Int? = null

)
