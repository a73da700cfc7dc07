/*
 * Shows a delete confirmation with a banner ad. It picks one of two prompts by type and hands the
 * user's confirmation to a Callback the caller sets.
 */
package app.dialog.prompt.glucose.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.mh.gauge.intelligent.R

import app.base.dialog.BaseDialog
import app.ad.helper.AdHelper
import app.util.view.setOnClick

class DeleteTipDialog(mContext: Context, val type: Int) :
    BaseDialog(mContext) {

    @JvmField
    var context: Context = mContext
    @JvmField
    var callback: Callback? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_delete_tip
    }

    override fun initView() {
        // The cast needs an Activity context, so building this dialog with any other Context
        // throws here.
        AdHelper.showBanner(context as Activity, findViewById<FrameLayout>(R.id.fy_delete_tip))

        // Type 1 asks about deleting all history data; any other value, such as 0 or 2, asks about
        // the current day's glucose details.
        if (type==1){
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除所有历史数据？"
        }else{
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除当日的血糖详情？"
        }
        (findViewById<TextView>(R.id.tv_delete_cancel)).setOnClick {
            dismiss()
        }
        (findViewById<TextView>(R.id.tv_delete_sure)).setOnClick {
            // The dialog stays open after confirming unless the callback dismisses it, and with no
            // callback set the tap does nothing.
            callback?.onConfirm()
        }
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    interface Callback {
        fun onConfirm()
    }
}
