/*
 * Checks that StreamBody.contentLength, asked twice for a one-byte source, returns -1 both times
 * and leaves every stream it opened closed again.
 */
package app.http.body

import app.stream.source.StreamSource
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class StreamBodyTest {
    @Test
    fun askingForTheLengthLeavesNoStreamOpen() {
        // open counts up on each open() and down on each close(), so 0 at the end means opens and
        // closes balanced out, or that nothing was opened at all.
        var open = 0
        val source = object : StreamSource {
            override fun open(): InputStream {
                open++
                return object : ByteArrayInputStream(ByteArray(1)) {
                    override fun close() { open-- }
                }
            }
        }
        val body = StreamBody(source, "file", false, "text/plain", false)
        assertEquals(-1L, body.contentLength())
        assertEquals(-1L, body.contentLength())
        assertEquals(0, open)
    }
}
