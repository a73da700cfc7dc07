/*
 * Shows a confirmation prompt with a banner ad and passes the confirm tap to an optional Listener.
 * initView places the ad and sets up the button. The context must be an Activity because initView
 * casts it for the ad call.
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

class BloodPressureRecordDialog constructor(mContext: Context) : BaseDialog(mContext) {

    interface Listener {
        fun onClick()
    }

    var mContext = mContext
    var listener: Listener? = null
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131492933

    override fun initView() {
        val layout = findViewById<FrameLayout>(R.id.fy_xueya_record)
        // The cast throws ClassCastException if the dialog was built from a non-Activity context.
        AdHelper.showBanner(mContext as Activity, layout)
        findViewById<TextView>(R.id.iv_xueya_record_ok).setOnClick({
            // If no listener is set, the tap does nothing. The dialog does not dismiss itself
            // here.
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
