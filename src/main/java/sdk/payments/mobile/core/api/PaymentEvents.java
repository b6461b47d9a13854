package sdk.payments.mobile.core.api;

import android.content.Context;

import org.json.JSONObject;

import payment.api.PaymentError;
import payment.api.PaymentPrefs;
import payment.api.PaymentStatus;

/** Hands statuses, errors and the result of the payment flow to the host's callback. */
public abstract class PaymentEvents {
    public static void sendEvent(PaymentStatus status) {
        if (PaymentPrefs.cb != null) PaymentPrefs.cb.statusUpdate(status);
    }

    public static void sendError(Context context, PaymentError error) {
        dismissLoading();
        if (PaymentPrefs.cb != null) PaymentPrefs.cb.onEquipaySdkError(error);
    }

    public static void sendResponse(JSONObject response) {
        dismissLoading();
        if (PaymentPrefs.cb != null) PaymentPrefs.cb.onEquipaySdkSuccess(response);
    }

    private static void dismissLoading() {
        if (PaymentPrefs.sdkConfig != null) PaymentPrefs.sdkConfig.dismiss();
    }
}
