/*
 * Stand-in for the ad service (not rebuilt): banners show nothing, and the code gated behind an
 * interstitial or full-screen ad runs at once.
 */
package app.ad.helper

import android.app.Activity
import android.view.ViewGroup

object AdHelper {
    fun showBanner(activity: Activity, container: ViewGroup) {}

    fun showInterstitial(activity: Activity, afterAd: () -> Unit) {
        afterAd()
    }

    fun showFullScreen(activity: Activity, afterAd: () -> Unit) {
        afterAd()
    }
}
