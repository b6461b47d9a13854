package app.ui;

import androidx.activity.OnBackPressedCallback;

import app.cardform.CardFormActivity;

import lookup.StringDecoder;

/**
 * Enabled from construction, so a back press opens the confirm dialog instead of leaving the
 * activity.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final CardFormActivity host;

    /**
     * Callback for handling events related to the back press.
     */
    @Override
    public void handleOnBackPressed() {
        // A press while the dialog is open opens no second one.
        if (host.getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("bu9")) == null) {
            new ConfirmDialogFragment().showNow(host.getSupportFragmentManager(), StringDecoder.decode("bu9"));
        }
    }

    public BackPressHandler(CardFormActivity host) {
        super(true);
        this.host = host;
    }
}
