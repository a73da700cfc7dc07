/*
 * A request body's content type and encoding flag; its length is -1 unless overridden.
 */
package app.http.body

abstract class ContentBody(val contentType: String, val contentEncoding: Boolean) {
    open fun contentLength(): Long = -1L
}
