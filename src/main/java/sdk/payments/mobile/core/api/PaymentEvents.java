package sdk.payments.mobile.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import payment.api.PaymentError;
import payment.api.PaymentPrefs;
import payment.api.PaymentStatus;

/**
 * Hands statuses, errors and the result of the payment flow to the host's callback, in order and on
 * the main thread, whichever thread the flow runs on.
 */
public abstract class PaymentEvents {
    public static void sendEvent(PaymentStatus status) {
        onMainThread(() -> {
            if (PaymentPrefs.callback != null) PaymentPrefs.callback.statusUpdate(status);
        });
    }

    public static void sendError(Context context, PaymentError error) {
        dismissLoading();
        onMainThread(() -> {
            if (PaymentPrefs.callback != null) PaymentPrefs.callback.onEquipaySdkError(error);
        });
    }

    public static void sendResponse(JSONObject response) {
        dismissLoading();
        onMainThread(() -> {
            if (PaymentPrefs.callback != null) PaymentPrefs.callback.onEquipaySdkSuccess(response);
        });
    }

    private static void onMainThread(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    private static void dismissLoading() {
        if (PaymentPrefs.loadingDialog != null) PaymentPrefs.loadingDialog.dismiss();
    }
}
