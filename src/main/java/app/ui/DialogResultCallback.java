/*
 * Receives the confirm dialog's button results; the dialog's host activity implements it.
 */
package app.ui;

import androidx.fragment.app.DialogFragment;

public interface DialogResultCallback {
    void onPositive(DialogFragment dialog);
    void onNegative(DialogFragment dialog);
}
