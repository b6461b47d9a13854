/*
 * Hosts the Flutter UI and links a MethodChannel to FormAnalyticsTracker. Dart calls are routed by
 * method name to device data collection, environment setup or session ID lookup, and each one
 * answers through the channel's Result. Touch events go to TouchEventDispatcher first. Each
 * lifecycle callback is reported to ToastController.
 */
package app.main

import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import analytics.tracking.AnalyticsState
import analytics.tracking.FormAnalyticsTracker
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import lookup.StringDecoder
import guard.touch.TouchEventDispatcher
import sdk.core.app.ToastController

class KountFlutterActivity: FlutterFragmentActivity() {

    private lateinit var channel: MethodChannel

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Collection for the session stays off until configureEnvironment sets it from the debug
        // entry.
        AnalyticsState.collectDeviceDataForSession = false
        // Initialize MethodChannel
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, StringDecoder.decode("baZ"))

        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                StringDecoder.decode("bak") -> {
                    collectDeviceData(result)
                }

                StringDecoder.decode("bal") -> {
                    val env = call.arguments as Map<*, *>
                    configureEnvironment(env, result)
                }

                StringDecoder.decode("bah") -> {
                    getSessionId(result)
                }

                else -> result.notImplemented()
            }
        }
    }

    private fun getSessionId(result: MethodChannel.Result) {
        // Replies with the session ID when the tracker has one; a null ID produces an error reply
        // instead.
        FormAnalyticsTracker.getSessionId()?.let {
            result.success(it)
        } ?: run {
            result.error(StringDecoder.decode("baR"), StringDecoder.decode("bap"), null)
        }
    }

    private fun configureEnvironment(env: Map<*, *>, result: MethodChannel.Result) {
        try {
            // Extract environment variables from the map
            val isDebug: Boolean = env["KOUNT_DEBUG"] as? Boolean ?: false
            val merchantId: String = env["KOUNT_MERCHANT_ID"] as? String ?: "000000"
            val defaultEnvironment: String = StringDecoder.decode("bac")
            val environment: String = env["KOUNT_ENVIRONMENT"] as? String ?: defaultEnvironment

            // Set the environment in the FormAnalyticsTracker
            FormAnalyticsTracker.setMerchantId(merchantId)
            // 1 when the default environment is selected, 2 otherwise
            FormAnalyticsTracker.setEnvironment(if (environment == defaultEnvironment) 1 else 2)
            AnalyticsState.collectDeviceDataForSession = isDebug

            result.success("Environment variables configured successfully on Android")
        } catch (e: Exception) {
            result.error(StringDecoder.decode("baI"), StringDecoder.decode("baF"), e.message)
        }
    }


    private fun collectDeviceData(result: MethodChannel.Result) {
        // The Result is answered later, from whichever callback fires. Success returns the session
        // ID. Failure returns the error and the session ID, joined by the decoded separator, as
        // the details.
        FormAnalyticsTracker.startDeviceDataCollection(context = this,
            onCompletion = {
                val tag = StringDecoder.decode("baH")
                Log.d(tag, StringDecoder.decode("bab") + it)
                Log.d(tag, StringDecoder.decode("baY") + FormAnalyticsTracker.getDeviceDataCollectionStatus()?.name)
                result.success(it)
            },  onFailure = { sessionID, error ->
                val separator = StringDecoder.decode("ban")
                val tag = StringDecoder.decode("baN")
                Log.d(tag, StringDecoder.decode("ba9") + error + separator + sessionID)
                Log.d(tag, StringDecoder.decode("bag") + FormAnalyticsTracker.getDeviceDataCollectionStatus()?.name)
                result.error(StringDecoder.decode("bav"), StringDecoder.decode("bao"), "$error$separator$sessionID")
            }
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = TouchEventDispatcher.dispatchTouch(ev)
        // An intercepted event returns true without reaching super, so the normal view hierarchy
        // never receives it.
        return if (!intercepted) super.dispatchTouchEvent(ev) else intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val consumed = TouchEventDispatcher.handleTouch(event)
        // The activity's default handling runs only when the dispatcher does not consume the
        // event.
        return if (!consumed) super.onTouchEvent(event) else consumed
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ToastController is told here after super.onCreate, while the other lifecycle hooks tell
        // it before calling super.
        ToastController.onActivityCreated(this, savedInstanceState)
    }

    override fun onUserInteraction() {
        ToastController.onUserInteraction(this)
        super.onUserInteraction()
    }

    public override fun onDestroy() {
        ToastController.onActivityDestroyed(this)
        super.onDestroy()
    }

    public override fun onPause() {
        ToastController.onActivityPaused(this)
        super.onPause()
    }

    public override fun onResume() {
        ToastController.onActivityResumed(this)
        super.onResume()
    }

    public override fun onStart() {
        ToastController.onActivityStarted(this)
        super.onStart()
    }

    public override fun onStop() {
        ToastController.onActivityStopped(this)
        super.onStop()
    }
}
