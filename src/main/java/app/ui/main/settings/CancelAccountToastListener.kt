/*
 * Final step of account deletion: on confirm, shows a toast, then posts the fragment's
 * exitRunnable to its handler to run 3000 ms later.
 */
package app.ui.main.settings

import android.widget.Toast

import app.dialog.prompt.DeleteAccountDialog

// 注销成功后延时退出应用
class CancelAccountToastListener(val fragment: SettingsFragment) : DeleteAccountDialog.Callback {
    override fun onConfirm() {
        Toast.makeText(fragment.requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
            .show()
        fragment.handler.postDelayed(fragment.exitRunnable, 3000)
    }
}
