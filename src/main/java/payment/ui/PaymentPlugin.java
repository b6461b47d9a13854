/*
 * Connects Flutter to a native payment sheet. Method calls from Dart are checked and passed to
 * PaymentSheet, and its PaymentCallback results come back as the reply to that call. Status
 * updates go to Dart as JSON over an EventChannel. The activity hooks track the current host
 * activity, and onAttachedToEngine must run first so that both channels exist. Each method call
 * resets the shared reply handles and the one-shot reply flag.
 */
package payment.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import payment.api.PaymentStatus;
import payment.api.PaymentError;
import payment.sdk.core.client.api.PaymentSheet;
import payment.api.PaymentCallback;

import org.json.JSONObject;

import lookup.StringDecoder;

public class PaymentPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PaymentCallback,EventChannel.StreamHandler {
    private Context context;

    //native / (native to flutter)  call back communication setup
    private EventChannel.EventSink eventSink;
    private EventChannel eventChannel;

    /**
     * Host activity, or null while detached. The payment methods cast it to FragmentActivity, so a
     * sheet can open only while a FragmentActivity is attached.
     */
    private Activity activity;
    private MethodChannel channel;
    /**
     * Reply handle of the latest method call; the payment callbacks answer only while it is
     * non-null.
     */
    private MethodChannel.Result channelResult;
    /**
     * Reply handle the payment callbacks answer through, set only by the two payment methods.
     */
    private MethodChannel.Result result;
    /**
     * Stops one call from being answered twice: the first success or error callback flips it, and
     * any later callback is dropped.
     */
    private AtomicBoolean replySubmitted;



    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Both channel names come from StringDecoder and must match the names the Dart side opens.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder.decode("bwb"));
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder.decode("bwH"));
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result channelMethodResult) {
        channelResult = channelMethodResult;
        // Each call gets a fresh flag. A call that arrives before the previous sheet answered
        // takes over the pending reply, and the earlier call gets no answer.
        replySubmitted = new AtomicBoolean(false);
        String tag = StringDecoder.decode("bwg");
        /*Methods*/
        if (call.method.equals(StringDecoder.decode("bw9"))) {
            // Answers at once with a StringDecoder prefix followed by Build.VERSION.RELEASE.
            channelResult.success(StringDecoder.decode("bwv") + Build.VERSION.RELEASE);
            return;
        }


        if (call.method.equals(StringDecoder.decode("bwn"))) {

            result = channelResult;
            JSONObject arguments = null;
            String payAmount = null;

            try {
                // A null argument, an argument that is not a map, or a missing amount key throws
                // here and leads to the error reply below.
                HashMap<String, Object> argumentsMap = new HashMap<>((Map<String, Object>) call.arguments);
                arguments = new JSONObject(argumentsMap);
                payAmount = arguments.get("amount").toString();
                Log.d(tag, arguments.toString());
            } catch (Exception ex) {
                Log.d(tag, ex.toString());
                String errorDesc = StringDecoder.decode("bwo");
                String errorDetail = StringDecoder.decode("bwc");
                String errorCode = StringDecoder.decode("bwF");
                channelResult.error(errorCode, errorDesc, errorDetail);
                return;
            }

            String errorDetail = StringDecoder.decode("bwI");
            String errorDesc = StringDecoder.decode("bwj");
            String errorCode = StringDecoder.decode("bw3");
            // Rejects an amount that is missing, empty, equal to the decoded string, not a number or
            // zero.
            if (payAmount == null || payAmount.isEmpty() || payAmount.equals(StringDecoder.decode("bwk"))) {
                channelResult.error(errorCode, errorDesc, errorDetail);
            } else if(isZeroOrNotANumber(payAmount)){
                channelResult.error(errorCode, errorDesc, errorDetail);
            }
            else {
                // The reply is deferred. The sheet gets every argument as one JSON string and
                // answers later through onEquipaySdkSuccess or onEquipaySdkError.
                PaymentSheet payment = new PaymentSheet((FragmentActivity) activity);
                payment.setListener(this);
                payment.presentPaymentSheet(arguments.toString());
            }
        } else if (call.method.equals(StringDecoder.decode("bwN"))) {
            result = channelResult;
            JSONObject arguments = null;
            try {
                HashMap<String, Object> argumentsMap = new HashMap<>((Map<String, Object>) call.arguments);
                arguments = new JSONObject(argumentsMap);
                Log.d(tag, arguments.toString());
            } catch (Exception ex) {
                Log.d(tag, ex.toString());
                String errorDetail = StringDecoder.decode("bwh");
                String errorDesc = ex.toString();
                String errorCode = StringDecoder.decode("bwl");
                // Here the StringDecoder text is the error message and the exception text is the
                // details.
                channelResult.error(errorCode, errorDetail, errorDesc);
                return;
            }
            PaymentSheet payment = new PaymentSheet((FragmentActivity) activity);
            payment.setListener(this);
            payment.presentUpdatePaymentSheet(arguments.toString());
        } else {
            channelResult.notImplemented();
        }
    }


    /**
     * Parses with Double.valueOf and compares with Double.equals. "12.50" gives 12.5 and passes;
     * "0" and "0.00" give 0.0 and are rejected; "abc" throws and is rejected. "-0" gives -0.0,
     * which Double.equals does not count as 0.0.
     */
    private static boolean isZeroOrNotANumber(String text) {
        try {
            return Double.valueOf(text).equals(0.0);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the method handler is cleared here; the event sink is cleared in onCancel.
        channel.setMethodCallHandler(null);
    }


    @Override
    public void onEquipaySdkSuccess(JSONObject results) {
        if (channelResult != null) {
            // compareAndSet lets only one of the success or error callbacks reply for each call.
            if (replySubmitted.compareAndSet(false, true)) {
                String debugMessage = StringDecoder.decode("bwY") + results;
                Log.d(StringDecoder.decode("bw8"), debugMessage);
                // Dart receives the results as their JSON text, not as a map.
                result.success(results.toString());
            }
        }
    }

    @Override
    public void onEquipaySdkError(PaymentError error) {
        if (channelResult != null) {
            if (replySubmitted.compareAndSet(false, true)) {
                result.error(error.getErrorCode(), error.getErrorDesc(), error.getErrorDetail());
            }
        }
    }

    @Override
    public void statusUpdate(PaymentStatus paymentStatus) {

        //sending update
        if (eventSink != null) {

            // Each status is serialized with a new Gson instance and sent as a JSON string;
            // updates that arrive while no Dart listener is subscribed are dropped.
            String json = new Gson().toJson(paymentStatus, PaymentStatus.class);


            eventSink.success(json);
        }

    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {

        // Set when Dart subscribes; statusUpdate sends only while this sink is held.
        this.eventSink = events;

    }

    @Override
    public void onCancel(Object arguments) {

        //cleanup
        eventSink  = null;
        // Also drops the channel reference; onAttachedToEngine is what creates a new one.
        eventChannel = null;

    }
}
