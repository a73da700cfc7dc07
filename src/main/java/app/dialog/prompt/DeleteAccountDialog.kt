/*
 * Asks the user to confirm account deletion, choosing the button label and an HTML-styled warning
 * by the type passed in, and reports a confirm tap through the listener before closing.
 */
package app.dialog.prompt

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.TextView
import com.mh.gauge.intelligent.R
import app.ad.helper.AdHelper
import app.base.dialog.BaseDialog
import app.util.view.setOnClick

class DeleteAccountDialog(val activity: Activity, private var type: Int) :
    BaseDialog(activity) {
    interface Callback {
        fun onConfirm()
    }

    var listener: Callback? = null
    override fun getLayoutId() = R.layout.dialog_delete_account
    override fun getWidthRatio() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun initView() {
        AdHelper.showBanner(activity, findViewById(R.id.fl_container))
        // Type 1 gets the confirm wording; every other value, including 0 or a negative one, falls
        // to the else branch with the deregister wording.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss, so it fires while the dialog is still showing; a null
        // listener leaves only the close.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
    }
}
