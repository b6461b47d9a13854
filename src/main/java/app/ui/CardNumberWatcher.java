/*
 * Formats the card number field of CardFormActivity as the user types. Each edit clears the
 * field's error and refocuses its layout. After the edit, the end icon is removed or a clear icon
 * is installed, depending on the text. The separators are then stripped and reinserted after every
 * fourth character, and the card-type icon is updated from the bare digits.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import app.cardform.CardFormActivity;
import payment.ui.R;

import lookup.StringDecoder;

public final class CardNumberWatcher implements TextWatcher {
    public final CardFormActivity host;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CardFormActivity.clearFieldError(host.cardNumberLayout, host.cardNumberError);
        host.cardNumberLayout.clearFocus();
        host.cardNumberLayout.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String source = s.toString();
        String emptyText = StringDecoder.decode("buF");
        if(source.equals(emptyText)) host.cardNumberLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        else {
            TextInputLayout layout = host.cardNumberLayout;
            Editable editable = CardFormActivity.getCardNumberEditable(host);
            // Install the custom end icon only once
            if (layout.getEndIconMode() != TextInputLayout.END_ICON_CUSTOM) {
                layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                layout.setEndIconDrawable(R.drawable.close);
                layout.setEndIconOnClickListener(new CardNumberEndIconClickListener(host, editable));
            }
        }

        String space = StringDecoder.decode("buI");
        // Stripping the separator before regrouping makes the result stable on every pass. For
        // example, 10 typed characters come out as groups of 4, 4 and 2, with a separator inserted
        // before indexes 4 and 8.
        String digits = source.replace(space, emptyText);

        StringBuilder target = new StringBuilder();

        for (int i = 0; i < digits.length(); i++) {
            // After every 4th char insert the separator in the formatted string
            if (i > 0 && i % 4 == 0) target.append(space);
            target.append(digits.charAt(i));
        }

        String result = target.toString();

        if (!result.equals(source)) {
            // Detaching the watcher keeps setText from re-entering afterTextChanged. The caret
            // then moves to the end because the text length changed.
            host.cardNumberField.removeTextChangedListener(this);
            host.cardNumberField.setText(result);
            host.cardNumberField.setSelection(result.length());
            host.cardNumberField.addTextChangedListener(this);
        }

        CardFormActivity.updateCardTypeIcon(host, digits);
    }

    public CardNumberWatcher(CardFormActivity host) {
        this.host = host;
    }
}
