package analytics.tracking.events

import app.sdk.analytics.device.events.DeviceEventData

/** The device data collected for one session. */
data class DeviceData(
    var session_id: String? = null,
    var merchant_id: String? = null,
    var device_data: DeviceEventData? = null
)
