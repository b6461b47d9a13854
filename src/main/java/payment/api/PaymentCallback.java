package payment.api;

import org.json.JSONObject;

/**
 * Main SDK<br>
 * callback interface.
 */
public interface PaymentCallback {

    /**
     * Reports a status change.
     *
     * @param paymentStatus
     * SDK informational status.
     */
    void statusUpdate(PaymentStatus paymentStatus);

    /**
     * Reports a successful result.
     *
     * @param arg
     * result data.
     */
    void onEquipaySdkSuccess(JSONObject arg);

    /**
     * Reports an error.
     *
     * @param sdkError
     * the error details.
     */
    void onEquipaySdkError(PaymentError sdkError);
}
