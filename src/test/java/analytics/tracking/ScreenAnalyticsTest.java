package analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics.events.FormSubmission;
import app.main.KountFlutterActivity;
import server.PaymentBackend;

@RunWith(RobolectricTestRunner.class)
public class ScreenAnalyticsTest {
    public static class FormFragment extends Fragment {
        EditText field;
        CheckBox box;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            field = new EditText(inflater.getContext());
            box = new CheckBox(inflater.getContext());
            root.addView(field);
            root.addView(box);
            return root;
        }
    }

    private PaymentBackend backend;

    @Before
    public void start() throws Exception {
        backend = new PaymentBackend();
        AnalyticsState.INSTANCE.setCollectionUrl(backend.url("collect"));
        AnalyticsState.INSTANCE.setFormSession(null);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void resumeAndPauseRecordTheScreen() throws Exception {
        ActivityController<KountFlutterActivity> controller = Robolectric.buildActivity(KountFlutterActivity.class).setup();
        FormFragment fragment = new FormFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.field.requestFocus();
        fragment.field.setText("ab");
        fragment.box.performClick();
        controller.pause();

        FormSubmission session = AnalyticsState.INSTANCE.getFormSession();
        assertEquals("FormFragment", session.getScreen_name());
        assertNotNull(session.getScreen_start_timestamp());
        assertNotNull(session.getMs_screen_total_time());
        assertEquals(1, session.getInput_sessions().size());
        assertEquals(2, session.getInput_sessions().get(0).getInput_length());
        assertEquals(1, session.getCompound_button_sessions().size());
        assertTrue(session.getCompound_button_sessions().get(0).getCurrent_state());
        assertFalse(AnalyticsState.INSTANCE.isActivityPaused());
        // no sensor service is found under the hidden name: logged, the screen still recorded
        assertTrue(AnalyticsState.INSTANCE.getAnalyticsLog().containsKey("SensorDataCollector"));
        for (int i = 0; i < 100 && backend.posted.stream().filter(p -> p.startsWith("/collect")).count() < 2; i++) Thread.sleep(20);
        assertTrue(backend.posted.stream().filter(p -> p.startsWith("/collect")).count() >= 2);
    }

    @Test
    public void batteryBroadcastAddsStatusUnlessDisabled() {
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100);
        activity.sendStickyBroadcast(battery);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        FormSubmission session = AnalyticsState.INSTANCE.getFormSession();
        assertEquals(50f, session.getBattery_sessions().get(session.getBattery_sessions().size() - 1).getBattery_level(), 0.01f);
        int count = session.getBattery_sessions().size();
        AnalyticsState.INSTANCE.setBatteryDataCollectionFlag(false);
        new BatteryReceiver().onReceive(activity, battery);
        assertEquals(count, session.getBattery_sessions().size());
        AnalyticsState.INSTANCE.setBatteryDataCollectionFlag(true);
    }
}
