/*
 * Builds the dialog on the first show and reuses it afterwards. Both calls post to the UI thread,
 * so they run in the order they were made.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;

import payment.ui.R;

/** A full-screen progress dialog shown while the payment flow works; callable from any thread. */
public class LoadingDialog {
    private final Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new Dialog(activity, R.style.LoadingDialogTheme);
                dialog.setContentView(R.layout.loading_dialog);
                dialog.setCancelable(false);
            }
            // A show requested while the activity is finishing is dropped, though the dialog is
            // still built.
            if (!activity.isFinishing()) dialog.show();
        });
    }

    public void dismiss() {
        activity.runOnUiThread(() -> {
            // A dismiss before any show, or a repeated dismiss, does nothing.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }
}
