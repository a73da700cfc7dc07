package app.http.body

import app.stream.source.StreamSource

class StreamBody(
    val delegate: StreamSource,
    name: String,
    filterMerge: Boolean,
    contentType: String,
    contentEncoding: Boolean,
) : ContentBody(contentType, contentEncoding) {

    // Touches the delegate, but the length is always reported as unknown
    override fun contentLength(): Long {
        // Opens the delegate again on every call, and closes it at once.
        delegate.open().close()
        return -1L
    }
}
