package app.location.settings;

import android.content.Context;
import android.provider.Settings;

import sdk.core.app.AppContextHolder;
import lookup.StringDecoder;

/**
 * Checks whether the OS "auto time zone" setting is enabled.
 */
public class AutoTimeZone {

    /** Settings value indicating automatic time zone is enabled. */
    private static final int AUTO_TIME_ZONE_ENABLED = 1;

    /**
     * Reads the global setting and maps it to a string.
     *
     * @return {@code StringDecoder.decode("bjY")} if automatic time zone is
     * enabled, {@code StringDecoder.decode("bj8")} if disabled, or
     * {@code StringDecoder.decode("bjb")} if the application context is not
     * available
     */
    public static String getAutoTimeZoneState() {
        Context context = AppContextHolder.get();
        if (context == null) {
            return StringDecoder.decode("bjb");
        }
        // A missing setting reads as the default 0, so it is reported as disabled rather than
        // unavailable.
        int state = Settings.Global.getInt(
                context.getContentResolver(),
                StringDecoder.decode("bjH"),
                0);
        // Only the exact value 1 counts as enabled. Every other value maps to the disabled result.
        return state == AUTO_TIME_ZONE_ENABLED
                ? StringDecoder.decode("bjY") : StringDecoder.decode("bj8");
    }

}
