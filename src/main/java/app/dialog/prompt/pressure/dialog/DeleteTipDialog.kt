/*
 * Asks the user to confirm a deletion and picks the question text from type. Cancel only dismisses
 * the dialog, while confirm is forwarded to an optional Listener. Like the sibling dialogs, it
 * places a banner ad and needs an Activity context.
 */
package app.dialog.prompt.pressure.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.mh.gauge.intelligent.R

import app.ad.helper.AdHelper
import app.base.dialog.BaseDialog
import app.util.view.ViewHelper
import app.util.view.setOnClick

class DeleteTipDialog(mContext: Context, val type: Int) :
    BaseDialog(mContext) {
    var mContext = mContext
    var listener: Listener? = null

    interface Listener {
        fun onClick()
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131492925

    override fun initView() {
        val layout = findViewById<FrameLayout>(R.id.fy_delete_tip)

        AdHelper.showBanner(mContext as Activity, layout)

        // Only type 1 asks about deleting all history data. Any other value, such as 0 or 2, shows
        // the prompt about deleting the current day's blood pressure details.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除所有历史数据？"
        } else {
            findViewById<TextView>(R.id.tv_delete_tip).text = "是否确定删除当日的血压详情？"
        }

        findViewById<TextView>(R.id.tv_delete_cancel).setOnClick(
            {
                dismiss()
            })
        findViewById<TextView>(R.id.tv_delete_sure).setOnClick(
            {
                // Nothing dismisses the dialog here, so it stays open unless the listener closes
                // it.
                listener?.onClick()
            })
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }
}
