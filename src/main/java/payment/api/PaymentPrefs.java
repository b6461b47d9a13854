package payment.api;

import app.ui.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import lookup.StringDecoder;

/**
 * Shared SDK state and preference helpers.
 */
public abstract class PaymentPrefs {

    /**
     * Holds the cached default preferences; getPreferences fills it on first use and returns it
     * afterwards.
     */
    public static SharedPreferences preferences;
    public static Activity activity;
    public static PaymentCallback callback;
    public static int environment = 2;
    public static LoadingDialog loadingDialog;
    /** Cleared when a request of the flow answers with an error. */
    public static boolean enabled = true;
    public static boolean BLOCKING_DIALOG = false;

    public static String getSavedValue(Context context) {

        return getPreferences(context).getString(StringDecoder.decode("bqb"), StringDecoder.decode("bqH"));
    }

    /**
     *
     * @param context
     * context used to look up the preferences on the first call.
     * @return
     * the default shared preferences, cached after the first call.
     */
    public static SharedPreferences getPreferences(Context context) {
        // Only the first caller's context is used; later calls get the cached instance whatever
        // context they pass.
        if ( preferences == null ) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    /**
     *
     * @param activity
     * current android context.
     */
    public static void setActivity(Activity activity) {
        PaymentPrefs.activity = activity;
    }

    /**
     * Maps the stored value to its counterpart and saves the result under another key.
     * Unknown values fall back to the default.
     *
     * @param activity
     * current android context.
     */
    public static void cycleEnvironment(Activity activity) {
        String key = StringDecoder.decode("bq8");
        String mappedValue = StringDecoder.decode("bq9");
        // If the stored value matches none of the four cases, the default read value itself is
        // written back.
        String storedValue = getPreferences(activity).getString(key, mappedValue);
        if (storedValue.equals(StringDecoder.decode("bqv"))) {
            mappedValue = StringDecoder.decode("bqI");
        } else if (storedValue.equals(StringDecoder.decode("bqg"))) {
            mappedValue = StringDecoder.decode("bqF");
        } else if (storedValue.equals(StringDecoder.decode("bqN"))) {
            mappedValue = StringDecoder.decode("bqc");
        } else if (storedValue.equals(StringDecoder.decode("bqn"))) {
            mappedValue = StringDecoder.decode("bqo");
        }
        // This writes under a different key than it reads, so calling again maps the same stored
        // value again rather than advancing further; apply() saves asynchronously.
        getPreferences(activity).edit().putString(StringDecoder.decode("bqj"), mappedValue).apply();
    }


    /**
     * Saves the given value in the default shared preferences.
     *
     * @param context
     * current android context.
     * @param value
     * value to save.
     */
    public static void saveValue(Activity context, String value) {
        getPreferences(context).edit().putString(StringDecoder.decode("bqY"), value).apply();
    }


    /**
     *
     * @param dialog
     * current { @link LoadingDialog } instance.
     */
    public static void setLoadingDialog(LoadingDialog dialog) {
        PaymentPrefs.loadingDialog = dialog;
    }

    public static void setFlag(Context context, boolean flag) {
        // The key is the literal text "false" from String.valueOf(false), not the flag, so every
        // call overwrites that one entry.
        getPreferences(context).edit().putBoolean(String.valueOf(false), flag).apply();
    }
}
