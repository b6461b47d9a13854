package app.ui;

import android.text.Editable;
import android.view.View;

import app.cardform.CardFormActivity;

/** Clears the card number when its end icon is tapped. */
public final class CardNumberEndIconClickListener implements View.OnClickListener {
    public final CardFormActivity host;
    public final Editable editable;

    public CardNumberEndIconClickListener(CardFormActivity host, Editable editable) {
        this.host = host;
        this.editable = editable;
    }

    @Override
    public void onClick(View view) {
        // the watcher's regrouping has replaced the captured Editable since: clear the field's current one
        CardFormActivity.getCardNumberEditable(host).clear();
    }
}
