/*
 * Wraps a device data result with the current session and merchant ids into AnalyticsState, and
 * defines the states a device data collection passes through.
 */
package analytics.tracking

import analytics.tracking.events.DeviceData
import android.content.Context
import app.sdk.analytics.device.events.DeviceEventData
import com.riskcheck.analytics.DataCollector

/** Keeps the outcome of a device data collection in AnalyticsState. */
class AnalyticsCollector(val context: Context) {
    enum class CollectionStatus {
        NOT_STARTED, STARTED, COMPLETED, FAILED;

        /**
         * Enum constants are single shared instances, so an error set on a constant such as FAILED
         * stays visible to every reader until it is set again.
         */
        private var failure: DataCollector.DataCollectionError? = null

        fun setError(error: DataCollector.DataCollectionError?) {
            failure = error
        }

        fun getError(): DataCollector.DataCollectionError? = failure
    }

    fun storeDeviceData(deviceData: DeviceEventData) {
        AnalyticsState.deviceData = DeviceData(AnalyticsState.sessionId, AnalyticsState.merchantId, deviceData)
    }
}
