/*
 * Starts account deletion: once AdHelper.showInterstitial calls back, it shows a
 * DeleteAccountDialog built with 0 and kept on the fragment. Its confirm goes to
 * CancelConfirmListener for the second step.
 */
package app.ui.main.settings

import app.dialog.prompt.DeleteAccountDialog

import app.util.view.ViewHelper
import app.ad.helper.AdHelper

// 注销账号 点击事件
class CancelAccountClickListener(val fragment: SettingsFragment) : ViewHelper.OnClickEvent {
    override fun onEvent() {
        AdHelper.showInterstitial(fragment.requireActivity()) {
            // The dialog is created only on the first click and reused after that.
            if (fragment.cancelAccountDialog == null) {
                fragment.cancelAccountDialog = DeleteAccountDialog(fragment.requireActivity(), 0)
            }
            fragment.cancelAccountDialog!!.let {
                it.listener = CancelConfirmListener(fragment)
                it.show()
            }
        }
    }
}
