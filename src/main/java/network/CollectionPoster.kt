/*
 * Starts a thread of its own from the constructor and sends the JSON payload there; with no
 * collection URL set, nothing is sent. Reading responseCode waits for the server's answer before
 * disconnecting, and any failure is only logged.
 */
package network

import analytics.tracking.AnalyticsState
import android.content.Context
import app.analytics.util.SessionHelper
import java.net.HttpURLConnection
import java.net.URL

/** Posts one analytics payload to AnalyticsState.collectionUrl on a background thread. */
class CollectionPoster(private val payload: String, context: Context) {
    init {
        val url = AnalyticsState.collectionUrl
        if (url != null) {
            Thread { post(url) }.start()
        }
    }

    private fun post(url: String) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(payload.toByteArray()) }
            connection.responseCode
            connection.disconnect()
        } catch (e: Exception) {
            SessionHelper.logException(javaClass.simpleName, e)
        }
    }
}
