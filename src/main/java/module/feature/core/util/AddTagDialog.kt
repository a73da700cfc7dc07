/*
 * Supplies BaseDialog with the tag-entry layout and wires the OK view in initView; the typed tag
 * reaches the caller only through listener.
 */
package module.feature.core.util

import android.content.Context
import android.view.View
import android.widget.EditText
import app.base.dialog.BaseDialog
import app.util.view.setOnClick
import com.mh.gauge.intelligent.R

/** The add-tag dialog: a text field and OK; OK passes non-empty text to the listener and closes. */
class AddTagDialog(context: Context) : BaseDialog(context) {

    var listener: OnAddListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_wish_tag

    override fun initView() {
        findViewById<View>(R.id.tv_tag_ok).setOnClick {
            val content = findViewById<EditText>(R.id.et_tag).text.toString()
            // Empty text is dropped but the dialog still closes, so OK with nothing typed works as
            // cancel; whitespace-only text is not empty and is passed on.
            if (content.isNotEmpty()) listener?.onAdd(content)
            dismiss()
        }
    }

    interface OnAddListener {
        fun onAdd(content: String)
    }
}
