/*
 * Replacement for the one anko call the app makes (anko is not served): start activity T.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts activity T with an explicit Intent; unlike Anko's version, it takes no vararg extras
 * pairs.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
