/*
 * Robolectric tests that run the host activity and check what the analytics layer records and
 * posts. AnalyticsState.INSTANCE is one shared singleton, so start clears its form session and
 * tests restore any flag they change. A PaymentBackend started for each test records every posted
 * path. collected waits for the /collect posts because CollectionPoster sends them from background
 * threads.
 */
package analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.events.FormSubmission;
import app.analytics.events.InputSessionEvent;
import app.analytics.events.ProgressBarEvent;
import app.main.KountFlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.HashMap;
import java.util.Map;
import lookup.StringDecoder;
import server.PaymentBackend;

@RunWith(RobolectricTestRunner.class)
public class ScreenAnalyticsTest {
    /**
     * A plain fragment with one text field, one check box and one seek bar: the three kinds of
     * view whose sessions the second test reads back.
     */
    public static class FormFragment extends Fragment {
        EditText field;
        CheckBox box;
        SeekBar bar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            field = new EditText(inflater.getContext());
            box = new CheckBox(inflater.getContext());
            bar = new SeekBar(inflater.getContext());
            // Starting at 70 gives the initial_progress the test checks, against the 69 expected
            // after one left-key press.
            bar.setProgress(70);
            root.addView(field);
            root.addView(box);
            root.addView(bar);
            return root;
        }
    }

    private PaymentBackend backend;

    @Before
    public void start() throws Exception {
        backend = new PaymentBackend();
        AnalyticsState.INSTANCE.setFormSession(null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls every 20 ms, at most 100 times or about 2 s, until at least the expected number of
     * posts has arrived. It then waits 200 ms more so that extra posts would also be counted.
     * collected(0) therefore only waits 200 ms and returns the count at that point.
     */
    private long collected(long expected) throws InterruptedException {
        for (int i = 0; i < 100 && collectedNow() < expected; i++) Thread.sleep(20);
        Thread.sleep(200);
        return collectedNow();
    }

    private long collectedNow() {
        return backend.posted.stream().filter(p -> p.startsWith("/collect")).count();
    }

    @Test
    public void launchedHostPostsItsScreenAndDeviceDataThroughTheSetting() throws Exception {
        // The collection URL goes into the default shared preferences before the activity is
        // built, so it is in place when the host starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(FormAnalyticsTracker.COLLECTION_URL_KEY, backend.url("collect")).commit();
        ActivityController<KountFlutterActivity> controller = Robolectric.buildActivity(KountFlutterActivity.class).setup();
        // setup() runs create, start and resume; the recorded screen is named after the hosted
        // fragment's class.
        assertEquals("FlutterFragment", AnalyticsState.INSTANCE.getFormSession().getScreen_name());

        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        Map<String, Object> env = new HashMap<>();
        env.put("KOUNT_MERCHANT_ID", "123456");
        env.put("KOUNT_DEBUG", true);
        // The channel and method names are passed through StringDecoder as they stand; the map
        // carries the merchant id and debug setting.
        dart.invokeMethod(StringDecoder.decode("baZ"), StringDecoder.decode("bal"), env);
        // Baseline count after the first call, so only posts from here on are counted.
        long before = collected(0);
        dart.invokeMethod(StringDecoder.decode("baZ"), StringDecoder.decode("bak"), null);
        assertEquals(before + 1, collected(before + 1));
        assertTrue(backend.posted.get(backend.posted.size() - 1).contains("\"model\""));
        // each pause and each resume of the hosted fragment posts once
        controller.pause().resume().pause().resume();
        // Two pauses and two resumes add four posts to the one from the second call: before + 5.
        assertEquals(before + 5, collected(before + 5));
        assertTrue(backend.posted.get(backend.posted.size() - 1).contains("FlutterFragment"));
    }

    @Test
    public void resumeAndPauseRecordTheScreen() throws Exception {
        ActivityController<KountFlutterActivity> controller = Robolectric.buildActivity(KountFlutterActivity.class).setup();
        FormFragment fragment = new FormFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the pause and
        // resume that follow.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // attached again on resume: each view is still tracked once
        controller.pause().resume();

        fragment.field.requestFocus();
        fragment.field.setText("ab");
        fragment.field.append("c");
        fragment.field.performClick();
        fragment.box.performClick();
        fragment.bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        controller.pause();

        FormSubmission session = AnalyticsState.INSTANCE.getFormSession();
        assertEquals("FormFragment", session.getScreen_name());
        assertNotNull(session.getScreen_start_timestamp());
        assertNotNull(session.getMs_screen_total_time());
        InputSessionEvent input = session.getInput_sessions().get(session.getInput_sessions().size() - 1);
        // "ab" set, then "c" appended, leaves three characters in the field.
        assertEquals(3, input.getInput_length());
        assertEquals(2, input.getNumber_of_keys_tapped());
        assertTrue("a paste keeps the session pasted", input.is_pasted());
        assertEquals("an EditText click is no text tap", null, session.getText_sessions());
        assertEquals(1, session.getCompound_button_sessions().size());
        assertTrue(session.getCompound_button_sessions().get(0).getCurrent_state());
        assertEquals(1, session.getProgressbar_sessions().size());
        ProgressBarEvent progress = session.getProgressbar_sessions().get(0);
        assertEquals(70, progress.getInitial_progress());
        assertEquals(69, progress.getCurrent_progress());
        assertTrue(progress.getProgressbar_tap_end_timestamp() > 0);
        // The paused flag that ToastController.onActivityPaused sets is expected to be cleared
        // again once pause() returns.
        assertFalse(AnalyticsState.INSTANCE.isActivityPaused());
        // no sensor service is found under the hidden name: logged, the screen still recorded
        assertTrue(AnalyticsState.INSTANCE.getAnalyticsLog().containsKey("SensorDataCollector"));
    }

    @Test
    public void batteryBroadcastAddsStatusUnlessDisabled() {
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        // Level 50 of scale 100 is the 50 percent that the first assertion expects.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100);
        activity.sendStickyBroadcast(battery);
        // The sticky broadcast is delivered on the main looper, so the looper must be idled before
        // the session is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        FormSubmission session = AnalyticsState.INSTANCE.getFormSession();
        assertEquals(50f, session.getBattery_sessions().get(session.getBattery_sessions().size() - 1).getBattery_level(), 0.01f);
        int count = session.getBattery_sessions().size();
        AnalyticsState.INSTANCE.setBatteryDataCollectionFlag(false);
        // With collection switched off, calling the receiver directly must leave the battery
        // session count unchanged.
        new BatteryReceiver().onReceive(activity, battery);
        assertEquals(count, session.getBattery_sessions().size());
        // Restored because the singleton flag would otherwise carry into later tests.
        AnalyticsState.INSTANCE.setBatteryDataCollectionFlag(true);
    }
}
