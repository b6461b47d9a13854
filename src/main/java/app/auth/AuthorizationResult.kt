package app.auth

import android.net.Uri
import org.json.JSONObject

/**
 * Represents the result of a user's interaction with an
 * authorization request where they attempted to complete the
 * authorization flow.
 */
sealed class AuthorizationResult {
    /**
     * The result from a user interaction to return to the
     * application from a authorization request, completing the
     * authorization scenario.
     */
    class Success(
        /**
         * The URI used in the callback that is completing the
         * authorization flow.
         */
        val returnUrl: Uri,

        /** The request code of the original request */
        val requestCode: Int,

        /** The original URL of the request process */
        val requestUrl: Uri,

        /** Metadata of the original request */
        val requestMetadata: JSONObject?
    ) : AuthorizationResult() {

        /** Constructs an instance from the actual authorization request [originalRequest] */
        constructor(returnUrl: Uri, originalRequest: AuthorizationRequest)
                : this(returnUrl,
                originalRequest.requestCode,
                originalRequest.url,
                originalRequest.metadata)
    }

    /**
     * The result of a cancellation to the authorization
     * flow on the part of the user.
     */
    object Cancellation : AuthorizationResult()

    /**
     * The result of a failure of the request.
     */
    class Failure(
        /** Underlying error */
        val error: AuthorizationError) : AuthorizationResult()
}
