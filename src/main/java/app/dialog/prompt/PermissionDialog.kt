/*
 * Explains why a permission is needed, picking the message by a numeric type, and routes the two
 * buttons to private handlers: bt_quit notifies the listener and closes, bt_cancle only closes.
 * The context also serves as the Activity handed to the banner helper, so it must be an Activity.
 */
package app.dialog.prompt

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.mh.gauge.intelligent.R
import app.ad.helper.AdHelper
import app.base.dialog.BaseDialog

class PermissionDialog(context: Context, type: Int) :
    BaseDialog(context) {
    interface Callback {
        fun onConfirm()
    }

    var listener: Callback? = null
    override fun getWidthRatio() = 0.8f
    override fun getLayoutId() = R.layout.dialog_permission
    private var type = type
    private var context: Context? = context

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        listener?.onConfirm()
        dismiss()
    }

    override fun initView() {
        // The cast throws if the dialog was built with a context that is not an Activity.
        AdHelper.showBanner(context as Activity, findViewById(R.id.fl_container))

        // Types 1, 2, 3, 5, 6 and 7 set a message; any other value, such as 4, keeps the layout's
        // own text for tv_content.
        if (type == 1) {
            //照片与音视频
            findViewById<TextView>(R.id.tv_content).text =
                "“" + context?.resources?.getString(com.umeng.umzid.R.string.app_name) + "”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示"
        } else if (type == 2) {
            //相机
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (type == 3) {
            //定位
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        } else if (type == 5) {
            //存储
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        } else if (type == 6) {
            //设备信息权限
            findViewById<TextView>(R.id.tv_content).text =
                "“" + context?.resources?.getString(com.umeng.umzid.R.string.app_name) + "”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用"
        } else if (type == 7) {
            //彩铃
            findViewById<TextView>(R.id.tv_content).text = "开通连续包月业务即可设置彩铃，是否开通？"
            // Only type 7 relabels the buttons, to refuse and agree; other types keep the layout's
            // labels.
            findViewById<TextView>(R.id.bt_cancle).text = "拒绝"
            findViewById<TextView>(R.id.bt_quit).text = "同意"
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener(::onConfirmClick)
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(::onCancelClick)

    }

    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null
}
