package analytics.events

/** The outcome of a query handed to a ResultListener. */
data class QueryResult(val success: Boolean, val data: String? = null, val error: AnalyticsException? = null)
