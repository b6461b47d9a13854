/*
 * Runs one whole session and prints each reply instead of asserting. The analytics collection URL
 * is pointed at a PaymentBackend before the activity is built. Three calls then go through the
 * engine's DartExecutor on one channel, and payment endpoints are written into PaymentPrefs before
 * the payment channel is used. The payment call answers asynchronously, so a loop drains the main
 * looper and answers the card form when it is launched. The loop stops when the reply arrives or
 * after 300 rounds.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import analytics.tracking.FormAnalyticsTracker;
import androidx.preference.PreferenceManager;
import io.flutter.embedding.engine.dart.DartExecutor;
import lookup.StringDecoder;
import payment.api.PaymentPrefs;
import server.PaymentBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do (README): Robolectric launches KountFlutterActivity, and Dart's
 * side is played through the stand-in engine against the stand-in back end; each reply is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        PaymentBackend backend = new PaymentBackend();
        // Written before the activity is built, so the collection URL is already in place when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(FormAnalyticsTracker.COLLECTION_URL_KEY, backend.url("collect")).commit();
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        String host = StringDecoder.decode("baZ");
        Map<String, Object> env = new HashMap<>();
        env.put("KOUNT_MERCHANT_ID", "900900");
        env.put("KOUNT_DEBUG", true);
        System.out.println("configure environment: " + dart.invokeMethod(host, StringDecoder.decode("bal"), env));
        System.out.println("collect device data:   " + dart.invokeMethod(host, StringDecoder.decode("bak"), null));
        System.out.println("get session id:        " + dart.invokeMethod(host, StringDecoder.decode("bah"), null));

        // Clearing the static field makes the following getPreferences call obtain the preferences
        // again for this activity.
        PaymentPrefs.preferences = null;
        PaymentPrefs.getPreferences(activity).edit()
                .putString(StringDecoder.decode("bUw"), backend.url("auth/"))
                .putString(StringDecoder.decode("bUf"), backend.url("pay/"))
                .putString(StringDecoder.decode("Hbgg"), backend.url("events/")).commit();
        String plugin = StringDecoder.decode("bwb");
        System.out.println("platform version:      " + dart.invokeMethod(plugin, StringDecoder.decode("bw9"), null));
        Map<String, Object> payment = new HashMap<>();
        payment.put("amount", 12.5);
        payment.put("clientId", "client");
        payment.put("pwd", "secret");
        payment.put("orderId", "order-1");
        DartExecutor.Reply reply = dart.invokeMethod(plugin, StringDecoder.decode("bwn"), payment);
        ShadowActivity shadow = shadowOf(activity);
        // reply.kind stays null until an answer arrives; 300 rounds with a 20 ms sleep each give
        // at least 6 seconds.
        for (int i = 0; i < 300 && reply.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking first matters because getNextStartedActivityForResult removes the launch it
            // returns.
            if (shadow.peekNextStartedActivityForResult() != null) {
                Intent form = shadow.getNextStartedActivityForResult().intent;
                System.out.println("card form launched:    " + form.getComponent().getClassName());
                String card = "{\"cardNumber\":\"4111111111111111\",\"cardHolderName\":\"Ann\",\"cvv\":\"123\",\"zip\":\"12345\",\""
                        + StringDecoder.decode("HbN8") + "\":\"12/30\"}";
                // The card JSON comes back as a RESULT_OK extra, as if the form had been filled
                // and submitted; the number passes the Luhn check.
                shadow.receiveResult(form, Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode("HbN9"), card));
            }
            Thread.sleep(20);
        }
        System.out.println("present payment sheet: " + reply);
        // Counts recorded posts to the /collect path that was stored as the collection URL at the
        // start.
        System.out.println("analytics posts:       " + backend.posted.stream().filter(p -> p.startsWith("/collect")).count());
        backend.stop();
    }
}
