/*
 * Logs out once the interstitial calls back: clears the stored login flag, token and phone in
 * PrefUtils, then passes the fragment to SettingsFragment.logout.
 */
package app.ui.main.settings

import common.util.PrefUtils
import app.util.view.ViewHelper
import app.ad.helper.AdHelper

// 退出
class LogoutClickListener(val fragment: SettingsFragment) : ViewHelper.OnClickEvent {
    override fun onEvent() {
        AdHelper.showInterstitial(fragment.requireActivity()) {
            PrefUtils.put("is_login", false)
            PrefUtils.put("login_token", "")
            PrefUtils.put("login_phone", "")
            SettingsFragment.logout(fragment)
        }
    }
}
