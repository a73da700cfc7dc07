/*
 * Shows a glucose record dialog with a banner ad and reports taps on its OK view through an
 * optional Callback.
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

class RecordDialog(mContext: Context) :
    BaseDialog(mContext) {

    @JvmField
    var context: Context= mContext
    @JvmField
    var callback: Callback? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_xuetang_record
    }

    override fun initView() {
        // The cast needs an Activity context, so any other Context throws here.
        AdHelper.showBanner(context as Activity, findViewById<FrameLayout>(R.id.fy_xuetang_recird))
        (findViewById<TextView>(R.id.iv_xuetang_record_ok)).setOnClick {
            // With a null callback the tap does nothing, and the dialog is not dismissed here
            // either way.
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
