package app.ui;

import android.view.View;

/** The actions of a card form's buttons. */
public interface FormCallback {
    void onCloseClick(View view);

    void onSubmitClick(View view);
}
