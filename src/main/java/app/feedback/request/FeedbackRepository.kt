/*
 * Fetches feedback for a FeedbackRequest by calling the remote data source inside
 * AppUtils.safeApiCall and returning the NetworkResult it gives.
 */
package app.feedback.request

import com.gitl.model.FeedbackRequest
import com.gitl.model.NetworkResult
import common.util.AppUtils

class FeedbackRepository(
    private val feedbackRemoteDataSource: FeedbackRemoteDataSource
) {
    suspend fun fetchFeedback(request: FeedbackRequest): NetworkResult<String> {
        // The result from safeApiCall is handed back to the caller as it is.
        return AppUtils.safeApiCall { feedbackRemoteDataSource.requestFeedback(request) }.also { result ->
            if (result is NetworkResult.Success) {
            }
        }
    }
}
