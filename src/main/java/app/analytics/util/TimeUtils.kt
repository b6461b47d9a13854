package app.analytics.util

object TimeUtils {
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** Milliseconds from start to end, or null while either is unknown. */
    @JvmStatic
    fun getTimeDifference(start: Long?, end: Long?): Int? =
        if (start == null || end == null) null else (end - start).toInt()
}
