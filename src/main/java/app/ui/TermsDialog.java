/*
 * Builds the terms alert. Either button sets the signature check box of the PaymentFormFragment
 * that hosts this dialog as a child fragment.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import payment.ui.R;

/** Shows the terms; accepting checks the form's signature box, declining clears it. */
public class TermsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
                .setTitle(R.string.terms_title)
                .setMessage(R.string.terms_content)
                .setPositiveButton(R.string.terms_positive, (dialog, which) -> setSigned(true))
                .setNegativeButton(R.string.terms_negative, (dialog, which) -> setSigned(false))
                .create();
    }

    private void setSigned(boolean signed) {
        // getParentFragment is null when the dialog is shown from an activity's fragment manager,
        // and then the buttons change nothing.
        if (getParentFragment() instanceof PaymentFormFragment) {
            CheckBox box = ((PaymentFormFragment) getParentFragment()).signatureCheckBox;
            box.setChecked(signed);
        }
    }
}
