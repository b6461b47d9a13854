package app.detection;

import android.content.Context;
import android.content.pm.PackageManager;

import sdk.core.app.AppContextHolder;
import sdk.core.app.NativeBridge;
import lookup.StringDecoder;

/**
 * Detects whether a specific package is installed.
 * <p>
 * A single event is reported on the first positive detection.
 */
public class PackageDetector {
    /** {@code true} once the package has been detected and reported. */
    private static boolean reported = false;

    /**
     * Queries the package manager for the package. If it is installed and
     * this is the first detection, reports a single event via
     * {@link NativeBridge#reportEvent(String, String...)}.
     */
    public static void reportPackageInstalled() {
        final Context context = AppContextHolder.get();
        if (context == null) return;

        String packageName = StringDecoder.decode("bvb");
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, so reaching the next line means the
            // package is installed.
            pm.getPackageInfo(packageName, 0);
            // The event fires at most once per process. Later calls still query the package
            // manager but report nothing.
            if (!reported) {
                NativeBridge.reportEvent("20a2f26e9029cf4bf38ca81caf938ac0","packageName",packageName);
                // The flag is set only after reportEvent returns, so a throwing report is retried
                // on the next call.
                reported = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }
    }
}
