/*
 * Shows a dialog with a banner ad whose only control is a close icon. Unlike the sibling prompts,
 * it has no listener, so nothing is reported to callers.
 */
package app.dialog.prompt.pressure.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.mh.gauge.intelligent.R

import app.ad.helper.AdHelper
import app.base.dialog.BaseDialog
import app.util.view.ViewHelper
import app.util.view.setOnClick

class BloodPressureTypeDialog constructor(mContext: Context) : BaseDialog(mContext) {
    var mContext = mContext

    override fun getWidthRatio(): Float {
        return 0.9f
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131492934

    override fun initView() {
        val layout = findViewById<FrameLayout>(R.id.fy_xueya_type)

        // Needs an Activity context, because any other Context makes this cast throw
        // ClassCastException.
        AdHelper.showBanner(mContext as Activity, layout)
        findViewById<ImageView>(R.id.iv_xueya_type_close).setOnClick(
            {
                // The dialog handles closing by itself, with no callback to the caller.
                dismiss()
            })
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }
}
