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
        return new MaterialAlertDialogBuilder(requireActivity(), R.Style.MaterialAlertDialog_rounded)
                .setTitle(R.String.terms_title)
                .setMessage(R.String.terms_content)
                .setPositiveButton(R.String.terms_positive, (dialog, which) -> setSigned(true))
                .setNegativeButton(R.String.terms_negative, (dialog, which) -> setSigned(false))
                .create();
    }

    private void setSigned(boolean signed) {
        if (getParentFragment() instanceof PaymentFormFragment) {
            CheckBox box = ((PaymentFormFragment) getParentFragment()).signatureCheckBox;
            box.setChecked(signed);
        }
    }
}
