/*
 * Shows a glucose type dialog with a banner ad; its close icon dismisses it, and nothing is
 * reported back to the caller.
 */
package app.dialog.prompt.glucose.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.mh.gauge.intelligent.R

import app.base.dialog.BaseDialog
import app.ad.helper.AdHelper
import app.util.view.setOnClick

class TypeDialog(mContext: Context) :
    BaseDialog(mContext) {

    @JvmField
    var context: Context = mContext

    override fun getLayoutId(): Int {
        return R.layout.layout_xuetang_type
    }

    override fun initView() {
        // The context is cast to Activity for the banner, so building this with a non-Activity
        // Context throws here.
        AdHelper.showBanner(context as Activity, findViewById<FrameLayout>(R.id.fy_xuetang_type))
        (findViewById<ImageView>(R.id.iv_xuetang_type_close)).setOnClick {
            dismiss()
        }
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        // The width ratio is 0.9 here, larger than the 0.8 used by the delete and record dialogs.
        return 0.9f
    }

}
