/*
 * Click handler that empties the Editable given at construction and then sets the owner's status
 * text to a fixed decoded string.
 */
package app.ui;

import android.text.Editable;
import android.view.View;

import app.cardform.CardEntryActivity;

import lookup.StringDecoder;

public final class ClearAndResetClickListener implements View.OnClickListener {
    public final CardEntryActivity owner;

    public final Editable editable;

    @Override
    public void onClick(View view) {
        editable.clear();
        owner.statusText.setText(StringDecoder.decode("buw"));
    }

    public ClearAndResetClickListener(CardEntryActivity owner, Editable editable) {
        this.owner = owner;
        this.editable = editable;
    }
}
