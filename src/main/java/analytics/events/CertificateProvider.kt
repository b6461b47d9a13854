/*
 * Decodes certificate text once when the object first loads and hands it out as byte streams.
 */
package analytics.events

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets

import lookup.StringDecoder

object CertificateProvider {
    private val CERTIFICATES = StringDecoder.decode("b4cb")
    /**
     * The decoded text is turned into UTF-8 bytes a single time and kept for all later calls.
     */
    private val certificateByteArray = StringDecoder.decode("b4cY").toByteArray(StandardCharsets.UTF_8)

    /**
     * Each call wraps the same shared byte array in a new stream that starts at position zero.
     */
    fun createCertificateInputStream(): ByteArrayInputStream {
        return ByteArrayInputStream(certificateByteArray)
    }
}
