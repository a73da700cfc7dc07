/*
 * The settings tab. initView wires each row to a click handler, and initData fills the sign-in row
 * from the stored login state. showUser runs again when a result with request code 100 comes back
 * and when the companion's logout is called, so the rows follow sign-in changes.
 */
package app.ui.main.settings

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.dialog.prompt.CancelPrivacyDialog
import app.dialog.prompt.DeleteAccountDialog
import app.login.util.LoginHelper
import app.ui.main.base.BaseFragment
import app.util.view.ViewHelper
import app.util.view.setOnClick
import com.app.ui.activity.FeedbackActivity
import com.mh.gauge.intelligent.R
import common.util.PrefUtils

// 设置页：登录、退出、注销账号、撤销协议、意见反馈
class SettingsFragment : BaseFragment() {
    /**
     * Bound to the main looper, so anything posted to it, such as exitRunnable, runs on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())

    // Ends the app: clears what it stores, then closes every activity of the task.
    val exitRunnable = Runnable {
        // commit writes synchronously, so the stored data is gone before the activities close.
        PrefUtils.clear()
        // finishAffinity closes this activity and those below it in the task; a detached fragment
        // has no activity, and then nothing closes.
        activity?.finishAffinity()
    }
    var cancelAccountDialog: DeleteAccountDialog? = null
    var cancelConfirmDialog: DeleteAccountDialog? = null

    override fun getLayoutId() = R.layout.fragment_settings

    override fun initView() {
        // Rows that take a ViewHelper.OnClickEvent go through row; the revoke and feedback rows
        // use plain lambdas.
        row(R.id.tv_user, LoginRequiredListener(this))
        row(R.id.tv_logout, LogoutClickListener(this))
        row(R.id.tv_cancel_account, CancelAccountClickListener(this))
        requireView().findViewById<View>(R.id.tv_revoke).setOnClick {
            val dialog = CancelPrivacyDialog(requireActivity())
            // The listener is set before show so the dialog has it from the first click.
            dialog.listener = RevokeAgreementToastListener(this)
            dialog.show()
        }
        requireView().findViewById<View>(R.id.tv_feedback).setOnClick {
            startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
        }
    }

    override fun initData() {
        showUser()
    }

    private fun row(id: Int, event: ViewHelper.OnClickEvent) {
        // The null passed as the click argument is not used by handleClick.
        requireView().findViewById<View>(id).setOnClick { ViewHelper.handleClick(event, null) }
    }

    /** The login row shows the signed-in phone; logout is offered only when signed in. */
    private fun showUser() {
        val login = LoginHelper.isLogin()
        requireView().findViewById<TextView>(R.id.tv_user).text =
            if (login) PrefUtils.getString("login_phone") else "未登录，点击登录"
        requireView().findViewById<View>(R.id.tv_logout).visibility = if (login) View.VISIBLE else View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 refreshes the rows, whatever the result code.
        if (requestCode == 100) showUser()
    }

    companion object {
        /**
         * Gives outside callers a way to reach the private showUser, so the rows refresh after a
         * sign-out.
         */
        fun logout(fragment: SettingsFragment) {
            fragment.showUser()
        }
    }
}
