/*
 * Obtains an access token and a service configuration over HTTP, starts card scanning, and later
 * submits a payment, reporting progress and failures through PaymentEvents and PaymentClient.
 * fetchAccessToken or fetchKvm store the fetched config in settings through setKvm, and either can
 * end by calling initBraintree. initBraintree reads the retry limit and channel from that config
 * and may start CardScanHandler. submitPayment then posts the payment, taking its auth header from
 * the config's Mob_AccessToken. Every request runs as a RequestTask on the shared static executor
 * while the caller blocks on the Future; a failure with a status in retryStatusCodes is resent
 * through submitWithRetry, and a final failure is mapped to an SDK error by handleErrorResponse.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import cardscan.CardScanHandler;

import net.client.HttpExecutor;

import com.google.gson.Gson;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLException;

import network.ApiResponse;
import network.BaseRequest;
import network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import payment.model.PaymentParams;

import sdk.integration.braintree.wrapper.BraintreeTokenizer;
import sdk.payments.mobile.core.api.EnvironmentCodes;
import payment.api.ErrorCodes;
import payment.api.EventKind;
import sdk.payments.mobile.core.api.PaymentEvents;
import payment.api.PaymentPrefs;
import payment.api.SdkMode;
import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ErrorEvent;
import sdk.payments.mobile.core.data.model.auth.AccessTokenResponse;
import sdk.payments.mobile.core.data.model.auth.ConnectionErrorResponse;
import app.response.base.BaseResponse;
import sdk.payments.mobile.core.data.model.service.ServiceConfigResponse;
import sdk.checkout.mobile.core.data.remote.response.ServiceError;
import sdk.payments.mobile.core.data.model.soap.MobileConfig;
import app.response.soap.SoapErrorResponse;
import app.response.graphql.PaymentErrorResponse;
import app.response.graphql.TransactionRecord;

import payment.PaymentClient;
import payment.RequestTask;

import lookup.StringDecoder;

/**
 * Each network call waits on Future.get, so these methods return only after the server answers,
 * and an exception inside RequestTask surfaces as ExecutionException. The executor, maxRetryCount,
 * PaymentClient.transaction and receipt, and PaymentPrefs.enabled are static and shared across
 * instances.
 */
public final class PaymentTokenManager {
    public final Context context;
    /**
     * Carries the caller's credentials and order data in and receives the fetched config through
     * setKvm; PaymentClient.submitTransaction is handed this same object.
     */
    public final PaymentParams settings;
    /**
     * Holds the token from a successful token response, or null after a failure; null skips the
     * config fetch and initBraintree.
     */
    public String accessToken;
    /**
     * Shared by all instances and by the static submitWithRetry; null until the first constructor
     * call.
     */
    public static ExecutorService executor;
    /**
     * Upper bound on the attempt number in submitWithRetry. It stays 0 until initBraintree parses
     * it from the config. With 0, a failed request still gets one retry, because the first retry
     * is attempt 1 and the limit is checked only after that attempt runs.
     */
    public static int maxRetryCount = 0;
    public final Activity activity;
    // HTTP status codes after which a request is retried
    public static final List<Integer> retryStatusCodes = Arrays.asList(500, 501, 503, 504);
    /**
     * Serializes responses into the JSON strings that setKvm, the log calls and
     * PaymentEvents.sendResponse take.
     */
    public static final Gson gson = new Gson();

    public PaymentTokenManager(Activity activityInstance, Context appContext, PaymentParams params) {
        // Replaces the static pool on every construction; the old one finishes its tasks and
        // stops. submitWithRetry is static and uses whichever pool was created last, so it needs
        // at least one instance to exist first.
        if (executor != null) executor.shutdown();
        executor = Executors.newFixedThreadPool(3);
        activity = activityInstance;
        context = appContext;
        settings = params;
    }

