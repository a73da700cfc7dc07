/*
 * Sends feedback to the server over HttpURLConnection on the IO dispatcher. The request is
 * serialised with Gson and posted to the feedback path of the base URL, and the response body is
 * returned as text or raised as an IOException.
 */
package app.feedback.request

import com.gitl.model.FeedbackRequest
import com.google.gson.Gson
import com.mh.gauge.intelligent.R
import common.util.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FeedbackRemoteDataSource {
    /** The feedback server: the system property feedback.base.url, else the feedback_base_url string. */
    private fun baseUrl(): String =
        System.getProperty("feedback.base.url") ?: PrefUtils.context.getString(R.string.feedback_base_url)

    /** POSTs the request as JSON; returns the server's answer, or throws with it when the server refuses. */
    suspend fun requestFeedback(request: FeedbackRequest): String = withContext(Dispatchers.IO) {
        val connection = URL(baseUrl() + "/feedback").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Kotlin's toByteArray encodes as UTF-8, which matches the charset in the header.
            connection.outputStream.use { it.write(Gson().toJson(request).toByteArray()) }
            val ok = connection.responseCode in 200..299
            // Any status outside 2xx reads the error stream instead, so the server's refusal text
            // becomes the exception message.
            val answer = (if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
            if (!ok) throw IOException(answer)
            answer
        } finally {
            // Runs on success and on throw, so the connection is always released.
            connection.disconnect()
        }
    }
}
