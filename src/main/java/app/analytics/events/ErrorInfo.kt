/*
 * Mutable holder for an exception string and message, both null by default.
 */
package app.analytics.events

data class ErrorInfo (
    var exception : String? = null,
    var message : String? = null
)
