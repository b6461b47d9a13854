/*
 * Watches the zip field of CardEntryActivity. Any edit clears the field's error and refocuses its
 * layout. After the edit, the end icon is removed when the text equals a decoded value; otherwise
 * it is reset through resetEndIcon with the current zip text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import app.cardform.CardEntryActivity;

import lookup.StringDecoder;

public final class FieldTextWatcher implements TextWatcher {
    public final CardEntryActivity owner;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CardEntryActivity.clearError(owner.zipLayout, owner.zipError);
        owner.zipLayout.clearFocus();
        owner.zipLayout.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().equals(StringDecoder.decode("buj"))) {
            owner.zipLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        } else {
            CardEntryActivity.resetEndIcon(owner, owner.zipLayout, CardEntryActivity.zipText(owner));
        }
    }

    public FieldTextWatcher(CardEntryActivity owner) {
        this.owner = owner;
    }
}
