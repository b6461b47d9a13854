/*
 * Shows the card payment form as a full-height bottom sheet and returns the entered card to the
 * host activity. onCreateView dismisses the shared PaymentPrefs.loadingDialog and binds every
 * view. It then reads PaymentParams from the host intent, applies its MobileConfig colors, corner
 * radius and payment-method button states, and wires the listeners. Submit shows that loading
 * dialog and runs validateForm, which checks each field and shows inline errors; when everything
 * passes and the checkbox is ticked, it puts the fields into JSON, sets the host's result and
 * finishes the host. Close and cancel both end the host with RESULT_CANCELED.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import payment.api.PaymentPrefs;
import app.cardform.DialogHostActivity;
import payment.config.MobileConfig;
import payment.ui.R;
import payment.model.PaymentParams;
import payment.CardValidator;
import payment.DateFormats;

import org.json.JSONException;
import org.json.JSONObject;

import lookup.StringDecoder;

public class PaymentFormFragment extends BottomSheetDialogFragment implements DateFormats, FormCallback {
    /**
     * Read from the host intent in onCreateView. Its MobileConfig drives the colors, the corner
     * radius and the payment-method buttons.
     */
    public PaymentParams request;

    /**
     * Host activity, cast in onCreateView. onCloseClick and validateForm set its result and finish
     * it.
     */
    public DialogHostActivity activity;

    /**
     * The inflated layout; onCancel passes it on to onCloseClick.
     */
    public View rootView;

    public ImageButton closeButton;

    /**
     * Each input is paired with its TextInputLayout. All are bound in onCreateView; the layouts
     * receive the corner radius and validateForm reads the inputs.
     */
    public TextInputEditText cardHolderNameInput;

    public TextInputLayout cardHolderNameLayout;

    public TextInputEditText cardNumberInput;

    public TextInputLayout cardNumberLayout;

    public TextInputEditText expMonthInput;

    public TextInputLayout expMonthLayout;

    public TextInputEditText expYearInput;

    public TextInputLayout expYearLayout;

    public TextInputEditText securityCodeInput;

    public TextInputLayout securityCodeLayout;

    public TextInputEditText zipInput;

    public TextInputLayout zipLayout;

    /**
     * One error box per field. validateForm collapses each box before checking its field, and
     * showError expands it again.
     */
    public TextView cardNumberError;
    public TextView cardHolderNameError;
    public TextView expDateError;
    public TextView securityCodeError;
    public TextView zipError;
    public TextView checkboxError;

    /**
     * Must be checked before validateForm builds any result.
     */
    public CheckBox signatureCheckBox;

    public ImageButton checkboxInfoButton;

    public ImageButton securityCodeInfoButton;

    /**
     * Submit takes the primary color. The other three payment buttons are tinted, hidden or left
     * as laid out according to their config settings.
     */
    public ExtendedFloatingActionButton submitButton;
    public ExtendedFloatingActionButton creditButton;
    public ExtendedFloatingActionButton echeckButton;
    public ExtendedFloatingActionButton payPalButton;

    /**
     * Runs as the dialog's show listener, which onCreateDialog sets. It sets the sheet container's
     * height to the full display height in pixels, so the sheet fills the screen.
     */
    public final void expandSheet(DialogInterface dialogInterface) {
        // Get the underlying ViewGroup of the BottomSheet, so we can change its height in code
        LinearLayout sheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.bottom_sheet);
        assert sheet != null;
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) requireContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        if(params != null) params.height = height;
        sheet.setLayoutParams(params);
    }

    // Fires when the "Close" button is clicked
    public final void onCloseClick(View view) {
        // dismiss comes first. The decoded cancel message is then both logged and placed in the
        // result intent under a decoded key, and the host finishes with RESULT_CANCELED.
        dismiss();
        String cancelTag = StringDecoder.decode("bu3");
        String cancelMessage = StringDecoder.decode("buk");
        Log.d(cancelTag, cancelMessage);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(StringDecoder.decode("buh"), cancelMessage);
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        activity.finish();
    }

    // Back on the sheet cancels it: the host ends with RESULT_CANCELED, as Close does.
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onCloseClick(rootView);
    }

    public final void onSubmitClick(View v) {
        // Pairs with the dismiss() call on the same loadingDialog in onCreateView.
        PaymentPrefs.loadingDialog.show();
        // validateForm's checked JSONException is rethrown unchecked, so a failure while building
        // the JSON crashes the click instead of showing on the form.
        try {
            validateForm();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Validate payment form.
     *
     * @throws JSONException If json object creation fails.
     */
    public final void validateForm() throws JSONException {
        // Cleared by any failing field check. Every field is checked in turn with no early exit,
        // so all errors show together after one submit.
        boolean allValid = true;
        // Shared message for any empty required field.
        String requiredFieldMsg = StringDecoder.decode("bur");

        // CARDHOLDER NAME VALIDATION
        cardHolderNameError.setText(StringDecoder.decode("bul"));
        // Every field's error box is first reset to a decoded text, zero height and INVISIBLE, so
        // an earlier error vanishes and takes no space; showError restores WRAP_CONTENT and
        // VISIBLE.
        cardHolderNameError.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        cardHolderNameError.setVisibility(View.INVISIBLE);

        // Empty text gets the required message. Otherwise the whole name must match the decoded
        // pattern, since String.matches needs the full string to match.
        if (cardHolderNameInput.getText().toString().isEmpty()) {
            showError(cardHolderNameError, requiredFieldMsg);
            allValid = false;
        } else if (!cardHolderNameInput.getText().toString().matches(StringDecoder.decode("bup"))) {
            showError(cardHolderNameError, StringDecoder.decode("buR"));
            allValid = false;
        }

        // CARD NUMBER VALIDATION
        cardNumberError.setText(StringDecoder.decode("bul"));
        cardNumberError.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        cardNumberError.setVisibility(View.INVISIBLE);

        // Any non-digit character in the raw text fails before CardValidator runs. Only all-digit
        // text reaches isValidCardNumber.
        if (cardNumberInput.getText().toString().isEmpty()) {
            showError(cardNumberError, requiredFieldMsg);
            allValid = false;
        } else if (!TextUtils.isDigitsOnly(cardNumberInput.getText().toString()) ||
                !CardValidator.isValidCardNumber(cardNumberInput.getText().toString(), 0)) {
            showError(cardNumberError, StringDecoder.decode("buC"));
            allValid = false;
        }

        // EXPIRATION DATE VALIDATION
        expDateError.setText(StringDecoder.decode("bul"));
        expDateError.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        expDateError.setVisibility(View.INVISIBLE);

        // Check to see that Month and Year fields are supplied.
        if (expMonthInput.getText().toString().isEmpty() || expYearInput.getText().toString().isEmpty()) {
            showError(expDateError, requiredFieldMsg);
            allValid = false;
        } else {
            // Check the format of the month and year inputs.
            if (!expMonthInput.getText().toString().matches(StringDecoder.decode("buZ")) ||
                    !expYearInput.getText().toString().matches(StringDecoder.decode("buD"))) {
                showError(expDateError, StringDecoder.decode("buy"));
                allValid = false;
            } else {
                // Check to see that the input date is a future date.
                String month = expMonthInput.getText().toString();
                String year = expYearInput.getText().toString();
                // Stays false unless every check below passes, so any gap falls through to the
                // same message as a bad format.
                boolean inFuture = false;
                if (!month.isEmpty() && !year.isEmpty()) {
                    // Double.parseDouble screens for numeric text before Integer.parseInt is used.
                    // The lengths must then be exactly 2 for the month and 4 for the year.
                    boolean numeric = true;
                    try {
                        Double.parseDouble(month);
                        Double.parseDouble(year);
                    } catch (NumberFormatException e) {
                        numeric = false;
                    }
                    if (numeric && month.length() == 2 && year.length() == 4) {
                        int monthNumber = Integer.parseInt(month);
                        // Only months 1 to 12 reach the parser; a month of 13 leaves inFuture
                        // false.
                        if (monthNumber >= 1 && monthNumber <= 12) {
                            Date expiry;
                            try {
                                // Month and year are concatenated before parsing, so 07 and 2031
                                // become 072031 and go to DateFormats.expiryDateFormat. A
                                // ParseException is rethrown unchecked.
                                expiry = DateFormats.expiryDateFormat.parse(month.concat(year));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            // The card is valid through the last day of its expiry month.
                            Calendar end = Calendar.getInstance();
                            end.setTime(expiry);
                            end.add(Calendar.MONTH, 1);
                            // The parsed date plus one month must be strictly later than now. For
                            // example, a parsed date in July 2031 becomes one in August 2031,
                            // which is then compared with System.currentTimeMillis().
                            inFuture = end.getTimeInMillis() > System.currentTimeMillis();
                        }
                    }
                }
                if (!inFuture) {
                    showError(expDateError, StringDecoder.decode("buy"));
                    allValid = false;
                }
            }
        }

        // SECURITY CODE VALIDATION
        securityCodeError.setText(StringDecoder.decode("bul"));
        securityCodeError.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        securityCodeError.setVisibility(View.INVISIBLE);

        // The code must be digits only and fully match the decoded pattern; either failure shows
        // the same decoded message.
        if (securityCodeInput.getText().toString().isEmpty()) {
            showError(securityCodeError, requiredFieldMsg);
            allValid = false;
        } else if (!TextUtils.isDigitsOnly(securityCodeInput.getText().toString()) ||
                !securityCodeInput.getText().toString().matches(StringDecoder.decode("buJ"))) {
            showError(securityCodeError, StringDecoder.decode("buG"));
            allValid = false;
        }

        // ZIP VALIDATION
        zipError.setText(StringDecoder.decode("bul"));
        zipError.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        zipError.setVisibility(View.INVISIBLE);

        // Same rule as the security code, with the zip pattern and its own message.
        if (zipInput.getText().toString().isEmpty()) {
            showError(zipError, requiredFieldMsg);
            allValid = false;
        } else if (!TextUtils.isDigitsOnly(zipInput.getText().toString()) ||
                !zipInput.getText().toString().matches(StringDecoder.decode("buB"))) {
            showError(zipError, StringDecoder.decode("bu7"));
            allValid = false;
        }
        
        // An unchecked box blocks submission without clearing allValid. A checked box hides its
        // error again.
        if(!signatureCheckBox.isChecked()){
            showError(checkboxError, StringDecoder.decode("bu1"));
        } else {
            checkboxError.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            checkboxError.setVisibility(View.INVISIBLE);
            if (allValid) {
                // Reached only when the box is checked and every field passed. The raw field texts
                // go into a JSONObject under decoded keys, with the card number exactly as typed.
                JSONObject cardData = new JSONObject();
                String cardNumber = cardNumberInput.getText().toString();
                cardData.put(StringDecoder.decode("bu0"), cardNumber);
                String cardHolderName = cardHolderNameInput.getText().toString();
                cardData.put(StringDecoder.decode("buV"), cardHolderName);
                String expDateMonth = expMonthInput.getText().toString();
                cardData.put(StringDecoder.decode("buu"), expDateMonth);
                String expDateYear = expYearInput.getText().toString();
                cardData.put(StringDecoder.decode("buA"), expDateYear);
                String securityCode = securityCodeInput.getText().toString();
                cardData.put(StringDecoder.decode("buU"), securityCode);
                String zip = zipInput.getText().toString();
                cardData.put(StringDecoder.decode("bu5"), zip);

                String result = cardData.toString();
                Intent resultIntent = new Intent();
                resultIntent.putExtra(StringDecoder.decode("bue"), result);
                // The serialized JSON goes into the result intent either way. Only when it equals
                // a fixed decoded value does the host get RESULT_CANCELED instead of RESULT_OK,
                // and the host finishes in both cases.
                if (result.equals(StringDecoder.decode("bu4"))) {
                    activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                } else {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                }
                activity.finish();
            }
        }
    }

    /**
     * Sets the message and restores WRAP_CONTENT height and VISIBLE, undoing the zero-height reset
     * done in validateForm. It is static and reads no fragment state.
     */
    public static void showError(TextView errorBox, String errorMsg) {
        errorBox.setText(errorMsg);
        errorBox.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        errorBox.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the end of onCreateView, once every button is bound. The security code dialog goes
     * on the activity's fragment manager and the terms dialog on this fragment's child manager,
     * each under a decoded tag.
     */
    public final void setListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        securityCodeInfoButton.setOnClickListener(view -> new SecurityInfoDialog().show(activity.getSupportFragmentManager(), StringDecoder.decode("bui")));
        checkboxInfoButton.setOnClickListener(view -> new TermsDialog().show(getChildFragmentManager(), StringDecoder.decode("buf")));
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The show listener runs expandSheet each time the dialog is shown, after its views exist.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this::expandSheet);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with the show() call on the same loadingDialog in onSubmitClick.
        PaymentPrefs.loadingDialog.dismiss();

        // Inflated without attaching; the returned view is attached to the dialog.
        rootView = inflater.inflate(R.layout.mobtemplate_us_layout_bottomsheet, container, false);
        // Throws ClassCastException unless the host is a DialogHostActivity.
        activity = (DialogHostActivity) requireActivity();
        // The request must be in the host intent under a decoded key. A missing extra leaves
        // request null, and the getKvm call below then throws NullPointerException.
        request = (PaymentParams)activity.getIntent().getSerializableExtra(StringDecoder.decode("buq"));

        closeButton = rootView.findViewById(R.id.es_close_btn);

        cardHolderNameInput = rootView.findViewById(R.id.es_form_card_holder_name);
        cardHolderNameLayout = rootView.findViewById(R.id.es_form_card_holder_name_layout);

        cardNumberInput = rootView.findViewById(R.id.es_form_card_number);
        cardNumberLayout = rootView.findViewById(R.id.es_form_card_number_layout);

        expMonthInput = rootView.findViewById(R.id.es_form_exp_month);
        expMonthLayout = rootView.findViewById(R.id.es_form_exp_month_layout);

        expYearInput = rootView.findViewById(R.id.es_form_exp_year);
        expYearLayout = rootView.findViewById(R.id.es_form_exp_year_layout);

        securityCodeInput = rootView.findViewById(R.id.es_form_security_code);
        securityCodeLayout = rootView.findViewById(R.id.es_form_security_code_layout);

        zipInput = rootView.findViewById(R.id.es_form_zip);
        zipLayout = rootView.findViewById(R.id.es_form_zip_layout);

        signatureCheckBox = rootView.findViewById(R.id.es_form_checkbox_signature);
        checkboxInfoButton = rootView.findViewById(R.id.es_form_checkbox_info);
        securityCodeInfoButton = rootView.findViewById(R.id.es_form_security_code_info);
        submitButton = rootView.findViewById(R.id.es_form_submit);

        creditButton = rootView.findViewById(R.id.es_pay_credit_btn);
        echeckButton = rootView.findViewById(R.id.es_pay_echeck_btn);
        payPalButton = rootView.findViewById(R.id.es_pay_paypal_btn);

        // TEXT VIEW ERROR FIELDS
        cardNumberError = rootView.findViewById(R.id.es_form_card_number_error);
        cardHolderNameError = rootView.findViewById(R.id.es_form_card_holder_name_error);
        expDateError = rootView.findViewById(R.id.es_form_exp_date_error);
        securityCodeError = rootView.findViewById(R.id.es_form_security_code_error);
        zipError = rootView.findViewById(R.id.es_form_zip_error);
        checkboxError = rootView.findViewById(R.id.es_form_checkbox_error);

        // Every appearance setting below comes from this config. Color.parseColor throws
        // IllegalArgumentException on an unparseable color.
        MobileConfig config = request.getKvm();

        // APPEARANCE SETTINGS
        int primaryColor = Color.parseColor(config.getMob_Appearance_PrimaryColor());
        int secondaryColor = Color.parseColor(config.getMob_Appearance_SecondaryColor());

        // SUBMIT BUTTON
        submitButton.setBackgroundTintList(ColorStateList.valueOf(primaryColor));

        // CREDIT CARD BUTTON
        if (config.getMob_PaymentMethod_CreditCard().equals(StringDecoder.decode("buO"))) {
            if (Build.VERSION.SDK_INT >= 28) {
                creditButton.setOutlineSpotShadowColor(secondaryColor);
            }
            creditButton.setStrokeColor(ColorStateList.valueOf(secondaryColor));
        }
        if (config.getMob_PaymentMethod_CreditCard().equals(StringDecoder.decode("bus"))) {
            creditButton.hide();
            creditButton.setClickable(false);
            creditButton.setEnabled(false);
        }

        // E-CHECK BUTTON
        if (config.getMob_PaymentMethod_eCheck().equals(StringDecoder.decode("buO"))) {
            if (Build.VERSION.SDK_INT >= 28) {
                echeckButton.setOutlineSpotShadowColor(secondaryColor);
            }
            echeckButton.setStrokeColor(ColorStateList.valueOf(secondaryColor));
        }
        if (config.getMob_PaymentMethod_eCheck().equals(StringDecoder.decode("bus"))) {
            echeckButton.hide();
            echeckButton.setClickable(false);
            echeckButton.setEnabled(false);
        }

        // PAYPAL BUTTON
        if (config.getMob_PaymentMethod_PayPal().equals(StringDecoder.decode("buO"))) {
            if (Build.VERSION.SDK_INT >= 28) {
                payPalButton.setOutlineSpotShadowColor(secondaryColor);
            }
            payPalButton.setStrokeColor(ColorStateList.valueOf(secondaryColor));
        }
        if (config.getMob_PaymentMethod_PayPal().equals(StringDecoder.decode("bus"))) {
            payPalButton.hide();
            payPalButton.setClickable(false);
            payPalButton.setEnabled(false);
        }

        // The radius setting must be an integer string, or Integer.parseInt throws
        // NumberFormatException. The value is logged before and after conversion.
        int cornerRadiusSize = Integer.parseInt(config.getMob_Appearance_CornerRadius());
        String cornerRadiusSizeMessage = StringDecoder.decode("buT")+cornerRadiusSize;
        String debugTag = StringDecoder.decode("buE");
        Log.d(debugTag, cornerRadiusSizeMessage);
        // The radius is treated as dp. For example, 8 dp at a density of 2.625 rounds to 21 px.
        int cornerRadiusPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusSize, getResources().getDisplayMetrics()));
        String cornerRadiusPixelsMessage = StringDecoder.decode("buL")+cornerRadiusPixels;
        Log.d(debugTag, cornerRadiusPixelsMessage);
        // EXTENDED FAB CORNER RADIUS
        submitButton.setCornerRadius(cornerRadiusPixels);
        creditButton.setCornerRadius(cornerRadiusPixels);
        echeckButton.setCornerRadius(cornerRadiusPixels);
        payPalButton.setCornerRadius(cornerRadiusPixels);
        // TEXT INPUT LAYOUT CORNER RADIUS
        cardHolderNameLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);
        cardNumberLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);
        expMonthLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);
        expYearLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);
        securityCodeLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);
        zipLayout.setBoxCornerRadii(cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels);

        // Listeners are set last, after every view they touch has been bound.
        setListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView returns. requireNonNull below fails fast when the fragment has
        // no dialog, and the cast assumes the dialog is a BottomSheetDialog.
        super.onViewCreated(view, savedInstanceState);
        // Disable dragging to dismiss and expand sheet to full screen size
        BottomSheetDialog dialog = (BottomSheetDialog) Objects.requireNonNull(getDialog());
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
    }
}
