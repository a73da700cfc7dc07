/*
 * Answers whether a user is signed in from a stored flag, which reads false if it was never set.
 */
package app.login.util

import common.util.PrefUtils

object LoginHelper {
    /** Signed in while the sign-in screen's "is_login" flag is set. */
    fun isLogin(): Boolean = PrefUtils.getBoolean("is_login")
}
