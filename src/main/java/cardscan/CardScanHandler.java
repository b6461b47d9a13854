/*
 * Drives a card-entry round trip. launchScanner picks an entry activity from the session's
 * appearance and environment, and registers handleScanResult as its result callback. On success,
 * the returned JSON becomes a CardDetails that tokenizer tokenizes, with handleAuthResult as the
 * callback. Analytics go into the static PaymentClient.transaction and PaymentClient.receipt
 * fields, which are sent only when both are set: handleScanResult fills the transaction, and
 * handleAuthResult fills the receipt and submits. The constructor does not set tokenizer, so it
 * must be assigned before a successful result arrives.
 */
package cardscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.cardform.CardEntryActivity;
import app.cardform.CardFormActivity;
import app.config.secondary.CardDetails;
import app.config.secondary.CardTokenizer;
import app.config.secondary.TokenizeCallback;
import app.config.secondary.TokenizeResult;
import app.payment.PaymentTokenManager;
import payment.DateFormats;
import payment.PaymentClient;
import payment.api.ErrorCodes;
import payment.api.EventDispatcher;
import payment.api.EventKind;
import payment.api.PaymentPrefs;
import payment.api.SdkMode;
import payment.model.PaymentParams;
import session.model.event.AdditionalDetail;
import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ErrorEvent;
import lookup.StringDecoder;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardScanHandler implements DateFormats
{
    public final PaymentParams session;
    /**
     * Public and non-final so it can be assigned after construction; handleScanResult dereferences
     * it on RESULT_OK, so a null value there throws NullPointerException.
     */
    public CardTokenizer tokenizer;
    public final Activity activity;
    public final Context context;
    public final PaymentTokenManager tokenManager;

    public CardScanHandler(PaymentTokenManager tokenManager, PaymentParams params, Activity hostActivity, Context hostContext)
    {
        this.tokenManager = tokenManager;
        session = params;
        activity = hostActivity;
        context  = hostContext;
    }

    /**
     * Receives the outcome of the activity launched by launchScanner: RESULT_OK tokenizes the
     * entered card, RESULT_CANCELED reports error 23 and submits a cancellation event pair, and
     * any other code only reports error 22.
     */
    public final void handleScanResult(ActivityResult activityResult)
    {
        String expiryKey = StringDecoder.decode("HbN8");
        String resultKey = StringDecoder.decode("HbN9");

        int resultCode = activityResult.getResultCode();

        if (resultCode == Activity.RESULT_OK) {
            EventKind kind = EventKind.CARD_SUBMITTED;
            EventDispatcher.sendEvent(kind.getEvent());
            // Only the transaction half is stored here; the receipt is set in handleAuthResult
            // once tokenization reports, and only then is the pair submitted.
            PaymentClient.transaction = new AnalyticsEvent(kind, true, SdkMode.getModeName(PaymentPrefs.environment));
            Intent data = activityResult.getData();
            CardDetails card          = new CardDetails();
           try {
            // The extra is turned back into text with toString and parsed as a JSON object; a
            // missing key makes get throw JSONException, which is rethrown unchecked, and a
            // non-string value fails the String casts.
            JSONObject obj = new JSONObject(data.getSerializableExtra(resultKey).toString());
            // The expiry value is split at each slash, the first part becoming the month and the
            // second the year; a value with no slash yields one element, so monthYear[1] throws
            // ArrayIndexOutOfBoundsException.
            String [] monthYear = obj.get(expiryKey).toString().split("/");
            card.setNumber((String)obj.get("cardNumber"));
            card.setCardholderName((String)obj.get("cardHolderName"));
            card.setExpirationMonth(monthYear[0]);
            card.setExpirationYear(monthYear[1]);
            card.setCvv((String)obj.get("cvv"));
            card.setPostalCode((String)obj.get("zip"));
           } catch (JSONException e) {
                  throw new RuntimeException(e);
            }

            // tokenize the card.
            TokenizeCallback tokenizeCallback = this::handleAuthResult;
            tokenizer.tokenize(card, tokenizeCallback);
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            // Take appropriate action for this failure.
            EventDispatcher.sendError(context, ErrorCodes.createError(23));
            // create final event
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(EventKind.CARD_FORM_CANCELLED, true, SdkMode.getModeName(PaymentPrefs.environment));
            // This path sets both static events itself, because submitTransaction sends nothing
            // unless transaction, receipt and config are all non-null.
            ErrorEvent err = new ErrorEvent(EventKind.CARD_FORM_CANCELLED, true, SdkMode.getModeName(PaymentPrefs.environment));
            AdditionalDetail details = new AdditionalDetail();
            details.setData(ErrorCodes.getErrorCodeName(23));
            err.setAdditionalDetail(details);
            // attach the same detail to the transaction
            analyticsEvent.setAdditionalDetail(details);
            PaymentClient.transaction = analyticsEvent;
            PaymentClient.receipt = err;
            // lastly submit the event
            try {
                // submitTransaction waits on the request future, so this call blocks until the
                // send finishes; interruption or execution failures are only logged.
                PaymentClient.submitTransaction(session, activity);
            } catch ( ExecutionException | InterruptedException e) {
                Log.d(StringDecoder.decode("HbNN"), e.toString());
            }
        }
        else {
            // report an error for any other result code
            EventDispatcher.sendError(context, ErrorCodes.createError(22));
        }
    }

    /**
     * Success sends the tokenize-success event, stores a successful receipt, submits, then passes
     * the nonce string to tokenManager. Failure with a non-null error logs the message, stores a
     * failed receipt carrying it, submits, and reports error 12. A failure with a null error does
     * nothing, and neither does any other result type.
     */
    public final void handleAuthResult(TokenizeResult result) {
        String tag = StringDecoder.decode("HbNg");
        if (result instanceof TokenizeResult.Success) {
            // payment object carrying credit card info successfully
         if (result != null) {
             EventDispatcher.sendEvent(EventKind.TOKENIZE_SUCCESS.getEvent());
             // record the receipt and submit it
             PaymentClient.receipt = new ErrorEvent(EventKind.CARD_SUBMITTED, true, SdkMode.getModeName(PaymentPrefs.environment));
             try {
                 PaymentClient.submitTransaction(session, activity);
             } catch ( ExecutionException | InterruptedException e) {
                 Log.d(tag, e.toString());
             }
            // hand the nonce to the token manager
             try {
                 // Failures from submitPayment or from reading the nonce are rethrown as
                 // RuntimeException, unlike the logged submit failures just above.
                 tokenManager.submitPayment(((TokenizeResult.Success) result).getNonce().getString());
             } catch (ExecutionException | InterruptedException | JSONException e) {
                 throw new RuntimeException(e);
             }
         }
        } else if (result instanceof TokenizeResult.Failure) {
            // tokenization failed
            TokenizeResult.Failure failure = ((TokenizeResult.Failure) result);
            if (failure.getError() != null) {
                EventDispatcher.sendEvent(EventKind.TOKENIZE_FAILURE.getEvent());
                String reason = failure.getError().getMessage();
                Log.d(tag, reason);
                // store the reason
                ErrorEvent errorEvent = new ErrorEvent(EventKind.CARD_SUBMITTED, false, SdkMode.getModeName(PaymentPrefs.environment));
                AdditionalDetail detail = new AdditionalDetail();
                detail.setData(reason);
                errorEvent.setAdditionalDetail(detail);
                PaymentClient.receipt = errorEvent;
                // submit the receipt
                try {
                    PaymentClient.submitTransaction(session, activity);
                } catch ( ExecutionException | InterruptedException e) {
                    Log.d(tag, e.toString());
                }
                // report the failure
                EventDispatcher.sendError(context, ErrorCodes.createError(12));
            }
        }
    }

    /**
     * The host activity must be a FragmentActivity, or the cast throws ClassCastException; the
     * loading dialog is dismissed before the card form opens.
     */
    public final void launchScanner() {
        // First we dismiss this gui.
        PaymentPrefs.loadingDialog.dismiss();
        ActivityResultRegistry registry = ((FragmentActivity) activity).getActivityResultRegistry();
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback<ActivityResult> callback = this::handleScanResult;

        ActivityResultLauncher<Intent> launcher = registry.register(StringDecoder.decode("HbNb"), contract, callback);

        Intent intent = null;
        // the card form depends on the session's appearance and the environment
        String appearance = session.getKvm().getMob_Appearance();
        // Only this one appearance value gets an activity: environment 2 opens CardFormActivity
        // and environment 1 opens CardEntryActivity. Any other appearance or environment leaves
        // intent null and reports error 4, and a null appearance throws NullPointerException.
        if (appearance.equals(StringDecoder.decode("HbNH"))) {
                if (PaymentPrefs.environment == 2) {
                    intent = new Intent(context, CardFormActivity.class);
                }
                else if (PaymentPrefs.environment == 1) {
                    intent = new Intent(context, CardEntryActivity.class);
                }
        }
        // finally launch it.
        if (intent != null) {
            // The session travels as an extra so the launched form works from the same params.
            intent.putExtra(StringDecoder.decode("HbNY"), session);
            launcher.launch(intent);
        }
        else {
            EventDispatcher.sendError(context, ErrorCodes.createError(4));
        }
    }
}
