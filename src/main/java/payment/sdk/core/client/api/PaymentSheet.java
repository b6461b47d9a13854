/*
 * Both present methods first run start on the caller's thread. start parses the JSON into
 * PaymentParams, stores the activity, the session info and a shown LoadingDialog in shared static
 * state, and builds a PaymentTokenManager. The flow itself then runs on one background thread: the
 * token path begins with fetchAccessToken, the update path with fetchKvm. Any exception from the
 * flow is logged and reported to the host as error 22 through PaymentEvents, which also dismisses
 * the loading dialog.
 */
package payment.sdk.core.client.api;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.payment.PaymentTokenManager;
import app.ui.LoadingDialog;
import payment.PaymentClient;
import payment.api.ErrorCodes;
import payment.api.PaymentCallback;
import payment.api.PaymentPrefs;
import payment.model.PaymentParams;
import sdk.checkout.mobile.core.data.remote.session.tracking.ClientSessionInfo;
import sdk.payments.mobile.core.api.PaymentEvents;

/**
 * Presents the payment sheet: reads the session parameters from the host's JSON, shows the
 * loading dialog and runs the payment flow off the main thread.
 */
public class PaymentSheet {
    /**
     * Static and single-threaded: flows from every sheet queue behind one another and run in the
     * order they were presented.
     */
    private static final ExecutorService FLOW = Executors.newSingleThreadExecutor();
    private final FragmentActivity activity;

    public PaymentSheet(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Stored statically in PaymentPrefs, where PaymentEvents reads it; without a listener, events
     * are dropped.
     */
    public void setListener(PaymentCallback listener) {
        PaymentPrefs.callback = listener;
    }

    /** Token, configuration, card form, tokenization and payment. */
    public void presentPaymentSheet(String json) {
        PaymentTokenManager manager = start(json);
        FLOW.execute(() -> run(manager, true));
    }

    /** The mobile configuration path, then the card form and payment. */
    public void presentUpdatePaymentSheet(String json) {
        PaymentTokenManager manager = start(json);
        FLOW.execute(() -> run(manager, false));
    }

    private PaymentTokenManager start(String json) {
        PaymentParams params = new Gson().fromJson(json, PaymentParams.class);
        PaymentPrefs.setActivity(activity);
        PaymentPrefs.enabled = true;
        PaymentClient.config = new ClientSessionInfo(activity, params.getCorrelationId(), params.getOrderId(), params.getCustomerId());
        PaymentPrefs.setLoadingDialog(new LoadingDialog(activity));
        PaymentPrefs.loadingDialog.show();
        return new PaymentTokenManager(activity, activity.getApplicationContext(), params);
    }

    private static void run(PaymentTokenManager manager, boolean withToken) {
        try {
            if (withToken) manager.fetchAccessToken();
            else manager.fetchKvm();
        } catch (Exception e) {
            Log.d(PaymentSheet.class.getSimpleName(), e.toString());
            PaymentEvents.sendError(manager.context, ErrorCodes.createError(22));
        }
    }
}
