/*
 * Handles the result of a DataCollector run. On success it records COMPLETED, stores any device
 * data and builds a CollectionPoster with the session payload. On failure it records FAILED and
 * the error. Either way, it then hands the session ID to the matching callback.
 */
package analytics.tracking

import com.riskcheck.analytics.DataCollector
import network.CollectionPoster
import app.analytics.util.SessionHelper

class DeviceDataCallback internal constructor(
    private val dataCollector: DataCollector,
    private val collectionStatus: AnalyticsCollector,
    private val onCompletion: (String) -> Unit,
    private val onFailure: (String, DataCollector.DataCollectionError) -> Unit
) : DataCollector.DataCollectionListener {

    override fun completed(sessionID: String) {
        AnalyticsState.deviceDataCollectionStatus = AnalyticsCollector.CollectionStatus.COMPLETED
        // If deviceData is null, storing and posting are skipped, but onCompletion still runs.
        dataCollector.deviceData?.let {
            collectionStatus.storeDeviceData(it)
            CollectionPoster(SessionHelper.getPostPayload(), collectionStatus.context)
        }
        onCompletion(sessionID)
    }

    override fun failed(sessionID: String, error: DataCollector.DataCollectionError) {
        AnalyticsState.deviceDataCollectionStatus = AnalyticsCollector.CollectionStatus.FAILED
        error.let { AnalyticsState.deviceDataCollectionStatus?.setError(it) }
        onFailure(sessionID, error)
    }
}
