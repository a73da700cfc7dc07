/*
 * Supplies BaseDialog with the delete-confirm layout; the caller hears the answer only through
 * listener, and only when OK is tapped.
 */
package module.feature.core.util

import android.content.Context
import android.view.View
import app.base.dialog.BaseDialog
import app.util.view.setOnClick
import com.mh.gauge.intelligent.R

/** Asks whether to delete the wish: cancel closes, OK closes and tells the listener. */
class ConfirmDialog(context: Context) : BaseDialog(context) {

    var listener: OnConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_wish_confirm

    override fun initView() {
        findViewById<View>(R.id.tv_confirm_cancel).setOnClick { dismiss() }
        findViewById<View>(R.id.tv_confirm_ok).setOnClick {
            // dismiss runs before the callback, so the listener can open another dialog or close
            // the screen while this one is already closing.
            dismiss()
            listener?.onConfirm()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
