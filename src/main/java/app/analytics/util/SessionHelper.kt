/*
 * Shared helpers for form analytics. They create random ids and append orientation readings and
 * sensor motion flags to a form session. They also check for root indicators, serialize the
 * merchant, session and form state into the posted JSON, and record exceptions in the analytics
 * log by tag.
 */
package app.analytics.util

import analytics.tracking.AnalyticsState
import analytics.tracking.SensorDataCollector
import android.app.Activity
import android.os.Build
import app.analytics.events.ErrorInfo
import app.analytics.events.FormSubmission
import app.analytics.events.ScreenOrientationEvent
import com.google.gson.Gson
import java.io.File
import java.util.UUID

object SessionHelper {
    /**
     * Paths checked by isDeviceRooted; the existence of any one of them is enough.
     */
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    @JvmStatic
    fun getUUID(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun addOrientationSession(formSession: FormSubmission, activity: Activity) {
        val sessions = formSession.screen_orientation_sessions ?: ArrayList()
        sessions.add(ScreenOrientationEvent(TimeUtils.getCurrentTime(), activity.resources.configuration.orientation))
        formSession.screen_orientation_sessions = sessions
    }

    /** Motion flags from the shared sensor collector; a device without the sensor service is logged. */
    @JvmStatic
    fun addSensorData(formSession: FormSubmission, activity: Activity) {
        try {
            val sensors = SensorDataCollector.getSensorDataObj(activity)
            // Sensors are registered before the motion flags are read.
            sensors.registerAllSensors()
            formSession.is_gyroscope = sensors.deviceInMotionWithGyro()
            formSession.is_accelerometer = sensors.deviceInMotionWithAccel()
            formSession.is_magnetometer = sensors.deviceInMotionWithMagne()
            formSession.is_device_motion = sensors.deviceInMotion()
        } catch (e: Exception) {
            // Stored under the collector's class name, so a later failure replaces the earlier
            // entry for that tag.
            logException(SensorDataCollector::class.java.simpleName, e)
        }
    }

    @JvmStatic
    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    /** The form session and device data of the current session, as JSON. */
    @JvmStatic
    fun getPostPayload(): String = Gson().toJson(
        mapOf(
            "merchant_id" to AnalyticsState.merchantId,
            "session_id" to AnalyticsState.sessionId,
            "form_session_id" to AnalyticsState.formSessionId,
            "device_data" to AnalyticsState.deviceData,
            "form_session" to AnalyticsState.formSession
        )
    )

    @JvmStatic
    fun logException(tag: String, e: Exception) {
        // Keeps only the exception's class name and message.
        AnalyticsState.analyticsLog[tag] = ErrorInfo(e.javaClass.name, e.message)
    }
}
