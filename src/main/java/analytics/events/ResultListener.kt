/*
 * Callback interface that receives a QueryResult through its single method.
 */
package analytics.events

interface ResultListener {
    fun onResult(result: QueryResult)
}
