/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement,
 * with a banner slot and a body assembled from text pieces. initView wires the sure button to
 * notify the listener and then close, and the cancel button to close only.
 */
package app.dialog.prompt

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.mh.gauge.intelligent.R
import com.text.span.ClickableTextBuilder
import app.ad.helper.AdHelper
import app.base.dialog.BaseDialog
import app.util.view.setOnClick

class CancelPrivacyDialog(val activity: Activity) :
    BaseDialog(activity) {
    interface Callback {
        fun onConfirm()
    }

    /**
     * Set by the caller before the user taps sure; if it is null, tapping sure just closes the
     * dialog.
     */
    var listener: Callback? = null
    override fun getLayoutId() = R.layout.dialog_cancel_privacy
    override fun getWidthRatio() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun initView() {
        AdHelper.showBanner(this.activity, findViewById(R.id.fl_container))
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // The body is built from four literal pieces with the app_name string inserted between
        // them, in this order, and is only rendered by the final show call.
        val builder = ClickableTextBuilder(tvContent)
        builder.reset()
        builder.spanType = 0
        builder.text = "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对"
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.reset()
        builder.spanType = 0
        builder.text = "隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为"
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.reset()
        builder.spanType = 0
        builder.text = "服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供"
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.reset()
        builder.spanType = 0
        builder.text = "的服务。确定撤销?"
        builder.show()
    }
}
