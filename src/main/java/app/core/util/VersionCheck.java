package app.core.util;

import android.os.Build;

public final class VersionCheck {
    private VersionCheck() {
    }

    /** True from API 33, where PackageManager takes flag objects. */
    public static boolean isModernApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
