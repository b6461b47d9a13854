/*
 * Drives the payment channel end to end under Robolectric against a PaymentBackend, whose
 * endpoints start writes into PaymentPrefs before any call. Calls go through the engine's
 * DartExecutor and are answered asynchronously, so awaitCardForm and awaitReply poll the main
 * looper. fillCardForm plays the user on a real CardFormActivity and passes its result back to the
 * host activity. A listener on an event channel collects every status and counts those delivered
 * off the main thread. The tests cover bad arguments, two full payments, a sheet update, missing
 * credentials, retried server errors and a closed connection.
 */
package payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.cardform.CardFormActivity;
import app.main.KountFlutterActivity;
import app.payment.PaymentTokenManager;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import lookup.StringDecoder;
import payment.api.PaymentPrefs;
import server.PaymentBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentPluginTest {
    private PaymentBackend backend;
    private KountFlutterActivity activity;
    private DartExecutor dart;
    /**
     * Filled by the event-channel listener; offMainThread counts events that arrived on any thread
     * other than the main looper's.
     */
    private final List<Object> statuses = new ArrayList<>();
    private int offMainThread;

    @Before
    public void start() throws Exception {
        backend = new PaymentBackend();
        // The static preferences cache is cleared so the endpoints are written to preferences
        // obtained for this activity.
        PaymentPrefs.preferences = null;
        // With no retries by default, a failing request is reported at once;
        // serverErrorIsRetriedThenReachesDart raises this to 2.
        PaymentTokenManager.maxRetryCount = 0;
        activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        PaymentPrefs.getPreferences(activity).edit()
                .putString(StringDecoder.decode("bUw"), backend.url("auth/"))
                .putString(StringDecoder.decode("bUo"), backend.url("kvm/"))
                .putString(StringDecoder.decode("bUf"), backend.url("pay/"))
                .putString(StringDecoder.decode("Hbgg"), backend.url("events/"))
                .commit();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Registered before any call, so the statuses of a whole flow are captured.
        dart.listen(StringDecoder.decode("bwH"), new EventChannel.EventSink() {
            public void success(Object event) {
                statuses.add(event);
                if (Looper.myLooper() != Looper.getMainLooper()) offMainThread++;
            }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Map<String, Object> arguments(Object amount, String orderId, String clientId) {
        Map<String, Object> arguments = new HashMap<>();
        // Leaving the amount out when it is null lets a test send a map without one.
        if (amount != null) arguments.put("amount", amount);
        arguments.put("clientId", clientId);
        // An empty client id also empties the password, giving a request with no credentials.
        arguments.put("pwd", clientId.isEmpty() ? "" : "secret");
        arguments.put("orderId", orderId);
        arguments.put("correlationId", "corr-1");
        return arguments;
    }

    private DartExecutor.Reply pay(Object amount) {
        return dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwn"), arguments(amount, "order-a", "client"));
    }

    /**
     * Fills the launched card form through its views, submitting each expiry in turn: every one but
     * the last is refused on the form, which stays open. The form's result goes back to the flow.
     */
    private void fillCardForm(Intent form, String number, String... expiries) {
        // The form is built from the very intent the host launched, so it sees the flow's extras.
        CardFormActivity card = Robolectric.buildActivity(CardFormActivity.class, form).setup().get();
        card.cardNumberField.setText(number);
        for (int i = 0; i < expiries.length; i++) {
            ((EditText) card.findViewById(R.id.es_form_exp_date)).setText(expiries[i]);
            card.findViewById(R.id.es_form_submit).performClick();
            if (i < expiries.length - 1) {
                assertFalse(card.isFinishing());
                assertNotNull(((TextInputLayout) card.findViewById(R.id.es_form_exp_date_layout)).getError());
            }
        }
        // The last expiry must be accepted and finish the form.
        assertTrue(card.isFinishing());
        shadowOf(activity).receiveResult(form, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
    }

    /** Runs the main looper until the reply comes or the card form is launched. */
    private Intent awaitCardForm(DartExecutor.Reply reply) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // The loop stops early if the reply arrives without a form; otherwise it gives up after
        // 300 rounds, at least 6 seconds of sleeping, and returns null.
        for (int i = 0; i < 300 && reply.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking first matters, since taking the launch removes it from the shadow's record.
            Intent started = shadow.peekNextStartedActivityForResult() == null ? null : shadow.getNextStartedActivityForResult().intent;
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Returns the same reply object, whose kind is still null if no answer came within 300 rounds;
     * callers assert on that.
     */
    private DartExecutor.Reply awaitReply(DartExecutor.Reply reply) throws InterruptedException {
        for (int i = 0; i < 300 && reply.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return reply;
    }

    @Test
    public void platformVersionAndBadAmounts() {
        DartExecutor.Reply version = dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bw9"), null);
        assertTrue(String.valueOf(version.value).startsWith(StringDecoder.decode("bwv")));
        // each call is answered once; a second answer would throw here
        assertEquals(StringDecoder.decode("bwF"), pay(null).errorCode);
        // A non-map argument gets the same code as a missing amount, while the other payment
        // method answers it with a different code.
        assertEquals(StringDecoder.decode("bwF"), dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwn"), "12").errorCode);
        assertEquals(StringDecoder.decode("bwl"), dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwN"), "12").errorCode);
        // Empty and zero amounts share a third code.
        assertEquals(StringDecoder.decode("bw3"), pay("").errorCode);
        assertEquals(StringDecoder.decode("bw3"), pay(0).errorCode);
        assertEquals("notImplemented", dart.invokeMethod(StringDecoder.decode("bwb"), "other", null).kind);
    }

    @Test
    public void paymentsRunToTheirOwnTransactions() throws Exception {
        // The amount 19.99 and order 778899 are distinct enough that the approved reply can be
        // checked for both.
        DartExecutor.Reply reply = dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwn"), arguments(19.99, "778899", "client"));
        Intent form = awaitCardForm(reply);
        assertNotNull("card form launched", form);
        assertEquals(CardFormActivity.class.getName(), form.getComponent().getClassName());
        // an expiry that the flow could not split is refused on the form
        fillCardForm(form, "378282246310005", "1230", "12/30");
        awaitReply(reply);
        assertEquals(reply.toString(), "success", reply.kind);
        assertTrue(String.valueOf(reply.value).contains("APPROVED"));
        assertTrue(String.valueOf(reply.value).contains("19.99"));
        assertTrue(String.valueOf(reply.value).contains("778899"));
        assertTrue(statuses.size() >= 5);
        assertTrue(backend.posted.stream().anyMatch(p -> p.startsWith("/events/")));

        DartExecutor.Reply second = pay(250);
        // The second payment reuses the same channel and activity; its integer amount must appear
        // in the reply as "value":250.
        fillCardForm(awaitCardForm(second), "6011111111111117", "12/30");
        assertTrue(awaitReply(second).toString(), String.valueOf(second.value).contains("\"value\":250"));
        // This is checked after both flows, so a status posted from a worker thread in either one
        // is caught.
        assertEquals("every status on the main thread", 0, offMainThread);
    }

    @Test
    public void updateSheetSendsNoHeaderWithoutValue() throws Exception {
        DartExecutor.Reply reply = dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwN"), arguments(12, "order-u", "client"));
        fillCardForm(awaitCardForm(reply), "4111111111111111", "11/29");
        assertEquals(reply.toString(), "success", awaitReply(reply).kind);
        assertTrue(backend.posted.stream().anyMatch(p -> p.startsWith("/kvm/")));
        // The test name says no header goes out without a value; the check is that no recorded
        // post contains the text =[null].
        assertFalse(backend.posted.stream().anyMatch(p -> p.contains("=[null]")));
    }

    @Test
    public void tokenRequestWithoutCredentialsIsRefused() throws Exception {
        DartExecutor.Reply reply = dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwn"), arguments(10, "order-b", ""));
        // The reply comes without any card form being filled, so the refusal happens before card
        // entry.
        assertEquals("3004", awaitReply(reply).errorCode);
    }

    @Test
    public void serverErrorIsRetriedThenReachesDart() throws Exception {
        backend.failNext("auth/" + StringDecoder.decode("bUbm"), 500, 5);
        PaymentTokenManager.maxRetryCount = 2;
        assertEquals("1002", awaitReply(pay(10)).errorCode);
        // Three posts are made: the first attempt plus maxRetryCount 2 retries, after which 1002
        // reaches Dart.
        assertEquals(3, backend.posted.stream().filter(p -> p.contains(StringDecoder.decode("bUbm"))).count());
    }

    @Test
    public void connectionFailureReachesDart() throws Exception {
        // The URL is captured before the server stops, so it points at an address where nothing
        // now listens.
        String closed = backend.url("auth/");
        backend.stop();
        PaymentPrefs.getPreferences(activity).edit().putString(StringDecoder.decode("bUw"), closed).commit();
        assertEquals("1005", awaitReply(pay(10)).errorCode);
    }
}
