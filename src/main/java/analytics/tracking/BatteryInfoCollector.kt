/*
 * Reads the sticky battery-changed broadcast and appends a timestamped level, charging flag and
 * plug source to the form session's battery list. It creates the session and the list when either
 * is absent.
 */
package analytics.tracking

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.analytics.events.BatteryStatus
import app.analytics.events.FormSubmission
import app.analytics.util.TimeUtils

/** Adds the battery's current state to the form session, while battery collection is on. */
class BatteryInfoCollector(private val context: Context) {
    fun collectBatteryInformation() {
        if (!AnalyticsState.batteryDataCollectionFlag) return
        // Registering a null receiver only returns the last sticky battery intent; null means none
        // is available and nothing is recorded.
        val battery: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val session = AnalyticsState.formSession ?: FormSubmission().also { AnalyticsState.formSession = it }
        val sessions = session.battery_sessions ?: ArrayList()
        // Level becomes a percentage of scale, e.g. level 45 of scale 50 gives 90.0; a missing
        // level or scale gives null. A full battery counts as charging.
        sessions.add(
            BatteryStatus(
                TimeUtils.getCurrentTime(),
                if (level >= 0 && scale > 0) level * 100f / scale else null,
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL,
                battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            )
        )
        session.battery_sessions = sessions
    }
}
