/*
 * Robolectric tests of the card entry screens and the payment sheet, driven through their views as
 * a user would. idle runs every task queued on the main looper, so checks that depend on posted
 * work come after it. Native graphics mode lets startIconColour draw the card-type icon into a
 * real bitmap. openSheet builds a DialogHostActivity from PaymentParams whose configuration JSON
 * sets the colours and radius that the sheet test checks.
 */
package app.cardform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.ConfirmDialogFragment;
import app.ui.LoadingDialog;
import app.ui.PaymentFormFragment;
import lookup.StringDecoder;
import payment.api.PaymentPrefs;
import payment.model.PaymentParams;
import payment.ui.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScreensTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour that the card-type icon shows at its centre. */
    private static int startIconColour(CardFormActivity activity, String number) {
        activity.cardNumberField.setText(number);
        idle();
        View icon = activity.cardNumberLayout.findViewById(com.google.android.material.R.id.text_input_start_icon);
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void cardFormGroupsNumberShowsTypeClearsAndConfirmsBack() {
        CardFormActivity activity = Robolectric.buildActivity(CardFormActivity.class).setup().get();
        // By CardTypes.fromNumber, a leading 4 is type 1 and a leading 55 is type 2, so the two
        // numbers must show icons of different colour.
        assertNotEquals(startIconColour(activity, "4111111111111111"), startIconColour(activity, "5555555555554444"));
        // The group separator comes from StringDecoder as it stands.
        String space = StringDecoder.decode("buI");
        activity.cardNumberField.setText("411111111");
        // Nine digits grouped by four: 4111, 1111, then the single 1 left over.
        assertEquals("4111" + space + "1111" + space + "1", activity.cardNumberField.getText().toString());
        assertEquals(TextInputLayout.END_ICON_CUSTOM, activity.cardNumberLayout.getEndIconMode());
        assertNotNull(activity.cardNumberLayout.getEndIconDrawable());
        // The custom end icon clears the field when clicked.
        activity.cardNumberLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("", activity.cardNumberField.getText().toString());

        // Sixteen digits lie inside type 1's length range of 13 to 19 in CardTypes, yet the submit
        // must still show the number error and keep the activity open.
        activity.cardNumberField.setText("4111111111111112");
        activity.findViewById(R.id.es_form_submit).performClick();
        idle();
        assertEquals(activity.getString(R.string.card_number_error), activity.cardNumberError.getText().toString());
        // isShown and a positive height check that the error is laid out, not only given text.
        assertTrue("the number error shows", activity.cardNumberError.isShown() && activity.cardNumberError.getHeight() > 0);
        assertTrue(!activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back does not finish directly; it opens the confirm dialog, found as the first fragment.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof ConfirmDialogFragment);
        // Confirming finishes the activity with RESULT_CANCELED.
        activity.onPositive(dialog);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cardEntryZipWatcherClearsAndResets() {
        CardEntryActivity activity = Robolectric.buildActivity(CardEntryActivity.class).setup().get();
        activity.zipError.setText("error");
        // Typing into the zip field clears the error text set just before and keeps the custom end
        // icon.
        CardEntryActivity.zipText(activity).append("12345");
        assertEquals("", activity.zipError.getText().toString());
        assertEquals(TextInputLayout.END_ICON_CUSTOM, activity.zipLayout.getEndIconMode());

        activity.statusText.setText("changed");
        TextInputLayout numberLayout = activity.findViewById(R.id.es_form_card_number_layout);
        ((TextView) activity.findViewById(R.id.es_form_card_number)).setText("4111");
        assertNotNull(numberLayout.getEndIconDrawable());
        // Clearing the card number also resets statusText to the decoded message, replacing the
        // "changed" text.
        numberLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.es_form_card_number)).getText().toString());
        assertEquals(StringDecoder.decode("buw"), activity.statusText.getText().toString());

        ((TextView) activity.findViewById(R.id.es_form_exp_date)).setText("13/30");
        // Month 13 leaves an error on the expiry layout and the activity open; 12/30 is then
        // accepted and finishes it.
        activity.findViewById(R.id.es_form_submit).performClick();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.es_form_exp_date_layout)).getError());
        assertTrue(!activity.isFinishing());
        ((TextView) activity.findViewById(R.id.es_form_exp_date)).setText("12/30");
        activity.findViewById(R.id.es_form_submit).performClick();
        assertTrue(activity.isFinishing());
    }

    private ActivityController<DialogHostActivity> openSheet() {
        PaymentParams params = new PaymentParams();
        // Primary #1565C0 and secondary #FF6F00 come back with full alpha: 0xFF1565C0 on the
        // submit tint and 0xFFFF6F00 on the credit button stroke. Corner radius 8 gives the
        // rounded card number box.
        params.setKvm("{\"mob_Appearance_PrimaryColor\":\"#1565C0\",\"mob_Appearance_SecondaryColor\":\"#FF6F00\","
                + "\"mob_Appearance_CornerRadius\":\"8\",\"mob_PaymentMethod_CreditCard\":\"'buO'\","
                + "\"mob_PaymentMethod_eCheck\":\"'bus'\",\"mob_PaymentMethod_PayPal\":\"none\"}");
        // The params travel as a Serializable extra under the decoded key.
        Intent intent = new Intent().putExtra(StringDecoder.decode("buq"), params);
        ActivityController<DialogHostActivity> controller = Robolectric.buildActivity(DialogHostActivity.class, intent);
        // Set before setup(), as PaymentSheet.start does, so a loading dialog is in PaymentPrefs
        // while the sheet is created.
        PaymentPrefs.setLoadingDialog(new LoadingDialog(controller.get()));
        controller.setup();
        idle();
        return controller;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void paymentSheetShowsErrorsAppliesAppearanceAndCloses() {
        DialogHostActivity activity = openSheet().get();
        PaymentFormFragment form = (PaymentFormFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Submitting the empty form must show all six error labels checked below.
        form.submitButton.performClick();
        idle();
        for (TextView error : new TextView[]{form.cardHolderNameError, form.cardNumberError, form.expDateError,
                form.securityCodeError, form.zipError, form.checkboxError}) {
            assertEquals(View.VISIBLE, error.getVisibility());
        }
        // the sheet's content scrolls: the errors do not squeeze the submit button
        assertEquals(form.submitButton.getMeasuredHeight(), form.submitButton.getHeight());
        assertTrue(form.submitButton.getHeight() >= form.submitButton.getMinimumHeight());
        assertTrue(form.creditButton.getStrokeWidth() > 0);
        assertEquals(0xFFFF6F00, form.creditButton.getStrokeColor().getDefaultColor());
        assertEquals(StringDecoder.decode("bur"), form.cardNumberError.getText().toString());
        assertTrue(form.cardNumberLayout.getBoxCornerRadiusTopStart() > 0);
        assertEquals(0xFF1565C0, form.submitButton.getBackgroundTintList().getDefaultColor());
        assertEquals(View.VISIBLE, form.creditButton.getVisibility());

        // The security code info button adds a fragment on top of the form.
        form.securityCodeInfoButton.performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 1);
        form.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOnTheSheetCancelsTheHost() {
        DialogHostActivity activity = openSheet().get();
        PaymentFormFragment form = (PaymentFormFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Back on the sheet's own dialog, not on the activity, must still finish the host as
        // cancelled.
        form.requireDialog().onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
