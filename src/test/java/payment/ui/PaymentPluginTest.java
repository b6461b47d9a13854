package payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
    private final List<Object> statuses = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = new PaymentBackend();
        PaymentPrefs.PREFERENCES_NAME = null;
        PaymentTokenManager.maxRetryCount = 0;
        activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        PaymentPrefs.getPreferences(activity).edit()
                .putString(StringDecoder.decode("bUw"), backend.url("auth/"))
                .putString(StringDecoder.decode("bUo"), backend.url("kvm/"))
                .putString(StringDecoder.decode("bUf"), backend.url("pay/"))
                .putString(StringDecoder.decode("Hbgg"), backend.url("events/"))
                .commit();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.listen(StringDecoder.decode("bwH"), new EventChannel.EventSink() {
            public void success(Object event) { statuses.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
    }

    @After
    public void stop() {
        backend.stop();
    }

    private DartExecutor.Reply pay(Object amount) {
        Map<String, Object> arguments = new HashMap<>();
        if (amount != null) arguments.put("amount", amount);
        arguments.put("clientId", "client");
        arguments.put("pwd", "secret");
        arguments.put("orderId", "order-a");
        arguments.put("correlationId", "corr-1");
        return dart.invokeMethod(StringDecoder.decode("bwb"), StringDecoder.decode("bwn"), arguments);
    }

    /** Runs the main looper until the reply comes or the card form is launched. */
    private Intent awaitCardForm(DartExecutor.Reply reply) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 300 && reply.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadow.peekNextStartedActivityForResult() == null ? null : shadow.getNextStartedActivityForResult().intent;
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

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
        assertEquals("error", pay(null).kind);
        assertEquals(StringDecoder.decode("bw3"), pay("").errorCode);
        assertEquals(StringDecoder.decode("bw3"), pay(0).errorCode);
        assertEquals("notImplemented", dart.invokeMethod(StringDecoder.decode("bwb"), "other", null).kind);
    }

    @Test
    public void paymentRunsToTheTransaction() throws Exception {
        DartExecutor.Reply reply = pay(25.5);
        Intent form = awaitCardForm(reply);
        assertNotNull("card form launched", form);
        assertEquals(CardFormActivity.class.getName(), form.getComponent().getClassName());
        String card = "{\"cardNumber\":\"4111111111111111\",\"cardHolderName\":\"Ann\",\"cvv\":\"123\",\"zip\":\"12345\","
                + "\"" + StringDecoder.decode("HbN8") + "\":\"12/30\"}";
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode("HbN9"), card));
        awaitReply(reply);
        assertEquals(reply.toString(), "success", reply.kind);
        assertTrue(String.valueOf(reply.value).contains("APPROVED"));
        assertTrue(String.valueOf(reply.value).contains("25.5"));
        assertTrue(statuses.size() >= 5);
        assertTrue(backend.posted.stream().anyMatch(p -> p.startsWith("/events/")));
    }

    @Test
    public void unauthorizedTokenReachesDart() throws Exception {
        backend.failNext("auth/", 401, 1);
        assertEquals("3004", awaitReply(pay(10)).errorCode);
    }

    @Test
    public void serverErrorIsRetriedThenReachesDart() throws Exception {
        backend.failNext("auth/" + StringDecoder.decode("bUbm"), 500, 5);
        PaymentTokenManager.maxRetryCount = 2;
        assertEquals("1002", awaitReply(pay(10)).errorCode);
        assertEquals(3, backend.posted.stream().filter(p -> p.contains(StringDecoder.decode("bUbm"))).count());
    }

    @Test
    public void connectionFailureReachesDart() throws Exception {
        String closed = backend.url("auth/");
        backend.stop();
        PaymentPrefs.getPreferences(activity).edit().putString(StringDecoder.decode("bUw"), closed).commit();
        assertEquals("1005", awaitReply(pay(10)).errorCode);
    }
}
