package app.ui.main.settings

import android.content.Intent

import com.client.account.login.LoginActivity

import app.view.util.ViewHelper
import app.login.util.LoginHelper

// 未登录时打开登录页
class LoginRequiredListener(val fragment: SettingsFragment) : ViewHelper.ClickAction {
    override fun perform() {
        // When already logged in the click does nothing.
        if (!LoginHelper.isLogin()) {
            LoginHelper.runAfterVerify(fragment.requireActivity()) {
                val intent = Intent(fragment.requireActivity(), LoginActivity::class.java)
                // Request code 100 comes back with LoginActivity's result to this fragment.
                fragment.startActivityForResult(intent, 100)
            }
        }
    }
}
