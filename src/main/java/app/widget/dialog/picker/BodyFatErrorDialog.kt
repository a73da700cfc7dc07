/*
 * A one-button message dialog built on BaseDialog's layout and width handling.
 */
package app.widget.dialog.picker

import android.app.Activity
import android.widget.TextView

import com.mh.gauge.intelligent.R

import app.base.dialog.BaseDialog

/** Tells the user that the waist and weight entered give no body-fat estimate; its button closes it. */
class BodyFatErrorDialog(val activity: Activity) :
    BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_body_fat_error
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_body_fat_ok).setOnClickListener {
            // Goes through BaseDialog.dismiss; no exit animator is overridden here, so the dialog
            // closes at once.
            dismiss()
        }
    }
}
