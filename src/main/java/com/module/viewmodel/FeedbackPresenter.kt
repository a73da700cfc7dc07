/*
 * The view model for feedback: it holds a repository over the remote source and live data for the
 * result.
 */
package com.module.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.request.FeedbackRemoteDataSource
import app.feedback.request.FeedbackRepository
import com.framework.mvvm.BaseViewModel

class FeedbackPresenter : BaseViewModel() {
    val repository = FeedbackRepository(FeedbackRemoteDataSource())

    /** The server's answer, or the error message when the request failed. */
    val feedbackResult = MutableLiveData<String?>()
}
