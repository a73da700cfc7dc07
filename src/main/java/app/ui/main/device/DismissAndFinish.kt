/*
 * Dialog task that, when run, dismisses the dialog first and then finishes the supplied
 * SelectActivity.
 */
package app.ui.main.device

import com.service.core.ui.SelectActivity
import app.base.dialog.BaseDialog

class DismissAndFinish(
    private val dialog: BaseDialog,
    private val activity: SelectActivity
) : BaseDialog.Task {
    override fun run() {
        dialog.dismiss()
        activity.finish()
    }
}
