/*
 * Exception for analytics errors that carries only a message string, with no cause.
 */
package analytics.events

class AnalyticsException(message: String) : Exception(message)
