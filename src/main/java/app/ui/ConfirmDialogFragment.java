/*
 * Builds a two-button confirm dialog and reports the user's choice to its host activity. onCreate
 * runs before onCreateDialog; it stores the activity and casts it to DialogResultCallback, so a
 * host that does not implement that interface fails with ClassCastException. onCreateDialog puts
 * custom title and message views on a styled Material builder. PositiveClickListener and
 * NegativeClickListener forward button taps to the stored callback.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import payment.ui.R;

import lookup.StringDecoder;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Read by both click listeners; it is set only in onCreate.
     */
    public DialogResultCallback listener;

    public FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        listener = (DialogResultCallback) getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout.LayoutParams lParams;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.mob_Template_US_CancelDialog);

        TextView titleTextView = new AppCompatTextView(activity, null, 0);
        titleTextView.setText(StringDecoder.decode("bun"));
        // Padding values are raw pixels while text sizes are scaled sp, so the spacing does not
        // follow the user's font scale the way the text does.
        titleTextView.setPadding(40, 30, 40, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(20);
        titleTextView.setTypeface(null, Typeface.BOLD);
        builder.setCustomTitle(titleTextView);

        TextView messageTextView = new AppCompatTextView(activity, null, 0);
        messageTextView.setText(StringDecoder.decode("buN"));
        messageTextView.setPadding(60, 10, 60, 10);
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setTextColor(Color.BLACK);
        messageTextView.setTextSize(15);

        builder.setView(messageTextView);

        PositiveClickListener positiveButtonListener = new PositiveClickListener(this);
        builder.setPositiveButton(StringDecoder.decode("bug"), positiveButtonListener);

        NegativeClickListener negativeButtonListener = new NegativeClickListener(this);
        builder.setNegativeButton(StringDecoder.decode("buv"), negativeButtonListener);

        AlertDialog alertDialog = builder.create();
        // show() must come before getButton, which returns null until the dialog has been created.
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // Both buttons share one LayoutParams object with weight 10, so they split the row
        // equally. The cast assumes each button sits in a LinearLayout.
        lParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        lParams.weight = 10;
        positiveButton.setLayoutParams(lParams);
        positiveButton.setTextColor(Color.BLACK);
        negativeButton.setLayoutParams(lParams);
        negativeButton.setTextColor(Color.BLACK);
        return alertDialog;
    }
}
