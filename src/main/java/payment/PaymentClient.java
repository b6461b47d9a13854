/*
 * Keeps the pending analytics transaction, its receipt and the client session info in static
 * fields shared by all callers, and sends them as one request. submitTransaction wraps the three
 * in an EventTransition and serializes it with Gson. It then runs the HTTP call as a RequestTask
 * on PaymentTokenManager.executor, waits for the result, and clears transaction and receipt.
 * Callers set both events before calling; config is never assigned here and must be set before any
 * send can happen.
 */
package payment;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.payment.PaymentTokenManager;
import app.response.base.BaseResponse;
import net.client.HttpExecutor;
import network.ApiRequestBase;
import network.ApiResponse;
import network.HttpRequest;
import payment.api.PaymentPrefs;
import payment.model.PaymentParams;
import session.model.EventTransition;
import session.model.StatusResponse;
import session.model.event.AdditionalDetail;
import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ClientSessionInfo;
import sdk.checkout.mobile.core.data.remote.session.tracking.ErrorEvent;
import lookup.StringDecoder;

// Holds the current transaction events and submits them.
public abstract class PaymentClient
{
    public static ClientSessionInfo config;
    // store for a single transaction
    public static AnalyticsEvent transaction;
    // store for the transaction
    public static ErrorEvent receipt;

    public static ClientSessionInfo getConfig() {
        return config;
    }

    /**
     * Builds the detail text from the response code and message, joined by a fixed separator
     * string.
     */
    public static AdditionalDetail buildErrorDetail(BaseResponse response) {
        AdditionalDetail errorDetail = new AdditionalDetail();
        errorDetail.setData(response.getResponseCode() + StringDecoder.decode("Hbg9") + response.getResponseMessage());
        return errorDetail;
    }

    // submit the current transaction and receipt, then clear them.
    public static void submitTransaction(PaymentParams params, Activity activity) throws InterruptedException, ExecutionException {

        // When any of the three is missing, the method returns without clearing, so a stored
        // transaction waits for a later receipt.
        if (transaction != null && receipt != null && config != null) {
            // build headers
            HashMap headers = new HashMap();
            headers.put(StringDecoder.decode("Hbgn"), StringDecoder.decode("HbgN"));
            // A null params or null kvm ends the call early through the caught
            // NullPointerException, leaving both events stored.
            try {headers.put("Authorization", params.getKvm().getMob_AccessToken()); } catch (NullPointerException ex) {return;}
            // build request
            EventTransition transit = new EventTransition(transaction, receipt, config);
            String jsonBody = new Gson().toJson(transit, EventTransition.class);
            // Method code 5, with a base URL read from preferences (falling back to a default)
            // followed by a fixed path; fields and query stay null, and the serialized JSON is the
            // body.
            HttpRequest request = new HttpRequest(5,
                    PaymentPrefs.getPreferences(activity).getString(StringDecoder.decode("Hbgg"), StringDecoder.decode("Hbgv"))
                            + StringDecoder.decode("Hbgo"),
                    StringDecoder.decode("Hbgc"),
                    headers,
                    null,
                    null,
                    jsonBody
            );
            HttpExecutor client = new HttpExecutor();
            Future future = PaymentTokenManager.executor.submit(new RequestTask(client, request));
            // Blocks until the task finishes; an exception from execute arrives as
            // ExecutionException, propagates to the caller, and skips the reset below.
            ApiRequestBase apiResponse = (ApiRequestBase) future.get();
            if (apiResponse instanceof ApiResponse) {
                StatusResponse res = (StatusResponse) apiResponse;
            }
            else if (apiResponse instanceof BaseResponse) {
                // nothing is done with an error response
            }
            // reset
            transaction = null;
            // Clearing both means the next submit needs fresh events, while config is kept.
            receipt = null;
        }
    }
}
