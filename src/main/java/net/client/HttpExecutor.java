/*
 * Turns one HttpRequest into one HttpURLConnection exchange and a typed answer. execute gets the
 * body from bodyOf, sends it, and reads the success or error stream with read. The request's
 * method number then picks the Gson target: responseClass on a 2xx status, errorClass otherwise.
 * parse builds an error object even from a body that is empty or not JSON. One shared Gson serves
 * every call.
 */
package net.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.response.base.BaseResponse;
import app.response.graphql.PaymentErrorResponse;
import app.response.graphql.TransactionRecord;
import app.response.soap.SoapErrorResponse;
import network.ApiRequestBase;
import network.HttpRequest;
import sdk.checkout.mobile.core.data.remote.response.ServiceError;
import sdk.payments.mobile.core.data.model.auth.AccessTokenResponse;
import sdk.payments.mobile.core.data.model.auth.ConnectionErrorResponse;
import sdk.payments.mobile.core.data.model.service.ServiceConfigResponse;
import sdk.payments.mobile.core.data.model.soap.MobileConfig;
import session.model.StatusResponse;

/**
 * Sends one request and reads its answer into the response class of its type: 1 token,
 * 2 configuration, 3 mobile configuration, 4 payment, 5 events. An error status gives the error
 * class of the type with that status; an unreachable server gives a ConnectionErrorResponse (999).
 */
public final class HttpExecutor {
    private static final Gson GSON = new Gson();

    public ApiRequestBase execute(HttpRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Connecting may take up to 10 s and each read up to 30 s. Running out throws
            // SocketTimeoutException, which is an IOException, so a slow server also ends as the
            // 999 answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (request.headers != null) {
                // The header map is iterated raw, so keys and values of any type are sent as their
                // String.valueOf text.
                for (Object entry : request.headers.entrySet()) {
                    Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
                    // a header without a value is not sent
                    if (header.getValue() == null) continue;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            String body = bodyOf(request);
            if (body != null) {
                // Only a request with a body becomes a POST; without one the connection keeps its
                // default GET.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode connects implicitly when nothing was written, so a refused or
            // unreachable server surfaces here as an IOException.
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // A non-2xx status is read from getErrorStream, which can be null; read then gives an
            // empty string.
            String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (ok) {
                return GSON.fromJson(text, responseClass(request.method));
            }
            BaseResponse error = parse(text, errorClass(request.method));
            // The HTTP status and reason phrase replace whatever code and message the parsed body
            // held.
            error.setResponseCode(status);
            error.setResponseMessage(connection.getResponseMessage());
            return error;
        } catch (IOException e) {
            ConnectionErrorResponse error = new ConnectionErrorResponse();
            error.setResponseCode(999);
            error.setResponseMessage(e.toString());
            return error;
        }
    }

    /**
     * Takes the first source that is present: raw body text as it is, then query serialized as
     * JSON, then fields as a form; none of them gives null. For fields {a: "x y", b: 1} the result
     * is a=x+y&b=1, with each key and value URL-encoded as UTF-8 and joined by &.
     */
    private static String bodyOf(HttpRequest request) throws IOException {
        if (request.body != null) return request.body;
        if (request.query != null) return GSON.toJson(request.query);
        if (request.fields == null) return null;
        StringBuilder form = new StringBuilder();
        for (Object entry : request.fields.entrySet()) {
            Map.Entry<?, ?> field = (Map.Entry<?, ?>) entry;
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Types 1 to 4 each get their own answer class; every other number, 5 included, is read as a
     * StatusResponse.
     */
    private static Class<? extends ApiRequestBase> responseClass(int type) {
        switch (type) {
            case 1: return AccessTokenResponse.class;
            case 2: return ServiceConfigResponse.class;
            case 3: return MobileConfig.class;
            case 4: return TransactionRecord.class;
            default: return StatusResponse.class;
        }
    }

    private static Class<? extends BaseResponse> errorClass(int type) {
        switch (type) {
            case 3: return SoapErrorResponse.class;
            case 4: return PaymentErrorResponse.class;
            default: return ServiceError.class;
        }
    }

    /**
     * Gson returns null for empty text, so an empty error body falls through to a fresh instance
     * from the no-argument constructor. A body that is not JSON does the same. A class without an
     * accessible no-argument constructor becomes an IllegalStateException.
     */
    private static BaseResponse parse(String text, Class<? extends BaseResponse> type) {
        try {
            BaseResponse error = GSON.fromJson(text, type);
            if (error != null) return error;
        } catch (JsonParseException ignored) {
            // not JSON: the status alone tells the error
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
