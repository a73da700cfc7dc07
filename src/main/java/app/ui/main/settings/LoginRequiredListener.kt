/*
 * Click handler that opens LoginActivity only when LoginHelper reports no login; when someone is
 * logged in, nothing happens and no ad is shown.
 */
package app.ui.main.settings

import android.content.Intent

import com.client.account.login.LoginActivity

import app.util.view.ViewHelper
import app.login.util.LoginHelper
import app.ad.helper.AdHelper

// 未登录时打开登录页
class LoginRequiredListener(val fragment: SettingsFragment) : ViewHelper.OnClickEvent {
    override fun onEvent() {
        if (!LoginHelper.isLogin()) {
            AdHelper.showInterstitial(fragment.requireActivity()) {
                val intent = Intent(fragment.requireActivity(), LoginActivity::class.java)
                // Request code 100 marks this launch when its result returns to the fragment.
                fragment.startActivityForResult(intent, 100)
            }
        }
    }
}
