/*
 * Checks the activity's method channel, reached through the engine's DartExecutor, and its touch
 * recording. Results are read from the AnalyticsState singleton, which outlives one activity, so
 * launch clears the session id and builds a fresh activity before each test. The main test fixes
 * the order of calls: the session id is refused before configuration, configuration stores
 * merchant and environment, and collection's reply equals the later session id.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.tracking.AnalyticsCollector;
import analytics.tracking.AnalyticsState;
import io.flutter.embedding.engine.dart.DartExecutor;
import lookup.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class KountFlutterActivityTest {
    private DartExecutor dart;
    private final String channel = StringDecoder.decode("baZ");

    @Before
    public void launch() {
        AnalyticsState.INSTANCE.setSessionId(null);
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    private DartExecutor.Reply call(String method, Object arguments) {
        return dart.invokeMethod(channel, method, arguments);
    }

    @Test
    public void configureThenCollectThenSessionId() {
        // The session id was cleared in launch, so asking for it before configuration and
        // collection is an error.
        assertEquals("error", call(StringDecoder.decode("bah"), null).kind);
        Map<String, Object> env = new HashMap<>();
        env.put("KOUNT_MERCHANT_ID", "123456");
        env.put("KOUNT_ENVIRONMENT", StringDecoder.decode("bac"));
        env.put("KOUNT_DEBUG", true);
        assertEquals("success", call(StringDecoder.decode("bal"), env).kind);
        assertEquals("123456", AnalyticsState.INSTANCE.getMerchantId());
        // The decoded environment name maps to 1, while an unrecognised name maps to 2, as
        // collectionFailsWithoutMerchant shows.
        assertEquals(Integer.valueOf(1), AnalyticsState.INSTANCE.getEnvironment());

        DartExecutor.Reply collected = call(StringDecoder.decode("bak"), null);
        assertEquals("success", collected.kind);
        assertEquals(AnalyticsCollector.CollectionStatus.COMPLETED, AnalyticsState.INSTANCE.getDeviceDataCollectionStatus());
        assertNotNull(AnalyticsState.INSTANCE.getDeviceData().getDevice_data().getModel());
        assertEquals(collected.value, call(StringDecoder.decode("bah"), null).value);
        // A method name the handler does not know gets notImplemented rather than an error.
        assertEquals("notImplemented", call("unknown", null).kind);
    }

    @Test
    public void badEnvironmentArgumentsAnswerAnError() {
        // the handler's exception reaches Dart as an error, as Flutter delivers it
        assertEquals("error", call(StringDecoder.decode("bal"), "not a map").errorCode);
        // Null arguments fail the same way as an argument that is not a map.
        assertEquals("error", call(StringDecoder.decode("bal"), null).kind);
    }

    @Test
    public void collectionFailsWithoutMerchant() {
        Map<String, Object> env = new HashMap<>();
        // An empty merchant id makes collection fail with its own error code, and the FAILED
        // status carries the error.
        env.put("KOUNT_MERCHANT_ID", "");
        env.put("KOUNT_ENVIRONMENT", "other");
        call(StringDecoder.decode("bal"), env);
        assertEquals(Integer.valueOf(2), AnalyticsState.INSTANCE.getEnvironment());
        DartExecutor.Reply failed = call(StringDecoder.decode("bak"), null);
        assertEquals("error", failed.kind);
        assertEquals(StringDecoder.decode("bav"), failed.errorCode);
        assertEquals(AnalyticsCollector.CollectionStatus.FAILED, AnalyticsState.INSTANCE.getDeviceDataCollectionStatus());
        assertNotNull(AnalyticsState.INSTANCE.getDeviceDataCollectionStatus().getError());
    }

    @Test
    public void touchIsRecordedWithoutBeingConsumed() {
        // The form session is cleared so the one asserted below must have been opened by this
        // activity.
        AnalyticsState.INSTANCE.setFormSession(null);
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        // the hosted Flutter fragment's resume opened the form session
        assertEquals("FlutterFragment", AnalyticsState.INSTANCE.getFormSession().getScreen_name());
        // False means the touch is left to the views; one coordinate pair is still recorded in the
        // form session.
        assertFalse(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0)));
        assertEquals(1, AnalyticsState.INSTANCE.getFormSession().getTouch_location_coordinates().size());
    }
}
