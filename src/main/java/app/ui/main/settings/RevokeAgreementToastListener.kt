/*
 * Confirm callback for CancelPrivacyDialog: shows a toast, then posts the fragment's exitRunnable
 * to its handler to run after 3000 ms, like account deletion.
 */
package app.ui.main.settings

import android.widget.Toast

import app.dialog.prompt.CancelPrivacyDialog

// 撤销协议后延时退出应用
class RevokeAgreementToastListener(val fragment: SettingsFragment) : CancelPrivacyDialog.Callback {
    override fun onConfirm() {
        Toast.makeText(
            fragment.requireActivity(),
            "已撤销协议，3s后将自动退出应用",
            Toast.LENGTH_SHORT
        ).show()
        fragment.handler.postDelayed(fragment.exitRunnable, 3000)
    }

}
