/*
 * Forwards a tap on the dialog's positive button to the fragment's listener, passing the fragment
 * itself; the button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment dialog;

    public PositiveClickListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        dialog.listener.onPositive(dialog);
    }
}
