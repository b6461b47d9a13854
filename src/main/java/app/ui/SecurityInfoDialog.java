/*
 * Builds a rounded Material alert with the security code title and message, and one button that
 * only closes it because its listener is null.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import payment.ui.R;

/** Explains the security code. */
public class SecurityInfoDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses requireActivity, so it throws if the fragment is not attached to an activity.
        return new MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
                .setTitle(R.string.security_info_title)
                .setMessage(R.string.security_info_message)
                .setPositiveButton(R.string.security_info_dismiss, null)
                .create();
    }
}
