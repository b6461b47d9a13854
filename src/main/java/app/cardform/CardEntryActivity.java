/*
 * Sets up the card entry layout, gives the zip field a watcher and the card number an end icon
 * that clears it, and submits through CardFormActivity's shared expiry check and result builder.
 * The static helpers give outside listeners access to the zip text and let them restore a field's
 * clearing end icon and clear its error.
 */
package app.cardform;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.ClearAndResetClickListener;
import app.ui.ClearTextClickListener;
import app.ui.FieldTextWatcher;
import payment.ui.R;

/** The card entry form of environment 1: returns the card to the caller as JSON. */
public class CardEntryActivity extends AppCompatActivity {
    public TextView statusText;
    public TextInputLayout zipLayout;
    public TextView zipError;
    private EditText zipField;
    private EditText numberField;
    private EditText expiryField;
    private EditText securityCodeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobtemplate_us_layout_update_card);
        statusText = findViewById(R.id.verbiage_tv);
        zipLayout = findViewById(R.id.es_form_zip_layout);
        zipError = findViewById(R.id.es_form_zip_error);
        zipField = findViewById(R.id.es_form_zip);
        numberField = findViewById(R.id.es_form_card_number);
        expiryField = findViewById(R.id.es_form_exp_date);
        securityCodeField = findViewById(R.id.es_form_security_code);
        zipField.addTextChangedListener(new FieldTextWatcher(this));
        TextInputLayout numberLayout = findViewById(R.id.es_form_card_number_layout);
        numberLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        numberLayout.setEndIconDrawable(R.drawable.close);
        // clears the field's current text, whatever Editable it holds by then
        numberLayout.setEndIconOnClickListener(view -> new ClearAndResetClickListener(this, numberField.getText()).onClick(view));
        findViewById(R.id.es_form_submit).setOnClickListener(this::onSubmit);
    }

    private void onSubmit(View view) {
        // Only the expiry is validated here; when it fails, the form stays open with the error
        // that checkExpiry set.
        if (!CardFormActivity.checkExpiry(this, expiryField)) return;
        // This form has no holder field, so the holder name is returned empty; the card number is
        // sent as the field's full text.
        CardFormActivity.finishWithCard(this, numberField.getText().toString(), "", expiryField.getText().toString(),
                securityCodeField.getText().toString(), zipField.getText().toString());
    }

    public static void clearError(TextInputLayout layout, TextView error) {
        CardFormActivity.clearFieldError(layout, error);
    }

    /** Gives the field an end icon that clears it. */
    public static void resetEndIcon(CardEntryActivity owner, TextInputLayout layout, Editable editable) {
        // Replaces any end icon listener with a ClearTextClickListener over the Editable passed
        // in, fixed at this call, unlike the lambda in onCreate, which reads the field's Editable
        // when tapped.
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        layout.setEndIconDrawable(R.drawable.close);
        layout.setEndIconOnClickListener(new ClearTextClickListener(owner, editable));
    }

    /**
     * Lets static helpers and listeners read the private zip field's live text.
     */
    public static Editable zipText(CardEntryActivity owner) {
        return owner.zipField.getText();
    }
}
