/*
 * Status-bar helpers built on ImmersionBar: one moves a view below the bar, the other sets the
 * colour of the bar's text.
 */
package app.util.view

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtils {
    /** Pads the view's top by the status bar's height, so its content starts below the bar. */
    fun fitStatusBar(activity: Activity, view: View) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + ImmersionBar.getStatusBarHeight(activity),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /** dark true gives dark status-bar text and icons, for light pages. */
    fun setLightMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
