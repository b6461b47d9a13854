/*
 * A process-wide singleton of labels and mutable tracking state that the tracking classes share
 * rather than pass between each other. FragmentTracker writes the screen fields and formSession
 * when a fragment resumes and reads them back when it pauses. The labels are produced once by
 * StringDecoder.decode when the object is first initialized. The state fields are plain vars, so
 * readers see whatever the last writer stored.
 */
package analytics.tracking

import analytics.tracking.events.DeviceData
import app.analytics.events.ErrorInfo
import app.analytics.events.FormSubmission
import java.util.Hashtable
import lookup.StringDecoder

object AnalyticsState {
    // Constants
    @JvmField
    val TAG: String = StringDecoder.decode("b6K")
    
    // Focus change constants
    @JvmField
    val FOCUS_BY_TAP: String = StringDecoder.decode("b6d")
    @JvmField
    val FOCUS_BY_TAB: String = StringDecoder.decode("b6W")
    
    // Listener constants
    @JvmField
    val LISTENER_FOCUS_CHANGE: String = StringDecoder.decode("b6t")
    @JvmField
    val LISTENER_CLICK: String = StringDecoder.decode("b6w")
    @JvmField
    val LISTENER_TOUCH: String = StringDecoder.decode("b66")
    @JvmField
    val LISTENER_DATE_CHANGE: String = StringDecoder.decode("b6a")
    @JvmField
    val LISTENER_DELEGATE: String = StringDecoder.decode("b6X")
    
    // Form submission constants
    @JvmField
    val FORM_SUBMIT_BY_TAP: String = StringDecoder.decode("b6M")
    @JvmField
    val FORM_SUBMIT_BY_ENTER: String = StringDecoder.decode("b6P")
    
    // State variables
    var analyticsLog: Hashtable<String, ErrorInfo> = Hashtable()
    /**
     * Starts from a decoded default rather than null, so it is non-null before any setter runs.
     */
    var merchantId: String = StringDecoder.decode("b6bm")
    var sessionId: String? = null
    var collectionUrl: String? = null
    var environment: Int? = 0
    var isReadyToCollect: Boolean = false
    @JvmField
    var collectDeviceDataForSession = false
    /**
     * When this is true at a fragment pause, FragmentTracker unregisters its callbacks and sets it
     * back to false.
     */
    var isActivityPaused: Boolean = false
    var formSessionId: String? = null
    
    // Screen tracking variables
    var screenStartTimestamp: Long? = 0L
    var screenName: String? = null
    /**
     * When false, FragmentTracker skips tracking on resume and pause, then sets it to true after
     * the next fragment pause, so clearing it suppresses only until that pause.
     */
    var collectAnalyticsScreenLevel: Boolean = true
    var collectAnalyticsAppLevel: Boolean = true
    var batteryDataCollectionFlag: Boolean = true
    
    // Session and device data (mutable state)
    var deviceData: DeviceData? = null
    var formSession: FormSubmission? = null
    var deviceDataCollectionStatus: AnalyticsCollector.CollectionStatus = AnalyticsCollector.CollectionStatus.NOT_STARTED
}
