/*
 * Replacement for the span-text library's builder (not served): each segment is its text plus what
 * append() adds; show() puts all segments into the TextView as plain text (spanType is kept, not styled).
 */
package com.text.span

import android.text.SpannableStringBuilder
import android.widget.TextView

class ClickableTextBuilder(private val textView: TextView) {
    private val segments = SpannableStringBuilder()
    var spanType = 0
    var text: String = ""

    /** Ends the current segment and starts an empty one. */
    fun reset() {
        segments.append(text)
        text = ""
        spanType = 0
    }

    fun append(str: String) {
        text += str
    }

    fun show() {
        reset()
        textView.text = segments
    }
}
