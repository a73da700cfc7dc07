/*
 * Something that can open an input stream for reading on demand.
 */
package app.stream.source

interface StreamSource {
    fun open(): java.io.InputStream
}
