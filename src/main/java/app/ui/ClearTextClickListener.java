/*
 * Click handler that empties the Editable passed at construction. Nothing else on the owning
 * activity is changed.
 */
package app.ui;

import android.text.Editable;
import android.view.View;

import app.cardform.CardEntryActivity;

public final class ClearTextClickListener implements View.OnClickListener {
    public final CardEntryActivity owner;

    public final Editable editable;

    @Override
    public void onClick(View view) {
        editable.clear();
    }

    public ClearTextClickListener(CardEntryActivity owner, Editable editable) {
        this.owner = owner;
        this.editable = editable;
    }
}