    /**
     * Chains two requests: the token request, then the service config request sent with the token
     * in a header. The second request runs only when a token arrived and the preference gate is
     * off. Callers block for both.
     */
    public final void fetchAccessToken() throws InterruptedException, KeyStoreException, NoSuchAlgorithmException, CertificateException, ExecutionException, SSLException {
        PaymentEvents.sendEvent(EventKind.TOKEN_REQUEST.getEvent());
        // Basic authorization from client id and password
        String credentials = settings.getClientId() + StringDecoder.decode("bUE") + settings.getPwd();
        // NO_WRAP keeps the Base64 output free of line breaks, since the value is placed inside a
        // single header.
        String encodedCreds = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode("bUS"), StringDecoder.decode("bUL") + encodedCreds);
        headers.put(StringDecoder.decode("bUQ"), StringDecoder.decode("bUz"));
        headers.put(StringDecoder.decode("bUW"), StringDecoder.decode("bUd"));

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("bUP"), StringDecoder.decode("bUM"));

        // The base URL comes from stored preferences, with a decoded default when none is saved.
        String baseUrl = PaymentPrefs.getPreferences(activity).getString(StringDecoder.decode("bUw"), StringDecoder.decode("bUa"));
        HttpRequest request = new HttpRequest(1, baseUrl + StringDecoder.decode("bUX"), StringDecoder.decode("bUt"), headers, params, null, null);
        HttpExecutor client = new HttpExecutor();
        Future<?> future = executor.submit(new RequestTask(client, request));
        BaseRequest result = (BaseRequest) future.get();

        // A success is read as AccessTokenResponse. Any other result leaves accessToken null; only
        // BaseResponse failures are passed to handleErrorResponse.
        if (result instanceof ApiResponse) {
            accessToken = ((AccessTokenResponse) result).getAccess_token();
        } else {
            if (result instanceof BaseResponse) {
                handleErrorResponse((BaseResponse) result);
            }
            accessToken = null;
        }

        // Without a token nothing below runs: no config fetch, no CONFIG_READY event and no
        // initBraintree.
        if (accessToken != null) {
            PaymentEvents.sendEvent(EventKind.TOKEN_RECEIVED.getEvent());
            PaymentEvents.sendEvent(EventKind.PRIMARY.getEvent());

            // The boolean preference stored under the key String.valueOf(false) gates each later
            // stage; when it is true, the config request is skipped.
            if (!PaymentPrefs.getPreferences(context).getBoolean(String.valueOf(false), false)) {
                // Marks the start of the PRIMARY stage in PaymentClient's static transaction
                // field. Each outcome below then sets PaymentClient.receipt before calling
                // submitTransaction.
                PaymentClient.transaction = new AnalyticsEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));
                // The same header value is sent with this request and is also stored on the config
                // below for later use.
                String headerValue = StringDecoder.decode("bU6") + accessToken;
                HashMap<String, String> authHeaders = new HashMap<>();
                authHeaders.put(StringDecoder.decode("bUS"), headerValue);
                authHeaders.put(StringDecoder.decode("bUQ"), StringDecoder.decode("bUK"));

                HttpRequest configRequest = new HttpRequest(2, PaymentPrefs.getPreferences(activity).getString(StringDecoder.decode("bUw"), StringDecoder.decode("bUa")) + StringDecoder.decode("bUbm"), StringDecoder.decode("bUbb"), authHeaders, null, null, null);
                HttpExecutor client2 = new HttpExecutor();
                Future<?> configFuture = executor.submit(new RequestTask(client2, configRequest));
                BaseRequest configResult = (BaseRequest) configFuture.get();

                if (configResult instanceof ApiResponse) {
                    // The config response is stored as JSON through setKvm, then the header value
                    // is attached to the object getKvm returns; submitPayment reads it back with
                    // getMob_AccessToken.
                    settings.setKvm(gson.toJson((ServiceConfigResponse) configResult));
                    settings.getKvm().setMob_AccessToken(headerValue);
                    PaymentClient.receipt = new ErrorEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));
                    PaymentClient.submitTransaction(settings, activity);
                }

                // Any failure turns PaymentPrefs.enabled off before a retry is tried, and nothing
                // in these methods turns it back on, even when the retry succeeds.
                if (configResult instanceof BaseResponse) {
                    PaymentPrefs.enabled = false;
                    BaseResponse error = (BaseResponse) configResult;
                    int statusCode = error.getResponseCode();

                    // Only 500, 501, 503 and 504 are retried. A 401, for example, goes straight to
                    // the else branch and is reported once, while a 503 is resent through
                    // submitWithRetry starting at attempt 1.
                    if (retryStatusCodes.contains(statusCode)) {
                        BaseRequest retryResult = submitWithRetry(configRequest, 1);

                        if (retryResult instanceof ApiResponse) {
                            settings.setKvm(gson.toJson((ServiceConfigResponse) retryResult));
                            settings.getKvm().setMob_AccessToken(headerValue);
                            PaymentClient.receipt = new ErrorEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));
                            PaymentClient.submitTransaction(settings, activity);
                        }

                        // Once retries run out, the last failure is recorded in the receipt with
                        // its detail from buildErrorDetail and is also mapped to an SDK error.
                        if (retryResult instanceof BaseResponse) {
                            BaseResponse retryError = (BaseResponse) retryResult;
                            ErrorEvent event = new ErrorEvent(EventKind.PRIMARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                            event.setAdditionalDetail(PaymentClient.buildErrorDetail(retryError));
                            PaymentClient.receipt = event;
                            PaymentClient.submitTransaction(settings, activity);
                            handleErrorResponse(retryError);
                        }
                    } else {
                        ErrorEvent event = new ErrorEvent(EventKind.PRIMARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                        event.setAdditionalDetail(PaymentClient.buildErrorDetail(error));
                        PaymentClient.receipt = event;
                        PaymentClient.submitTransaction(settings, activity);
                        handleErrorResponse(error);
                    }
                }
            }

            // Runs whether or not the config request succeeded, as long as a token was obtained;
            // initBraintree then reads whatever config settings holds.
            if (!PaymentPrefs.getPreferences(context).getBoolean(String.valueOf(false), false)) {
                PaymentEvents.sendEvent(EventKind.CONFIG_READY.getEvent());
                initBraintree();
            }
        }
    }

    // Repeats the request while it fails with an error response, up to maxRetryCount attempts
    public static BaseRequest submitWithRetry(HttpRequest request, int attempt) throws InterruptedException, ExecutionException {
        // The number of extra attempts is the larger of 1 and maxRetryCount. With maxRetryCount 3,
        // attempts 1, 2 and 3 are sent, and attempt 3 returns its result whatever it is; with 0 or
        // 1, a single attempt is sent. It uses the static executor, so a constructor must have run
        // first.
        Log.d(StringDecoder.decode("bUH"), StringDecoder.decode("bUb") + attempt);
        HttpExecutor client = new HttpExecutor();
        Future<?> future = executor.submit(new RequestTask(client, request));
        BaseRequest result = (BaseRequest) future.get();

        // An ApiResponse is returned at once, and a result that is neither type is returned
        // without a retry.
        if (!(result instanceof ApiResponse) && result instanceof BaseResponse) {
            if (attempt < maxRetryCount) {
                return submitWithRetry(request, attempt + 1);
            }
        }
        return result;
    }

    /**
     * Works in two passes. The first logs the error and emits an event chosen by its response
     * class. The second maps the HTTP status, refined by class and error codes for 400 and 401, to
     * one ErrorCodes error sent through PaymentEvents.sendError. Every path makes exactly one
     * sendError call.
     */
    public final void handleErrorResponse(BaseResponse error) {
        Log.d(StringDecoder.decode("bU3"), StringDecoder.decode("bUj"));

        // Independent of the chain below, so a connection error gets its NETWORK_ERROR event here
        // and still passes through the class chain and the status switch.
        if (error instanceof ConnectionErrorResponse) {
            PaymentEvents.sendEvent(EventKind.NETWORK_ERROR.getEvent());
        }

        if (error instanceof ServiceError) {
            Log.d(StringDecoder.decode("bU3"), StringDecoder.decode("bUk") + gson.toJson(error, ServiceError.class));
            PaymentEvents.sendEvent(EventKind.SERVICE_ERROR.getEvent());
        } else if (error instanceof SoapErrorResponse) {
            Log.d(StringDecoder.decode("bU3"), StringDecoder.decode("bUh") + gson.toJson(error, SoapErrorResponse.class));
            PaymentEvents.sendEvent(EventKind.SERVICE_ERROR.getEvent());
        } else if (error instanceof PaymentErrorResponse) {
            Log.d(StringDecoder.decode("bU3"), StringDecoder.decode("bUl") + gson.toJson(error, PaymentErrorResponse.class));
            PaymentEvents.sendEvent(EventKind.PAYMENT_ERROR.getEvent());
        } else {
            Log.d(StringDecoder.decode("bU3"), StringDecoder.decode("bUr") + gson.toJson(error, BaseResponse.class));
        }

        String efxCode = StringDecoder.decode("bUp");

        // 504 and every unlisted status fall to the default id, so a 504 that exhausted its
        // retries is reported with id 22.
        switch (error.getResponseCode()) {
            case 400:
                // Only a SOAP error whose detail message equals the decoded value gets id 10;
                // every other 400 gets id 1.
                if (error instanceof SoapErrorResponse && ((SoapErrorResponse) error).getAdditionalErrorDetails().getMessage().equals(StringDecoder.decode("bUJ"))) {
                    PaymentEvents.sendError(context, ErrorCodes.createError(10));
                } else {
                    PaymentEvents.sendError(context, ErrorCodes.createError(1));
                }
                break;
            case 401:
                // A ServiceError carrying the decoded efx code skips to the final else and gets id
                // 14; every other 401 is refined by class below. The early returns end the method
                // just as break would.
                if (!(error instanceof ServiceError) || !((ServiceError) error).getEfxErrorCode().equals(efxCode)) {
                    if (error instanceof SoapErrorResponse) {
                        if (((SoapErrorResponse) error).getEfxErrorCode().equals(efxCode)) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(11));
                            return;
                        }
                        // SOAP 401s without the efx code are split by the fault detail's error
                        // code into ids 1, 11 or 14, with 13 for any other code.
                        String soapCode = ((SoapErrorResponse) error).getAdditionalErrorDetails().getFault().getDetail().getErrorcode();
                        if (soapCode.equals(StringDecoder.decode("bUZ"))) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(1));
                            return;
                        } else if (soapCode.equals(StringDecoder.decode("bUC"))) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(11));
                            return;
                        } else if (soapCode.equals(StringDecoder.decode("bUR"))) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(14));
                            return;
                        } else {
                            PaymentEvents.sendError(context, ErrorCodes.createError(13));
                            return;
                        }
                    } else if (error instanceof PaymentErrorResponse) {
                        String paymentCode = ((PaymentErrorResponse) error).getEfxErrorCode();
                        if (paymentCode.equals(efxCode)) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(14));
                        } else if (paymentCode.equals(StringDecoder.decode("bUD")) || paymentCode.startsWith(StringDecoder.decode("bUy"))) {
                            PaymentEvents.sendError(context, ErrorCodes.createError(1));
                        } else {
                            PaymentEvents.sendError(context, ErrorCodes.createError(13));
                        }
                    } else {
                        // A 401 of any other response class gets id 13.
                        PaymentEvents.sendError(context, ErrorCodes.createError(13));
                    }
                } else {
                    PaymentEvents.sendError(context, ErrorCodes.createError(14));
                }
                break;
            case 500:
                PaymentEvents.sendError(context, ErrorCodes.createError(2));
                break;
            case 501:
                PaymentEvents.sendError(context, ErrorCodes.createError(6));
                break;
            case 503:
                PaymentEvents.sendError(context, ErrorCodes.createError(3));
                break;
            case 999:
                PaymentEvents.sendError(context, ErrorCodes.createError(5));
                break;
            default:
                PaymentEvents.sendError(context, ErrorCodes.createError(22));
                break;
        }
    }

    /**
     * Fetches the mobile config in one request and applies the same store, retry and report
     * handling as the config step of fetchAccessToken. Unlike that method, it stores a
     * MobileConfig and does not set Mob_AccessToken on it.
     */
    public final void fetchKvm() throws InterruptedException, KeyStoreException, NoSuchAlgorithmException, CertificateException, ExecutionException, SSLException {
        PaymentEvents.sendEvent(EventKind.PRIMARY.getEvent());
        PaymentClient.transaction = new AnalyticsEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));

        HashMap<String, String> headers = new HashMap<>();
        // The password goes into its own header behind a decoded prefix, rather than being
        // Base64-encoded together with the client id.
        headers.put(StringDecoder.decode("bU8"), StringDecoder.decode("bUY") + settings.getPwd());
        headers.put(StringDecoder.decode("bU9"), StringDecoder.decode("bUn"));
        headers.put(StringDecoder.decode("bUN"), settings.getClientId());
        headers.put(StringDecoder.decode("bUg"), settings.getEnv());
        headers.put(StringDecoder.decode("bUv"), settings.getCorrelationId());

        String baseUrl = PaymentPrefs.getPreferences(activity).getString(StringDecoder.decode("bUo"), StringDecoder.decode("bUc"));
        HttpRequest request = new HttpRequest(3, baseUrl + StringDecoder.decode("bUF"), StringDecoder.decode("bUI"), headers, null, null, null);

        HttpExecutor client = new HttpExecutor();
        Future<?> future = executor.submit(new RequestTask(client, request));
        BaseRequest result = (BaseRequest) future.get();

        if (result instanceof ApiResponse) {
            settings.setKvm(gson.toJson((MobileConfig) result));
            PaymentClient.receipt = new ErrorEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));
            PaymentClient.submitTransaction(settings, activity);
        }

        if (result instanceof BaseResponse) {
            PaymentPrefs.enabled = false;
            BaseResponse error = (BaseResponse) result;
            int statusCode = error.getResponseCode();

            // The retry limit here is whatever an earlier initBraintree left, or 0 on first use,
            // because initBraintree runs only after this request.
            if (retryStatusCodes.contains(statusCode)) {
                BaseRequest retryResult = submitWithRetry(request, 1);

                if (retryResult instanceof ApiResponse) {
                    settings.setKvm(gson.toJson((MobileConfig) retryResult));
                    PaymentClient.receipt = new ErrorEvent(EventKind.PRIMARY, true, SdkMode.getModeName(PaymentPrefs.environment));
                    PaymentClient.submitTransaction(settings, activity);
                }

                if (retryResult instanceof BaseResponse) {
                    BaseResponse retryError = (BaseResponse) retryResult;
                    ErrorEvent event = new ErrorEvent(EventKind.PRIMARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                    event.setAdditionalDetail(PaymentClient.buildErrorDetail(retryError));
                    PaymentClient.receipt = event;
                    PaymentClient.submitTransaction(settings, activity);
                    handleErrorResponse(retryError);
                }
            } else {
                ErrorEvent event = new ErrorEvent(EventKind.PRIMARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                event.setAdditionalDetail(PaymentClient.buildErrorDetail(error));
                PaymentClient.receipt = event;
                PaymentClient.submitTransaction(settings, activity);
                handleErrorResponse(error);
            }
        }

        // Runs after failures too, since this gate does not need a token. initBraintree may
        // therefore find a config that this call did not set.
        if (!PaymentPrefs.getPreferences(context).getBoolean(String.valueOf(false), false)) {
            PaymentEvents.sendEvent(EventKind.CONFIG_READY.getEvent());
            initBraintree();
        }
    }

    /**
     * Applies the fetched config. It first sets the static retry limit used by later
     * submitWithRetry calls. For the default channel, it then builds a CardScanHandler around this
     * manager and settings, gives it a BraintreeTokenizer built from the config's tokenization
     * key, and launches the scanner.
     */
    public final void initBraintree() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, SSLException {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, before
        // any scanner is created.
        maxRetryCount = Integer.parseInt(settings.getKvm().getMob_MaxRetryCount());
        String channel = settings.getKvm().getMob_Channel();

        // A missing channel is treated as the default one and takes the scanner path; any other
        // channel only gets the retry limit set.
        if (channel == null) {
            channel = StringDecoder.decode("bUbH");
        }

        if (channel.equals(StringDecoder.decode("bUbH"))) {
            CardScanHandler scanner = new CardScanHandler(this, settings, activity, context);
            // The preference is read again before each step, so a change between the two reads can
            // set the tokenizer without launching, or launch without setting it.
            if (!PaymentPrefs.getPreferences(context).getBoolean(String.valueOf(false), false)) {
                scanner.tokenizer = new BraintreeTokenizer(activity, settings.getKvm().getMob_Credentials_BraintreeTokenizationKey());
            }

            if (!PaymentPrefs.getPreferences(context).getBoolean(String.valueOf(false), false)) {
                scanner.launchScanner();
            }
        }
    }

    /**
     * Posts the payment as the SECONDARY stage. On success it forwards the transaction as JSON
     * through PaymentEvents.sendResponse. It reads settings.getKvm(), so a config must have been
     * stored before this call.
     */
    public final void submitPayment(String deviceData) throws InterruptedException, ExecutionException, JSONException {
        PaymentClient.transaction = new AnalyticsEvent(EventKind.SECONDARY, true, SdkMode.getModeName(PaymentPrefs.environment));
        PaymentEvents.sendEvent(EventKind.SECONDARY.getEvent());
        Log.d(StringDecoder.decode("bUG"), StringDecoder.decode("bUB"));

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode("bU7"), StringDecoder.decode("bU1"));
        headers.put(StringDecoder.decode("bU0"), settings.getKvm().getMob_AccessToken());

        HashMap<String, String> body = new HashMap<>();
        // Both the deviceData argument and settings.getDeviceData() are sent, under different
        // decoded keys.
        body.put(StringDecoder.decode("bUV"), deviceData);
        // String.valueOf is needed because the body map holds only strings.
        body.put(StringDecoder.decode("bUu"), String.valueOf(settings.getAmount()));
        body.put(StringDecoder.decode("bUA"), settings.getDeviceData());
        body.put(StringDecoder.decode("bUU"), settings.getOrderId());

        String envName = null;
        // Only environment codes 0 and 1 get a name; for any other code envName stays null, and
        // null is put into the body.
        switch (EnvironmentCodes.getEnvironmentCode(PaymentPrefs.environment)) {
            case 0:
                envName = StringDecoder.decode("bUx");
                break;
            case 1:
                envName = StringDecoder.decode("bU5");
                break;
        }
        body.put(StringDecoder.decode("bU2"), envName);
        body.put(StringDecoder.decode("bUe"), settings.getCustomerId());
        body.put(StringDecoder.decode("bU4"), StringDecoder.decode("bUi"));

        String baseUrl = PaymentPrefs.getPreferences(activity).getString(StringDecoder.decode("bUf"), StringDecoder.decode("bUq"));
        HttpRequest request = new HttpRequest(4, baseUrl + StringDecoder.decode("bUO"), StringDecoder.decode("bUs"), headers, null, body, null);
        HttpExecutor client = new HttpExecutor();
        Future<?> future = executor.submit(new RequestTask(client, request));
        BaseRequest result = (BaseRequest) future.get();

        if (result instanceof ApiResponse) {
            TransactionRecord transaction = (TransactionRecord) result;
            // In environment 1 the total amount is changed by updateAmount before serialization,
            // so the logged and forwarded JSON carry the updated value.
            if (PaymentPrefs.environment == 1) {
                transaction.getTotalAmount().updateAmount();
            }
            // The record goes through Gson to a string and then into a JSONObject for
            // sendResponse; a string org.json cannot parse raises JSONException out of this
            // method.
            JSONObject json = new JSONObject(gson.toJson(transaction));
            Log.d(StringDecoder.decode("bUT"), json.toString());
            PaymentClient.receipt = new ErrorEvent(EventKind.SECONDARY, true, SdkMode.getModeName(PaymentPrefs.environment));
            PaymentClient.submitTransaction(settings, activity);
            PaymentEvents.sendEvent(EventKind.TRANSACTION_COMPLETE.getEvent());
            PaymentEvents.sendResponse(json);
        }

        if (result instanceof BaseResponse) {
            PaymentPrefs.enabled = false;
            BaseResponse error = (BaseResponse) result;
            int statusCode = error.getResponseCode();

            // A success after retries gets the same handling as a first-try success, including the
            // environment 1 amount update.
            if (retryStatusCodes.contains(statusCode)) {
                BaseRequest retryResult = submitWithRetry(request, 1);

                if (retryResult instanceof ApiResponse) {
                    TransactionRecord transaction = (TransactionRecord) retryResult;
                    if (PaymentPrefs.environment == 1) {
                        transaction.getTotalAmount().updateAmount();
                    }
                    JSONObject json = new JSONObject(gson.toJson(transaction));
                    Log.d(StringDecoder.decode("bUT"), json.toString());
                    PaymentClient.receipt = new ErrorEvent(EventKind.SECONDARY, true, SdkMode.getModeName(PaymentPrefs.environment));
                    PaymentClient.submitTransaction(settings, activity);
                    PaymentEvents.sendEvent(EventKind.TRANSACTION_COMPLETE.getEvent());
                    PaymentEvents.sendResponse(json);
                }

                if (retryResult instanceof BaseResponse) {
                    BaseResponse retryError = (BaseResponse) retryResult;
                    ErrorEvent event = new ErrorEvent(EventKind.SECONDARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                    event.setAdditionalDetail(PaymentClient.buildErrorDetail(retryError));
                    PaymentClient.receipt = event;
                    PaymentClient.submitTransaction(settings, activity);
                    handleErrorResponse(retryError);
                }
            } else {
                ErrorEvent event = new ErrorEvent(EventKind.SECONDARY, false, SdkMode.getModeName(PaymentPrefs.environment));
                event.setAdditionalDetail(PaymentClient.buildErrorDetail(error));
                PaymentClient.receipt = event;
                PaymentClient.submitTransaction(settings, activity);
                handleErrorResponse(error);
            }
        }
    }
}
