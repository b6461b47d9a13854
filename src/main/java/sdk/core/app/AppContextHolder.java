package sdk.core.app;

import android.content.Context;

/** Holds the application context once the app's lifecycle joint has seen its first activity. */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context get() {
        return context;
    }

    public static void set(Context applicationContext) {
        context = applicationContext;
    }
}
