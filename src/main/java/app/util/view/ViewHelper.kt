/*
 * Click plumbing: an event interface that handleClick runs, and a View extension that takes a
 * lambda.
 */
package app.util.view

import android.view.View

object ViewHelper {
    interface OnClickEvent {
        fun onEvent()
    }

    /** Runs the event for a click that the caller's throttle let through. */
    fun handleClick(event: OnClickEvent, click: Any?) {
        event.onEvent()
    }
}

fun View.setOnClick(click: () -> Unit) {
    // Each click calls the lambda with no view argument.
    setOnClickListener { click() }
}
