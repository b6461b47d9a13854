package app.ui;

import androidx.activity.OnBackPressedCallback;

import app.cardform.CardFormActivity;

import lookup.StringDecoder;

/**
 * Enabled from construction, so every back press opens the confirm dialog instead of leaving the
 * activity.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final CardFormActivity host;

    /**
     * Callback for handling events related to the back press.
     */
    @Override
    public void handleOnBackPressed() {
        // A new dialog is created on each press, so repeated presses can stack several dialogs.
        new ConfirmDialogFragment().show(host.getSupportFragmentManager(), StringDecoder.decode("bu9"));
    }

    public BackPressHandler(CardFormActivity host) {
        super(true);
        this.host = host;
    }
}
