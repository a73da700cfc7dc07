/*
 * Runs as a suspend function over a CoroutineScope: it asks the presenter's repository for the
 * answer to the request and posts the outcome to the presenter's feedbackResult.
 */
package lib.request.common

import com.gitl.model.FeedbackRequest
import com.gitl.model.NetworkResult
import com.module.viewmodel.FeedbackPresenter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The request block that launchRequest runs: sends the feedback and posts the answer. completion is unused. */
class SubmitFeedbackBlock(
    private val presenter: FeedbackPresenter,
    private val request: FeedbackRequest,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Success and Error both post to the same feedbackResult, so one observer gets either the
        // returned data or the error message.
        when (val result = presenter.repository.fetchFeedback(request)) {
            is NetworkResult.Success -> presenter.feedbackResult.postValue(result.data)
            is NetworkResult.Error -> presenter.feedbackResult.postValue(result.message)
        }
    }
}
