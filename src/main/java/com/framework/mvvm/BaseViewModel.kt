/*
 * A base view model that gives subclasses one way to start coroutines tied to the view model's
 * lifetime.
 */
package com.framework.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs the request on the main thread in the view model's scope; it ends when the view model is cleared. */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)
}
