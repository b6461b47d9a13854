package sdk.core.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.FragmentActivity;

import analytics.tracking.AnalyticsState;
import analytics.tracking.BatteryReceiver;
import analytics.tracking.FragmentTracker;
import app.detection.PackageDetector;
import app.interaction.UserInteractionTracker;
import app.location.LocationChecks;
import app.proxy.ProxyMonitor;
import sdk.location.ComponentSetup;

/**
 * The app's lifecycle joint: the host activity reports its lifecycle here, and the analytics and
 * device checks start from it.
 */
public final class ToastController {
    private ToastController() {
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        boolean first = AppContextHolder.get() != activity.getApplicationContext();
        AppContextHolder.set(activity.getApplicationContext());
        if (first) {
            activity.getApplicationContext().registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            ProxyMonitor.init();
            PackageDetector.reportPackageInstalled();
            requestLocationUpdates(activity.getApplicationContext());
        }
    }

    /** The device's location fixes reach ComponentSetup, where the speed and distance checks read them. */
    private static void requestLocationUpdates(Context context) {
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) return;
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ComponentSetup.getInstance(), Looper.getMainLooper());
    }

    public static void onUserInteraction(Activity activity) {
        UserInteractionTracker.reportActivityInteraction(activity);
    }

    /** Called from onResume: the screen's fragments are tracked until the activity pauses. */
    public static void onActivityResumed(Activity activity) {
        if (activity instanceof FragmentActivity) {
            new FragmentTracker(activity).registerFragmentCallbacks(((FragmentActivity) activity).getSupportFragmentManager());
        }
        LocationChecks.checkSpeed();
        LocationChecks.checkDistance();
    }

    /** Called from onStart. */
    public static void onActivityStarted(Activity activity) {
    }

    /** Called from onPause: the next fragment pause unregisters the tracker. */
    public static void onActivityPaused(Activity activity) {
        AnalyticsState.INSTANCE.setActivityPaused(true);
    }

    /** Called from onStop. */
    public static void onActivityStopped(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }
}
