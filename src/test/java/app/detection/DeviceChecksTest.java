/*
 * Robolectric tests of the app's device checks: package detection, the proxy-change receiver,
 * location speed and distance events, a file-backed byte stream, package queries and
 * user-interaction callbacks. Most build KountFlutterActivity and then read static state, chiefly
 * NativeBridge.events, which eventsWith counts by id. The helper fix feeds a GPS update and cycles
 * the activity so its checks run on it.
 */
package app.detection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.interaction.UserInteractionTracker;
import app.io.NativeByteStream;
import app.location.settings.AutoTimeZone;
import app.main.KountFlutterActivity;
import app.packages.PackageUtils;
import lookup.StringDecoder;
import sdk.core.app.NativeBridge;
import sdk.location.ComponentSetup;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {
    /**
     * The list is static, so a count covers every event reported so far; the location test
     * therefore compares against baselines rather than absolute counts.
     */
    private static long eventsWith(String id) {
        return NativeBridge.events.stream().filter(e -> e.get(0).equals(id)).count();
    }

    @Test
    public void appStartInitialisesProxyMonitorAndReportsADetectedPackageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = StringDecoder.decode("bvb");
        shadowOf(app.getPackageManager()).installPackage(info);
        KountFlutterActivity activity = Robolectric.buildActivity(KountFlutterActivity.class).setup().get();
        PackageDetector.reportPackageInstalled();
        // The count must be exactly 1 after both the activity start and the explicit report, so a
        // repeated report of the same package would fail here.
        assertEquals(1, eventsWith("20a2f26e9029cf4bf38ca81caf938ac0"));

        Intent proxyChange = new Intent(StringDecoder.decode("bRY"));
        assertTrue(shadowOf(app).getReceiversForIntent(proxyChange).size() >= 1);
        // the connectivity service is looked up by a hidden name that finds none: no proxy applied
        activity.sendBroadcast(proxyChange);
        // Broadcasts are delivered through the main looper, so it is drained before the state is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, NativeBridge.proxy);
        assertEquals(StringDecoder.decode("bj8"), AutoTimeZone.getAutoTimeZoneState());
    }

    /** The device reports a fix; the app, resumed, runs its speed and distance checks. */
    private static Location fix(ActivityController<KountFlutterActivity> app, double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(0);
        location.setTime(time);
        // The looper is drained so listener callbacks for the fix run before the activity is
        // paused and resumed.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.pause().resume();
        return location;
    }

    @Test
    public void fastAndFarMovesAreReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<KountFlutterActivity> app = Robolectric.buildActivity(KountFlutterActivity.class).setup();
        long speed = eventsWith(StringDecoder.decode("b3b")), distance = eventsWith(StringDecoder.decode("b3H"));
        fix(app, 0, 1000);
        // One degree of latitude is about 111 km, so 0.009 degrees over 3000 - 1000 ms is roughly
        // 500 m/s: one speed event and no distance event.
        fix(app, 0.009, 3000); // about 1000 m in 2 s
        assertEquals(speed + 1, eventsWith(StringDecoder.decode("b3b")));
        assertEquals(distance, eventsWith(StringDecoder.decode("b3H")));
        fix(app, 0.009 + 0.108, 13000); // about 12 km in 10 s
        assertEquals(distance + 1, eventsWith(StringDecoder.decode("b3H")));
        // The big jump's speed event is not asserted, so the speed baseline is taken again.
        speed = eventsWith(StringDecoder.decode("b3b"));
        // About 3 m in 2 s, roughly 1.7 m/s, which raises neither event.
        fix(app, 0.009 + 0.108 + 0.00003, 15000); // a few metres in 2 s
        assertEquals(speed, eventsWith(StringDecoder.decode("b3b")));
        assertEquals(distance + 1, eventsWith(StringDecoder.decode("b3H")));
    }

    @Test
    public void withoutLocationPermissionNoFixArrives() {
        ActivityController<KountFlutterActivity> app = Robolectric.buildActivity(KountFlutterActivity.class).setup();
        long events = NativeBridge.events.size();
        // With no permission granted, the simulated fix must not become the location
        // ComponentSetup holds, and no event may be reported.
        assertNotSame(fix(app, 1, 1000), ComponentSetup.getInstance().getLastLocation());
        assertEquals(events, NativeBridge.events.size());
    }

    @Test
    public void nativeByteStreamReadsMarksResetsAndSkips() throws Exception {
        File file = File.createTempFile("stream", ".bin");
        Files.write(file.toPath(), new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        try (NativeByteStream in = new NativeByteStream(file.getPath())) {
            assertEquals(0, in.read());
            // The mark is set at position 1, and reset returns there even though the readlimit is
            // 0.
            in.mark(0);
            byte[] three = new byte[3];
            assertEquals(3, in.read(three));
            assertArrayEquals(new byte[]{1, 2, 3}, three);
            in.reset();
            assertEquals(1, in.read());
            // After reset and one read the position is 2, so only 8 of the 20 requested bytes
            // remain, and the next read hits end of file.
            assertEquals(8, in.skip(20));
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void packageUtilsAnswersForInstalledAndUnknownPackages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PackageUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(PackageUtils.isPackageInstalled(app, "no.such.package"));
        assertFalse(PackageUtils.isPackageInstalled(app, ""));
        assertEquals(StringDecoder.decode("HbFY"), PackageUtils.getApplicationLabel(app, "no.such.package"));
        // isSystemApp answers with the string "false", not a boolean, for a name that is not an
        // installed package.
        assertEquals("false", PackageUtils.isSystemApp(app, app.getPackageName() + "/x"));
        assertFalse(PackageUtils.isInstallerTrusted(app, app.getPackageName()));
    }

    @Test
    public void userInteractionReachesARegisteredListener() throws Exception {
        // The listener may run off the test thread, so a latch with a 2-second timeout waits for
        // it and a one-element array carries the label out of the lambda.
        CountDownLatch seen = new CountDownLatch(1);
        String[] label = new String[1];
        UserInteractionTracker.getInstance().registerForUserInteraction(interaction -> {
            label[0] = interaction;
            seen.countDown();
        });
        Robolectric.buildActivity(KountFlutterActivity.class).setup().get().onUserInteraction();
        assertTrue(seen.await(2, TimeUnit.SECONDS));
        assertEquals("class " + KountFlutterActivity.class.getName(), label[0]);
    }
}
