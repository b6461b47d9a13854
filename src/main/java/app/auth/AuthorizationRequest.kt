package app.auth

import android.net.Uri
import org.json.JSONObject

/** An authorization request: its code, the URL it opens and its metadata. */
class AuthorizationRequest(val requestCode: Int, val url: Uri, val metadata: JSONObject?)

/** Why an authorization request failed. */
class AuthorizationError(message: String, cause: Throwable? = null) : Exception(message, cause)
