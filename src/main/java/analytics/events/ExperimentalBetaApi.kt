/*
 * Declares a parameterless marker annotation kept in compiled output but not visible through
 * reflection.
 */
package analytics.events

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalBetaApi
