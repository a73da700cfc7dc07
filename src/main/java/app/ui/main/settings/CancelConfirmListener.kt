/*
 * Second confirmation of account deletion: shows a separate cached DeleteAccountDialog built with
 * 1. Its listener is reset on each show so confirm reaches CancelAccountToastListener.
 */
package app.ui.main.settings

import app.dialog.prompt.DeleteAccountDialog

// 注销账号 二次确认
class CancelConfirmListener(val fragment: SettingsFragment) :
        DeleteAccountDialog.Callback {
    override fun onConfirm() {
        if (fragment.cancelConfirmDialog == null) {
            fragment.cancelConfirmDialog =
                DeleteAccountDialog(fragment.requireActivity(), 1)
        }
        fragment.cancelConfirmDialog!!.let {
            it.listener = CancelAccountToastListener(fragment)
            it.show()
        }
    
    }
}
