package app.cardform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PaymentFormFragment;

/** Hosts the payment form bottom sheet; the sheet sets this activity's result and finishes it. */
public class DialogHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            new PaymentFormFragment().show(getSupportFragmentManager(), PaymentFormFragment.class.getSimpleName());
        }
    }
}
