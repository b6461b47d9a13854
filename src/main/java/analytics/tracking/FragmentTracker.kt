/*
 * Tracks fragment screens by hooking the FragmentManager lifecycle and recording per-screen data
 * into the shared AnalyticsState. On resume, it starts a screen: new form session id, start time,
 * screen name, device details and a payload handed to CollectionPoster. On pause, it closes the
 * screen with submission, stop and total-time fields and hands over a second payload. The hooks
 * run only between registerFragmentCallbacks and unRegisterFragmentCallbacks, and a pause seen
 * while the activity is flagged paused unregisters them.
 */
package analytics.tracking

import android.app.Activity
import app.analytics.events.FormSubmission
import network.CollectionPoster
import app.analytics.util.SessionHelper
import app.analytics.util.TimeUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentTracker(private val activity: Activity) {
    /**
     * Held in a field so the same instance can be passed to unregister, since a new instance would
     * not match the registered one.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fragmentManager, fragment)
            try {
                val view = fragment.view
                // Fragments without a view are skipped, and each tracked resume replaces
                // formSessionId and screenStartTimestamp.
                if (view != null && AnalyticsState.collectAnalyticsScreenLevel) {
                    AnalyticsState.formSessionId = SessionHelper.getUUID()
                    AnalyticsState.screenStartTimestamp = TimeUtils.getCurrentTime()
                    AnalyticsState.screenName = fragment.javaClass.simpleName
                    // An existing formSession is reused rather than replaced, so its fields carry
                    // over from earlier screens unless overwritten below.
                    if (AnalyticsState.formSession == null)
                        AnalyticsState.formSession = FormSubmission()
                    //Adding battery information
                    val batteryInfoCollector = BatteryInfoCollector(activity)
                    batteryInfoCollector.collectBatteryInformation()
                    SessionHelper.addOrientationSession(AnalyticsState.formSession!!, activity)
                    SessionHelper.addSensorData(AnalyticsState.formSession!!, activity)
                    AnalyticsState.formSession!!.is_rooted = SessionHelper.isDeviceRooted()
                    AnalyticsState.formSession!!.screen_start_timestamp = AnalyticsState.screenStartTimestamp
                    AnalyticsState.formSession!!.screen_name = AnalyticsState.screenName
                    // Built after the formSession updates above, and the instance is not kept.
                    CollectionPoster(
                        SessionHelper.getPostPayload(),
                        activity
                    )
                    val context = fragment.context
                    // The form tracker is created for this view only when the fragment has a
                    // context, and it is not stored.
                    context?.let { FormAnalyticsTracker(view, context) }
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so a tracking failure does not
                // interrupt the fragment lifecycle.
                SessionHelper.logException(javaClass.simpleName, e)
            }
        }

        override fun onFragmentPaused(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentPaused(fragmentManager, fragment)
            try {
                // Unregistering here does not stop the screen-close tracking below from running
                // for this pause.
                if (AnalyticsState.isActivityPaused) {
                    unRegisterFragmentCallbacks(fragmentManager)
                }
                if (AnalyticsState.collectAnalyticsScreenLevel) {
                    if (AnalyticsState.formSession == null)
                        AnalyticsState.formSession = FormSubmission()
                    // Runs before the submission fields below are set on the shared formSession.
                    FormAnalyticsTracker(activity).submitInputSession()
                    AnalyticsState.formSession!!.submission_type = "Tapped"
                    AnalyticsState.formSession!!.submission_timestamp = TimeUtils.getCurrentTime()
                    // Taken by a separate clock read from the submission time, so the two values
                    // can differ slightly.
                    AnalyticsState.formSession!!.screen_stop_timestamp = TimeUtils.getCurrentTime()
                    AnalyticsState.formSession!!.screen_start_timestamp = AnalyticsState.screenStartTimestamp
                    AnalyticsState.formSession!!.screen_name = AnalyticsState.screenName
                    // Measured from the start recorded at resume to the submission time just set,
                    // not to the stop time.
                    AnalyticsState.formSession!!.ms_screen_total_time =
                        TimeUtils.getTimeDifference(
                            AnalyticsState.screenStartTimestamp,
                            AnalyticsState.formSession!!.submission_timestamp
                        )
                    val inputCollectionPayload = SessionHelper.getPostPayload()
                    CollectionPoster(
                        inputCollectionPayload,
                        activity
                    )
                }
                // Reset on every pause, whether or not tracking ran.
                AnalyticsState.collectAnalyticsScreenLevel = true
            } catch (e: Exception) {
                SessionHelper.logException(javaClass.simpleName, e)
            }
        }
    }

    fun registerFragmentCallbacks(fragmentManager: FragmentManager) {
        // Passing false registers for this manager's fragments only, not for fragments in their
        // child managers.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    fun unRegisterFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // Cleared so a later pause does not unregister again.
        AnalyticsState.isActivityPaused = false
    }
}
