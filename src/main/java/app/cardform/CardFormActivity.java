package app.cardform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BackPressHandler;
import app.ui.CardNumberWatcher;
import app.ui.DialogResultCallback;
import lookup.StringDecoder;
import payment.CardTypes;
import payment.CardValidator;
import payment.ui.R;

/**
 * The card form of environment 2: groups the card number as it is typed, shows the card type, and
 * returns the card to the caller as JSON. Back asks for confirmation first.
 */
public class CardFormActivity extends AppCompatActivity implements DialogResultCallback {
    public TextInputLayout cardNumberLayout;
    public TextView cardNumberError;
    public EditText cardNumberField;
    private EditText holderField;
    private EditText expiryField;
    private EditText securityCodeField;
    private EditText zipField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobtemplate_us_layout);
        cardNumberLayout = findViewById(R.id.es_form_card_number_layout);
        cardNumberError = findViewById(R.id.es_form_card_number_error);
        cardNumberField = findViewById(R.id.es_form_card_number);
        // each card type shows its icon in its own colours, untinted
        cardNumberLayout.setStartIconTintList(null);
        holderField = findViewById(R.id.es_form_card_holder_name);
        expiryField = findViewById(R.id.es_form_exp_date);
        securityCodeField = findViewById(R.id.es_form_security_code);
        zipField = findViewById(R.id.es_form_zip);
        cardNumberField.addTextChangedListener(new CardNumberWatcher(this));
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));
        findViewById(R.id.es_form_submit).setOnClickListener(this::onSubmit);
    }

    private void onSubmit(View view) {
        String digits = cardNumberField.getText().toString().replace(StringDecoder.decode("buI"), "");
        if (!CardValidator.isValidCardNumber(digits, CardTypes.fromNumber(digits))) {
            cardNumberError.setText(R.string.card_number_error);
            cardNumberError.setVisibility(View.VISIBLE);
            return;
        }
        if (!checkExpiry(this, expiryField)) return;
        finishWithCard(this, digits, holderField.getText().toString(), expiryField.getText().toString(),
                securityCodeField.getText().toString(), zipField.getText().toString());
    }

    /** Returns the card as the JSON that the card scan handler reads. */
    static void finishWithCard(Activity activity, String number, String holder, String expiry, String cvv, String zip) {
        try {
            JSONObject card = new JSONObject();
            card.put("cardNumber", number);
            card.put("cardHolderName", holder);
            card.put(StringDecoder.decode("HbN8"), expiry);
            card.put("cvv", cvv);
            card.put("zip", zip);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode("HbN9"), card.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        activity.finish();
    }

    /** Accepts only a two-digit month from 01 to 12, "/" and a two-digit year; else shows the expiry error. */
    static boolean checkExpiry(Activity activity, EditText expiryField) {
        boolean valid = expiryField.getText().toString().matches("(0[1-9]|1[0-2])/\\d{2}");
        TextInputLayout layout = activity.findViewById(R.id.es_form_exp_date_layout);
        layout.setError(valid ? null : activity.getString(R.string.expiration_date_error));
        return valid;
    }

    public static void clearFieldError(TextInputLayout layout, TextView error) {
        layout.setError(null);
        error.setText("");
        error.setVisibility(View.INVISIBLE);
    }

    public static Editable getCardNumberEditable(CardFormActivity host) {
        return host.cardNumberField.getText();
    }

    /** Shows the icon of the card type that the digits name, or the invalid icon. */
    public static void updateCardTypeIcon(CardFormActivity host, String digits) {
        int[] icons = {R.drawable.invalid_card_type, R.drawable.visa, R.drawable.master_card, R.drawable.amex, R.drawable.discover};
        host.cardNumberLayout.setStartIconDrawable(digits.isEmpty() ? R.drawable.credit_card : icons[CardTypes.fromNumber(digits)]);
    }

    /** Leaving is confirmed: the form is cancelled. */
    @Override
    public void onPositive(DialogFragment dialog) {
        dialog.dismiss();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onNegative(DialogFragment dialog) {
        dialog.dismiss();
    }
}
