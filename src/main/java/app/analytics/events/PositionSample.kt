/*
 * Mutable sample with a timestamp that defaults to zero and nullable coordinates and size.
 */
package app.analytics.events

data class PositionSample (
    var timeStamp : Long = 0L,
    var x : Double? = null,
    var y : Double? = null,
    var height : Int? = null,
    var width : Int? = null
)
