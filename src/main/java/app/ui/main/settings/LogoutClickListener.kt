package app.ui.main.settings

import storage.prefs.PrefUtils
import app.view.util.ViewHelper
import app.login.util.LoginHelper

// 退出
class LogoutClickListener(val fragment: SettingsFragment) : ViewHelper.ClickAction {
    override fun perform() {
        // Prefs are cleared and logout runs only after runAfterVerify passes.
        LoginHelper.runAfterVerify(fragment.requireActivity()) {
            PrefUtils.put("is_login", false)
            PrefUtils.put("login_token", "")
            PrefUtils.put("login_phone", "")
            SettingsFragment.logout(fragment)
        }
    }
}
