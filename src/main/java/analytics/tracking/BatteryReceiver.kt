/*
 * Receives broadcasts and, on each one, runs battery collection with the receiving context,
 * ignoring the intent's contents.
 */
package analytics.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BatteryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val batteryInfoCollector = BatteryInfoCollector(context!!)
        batteryInfoCollector.collectBatteryInformation()
    }
}
