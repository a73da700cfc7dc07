package app.ui.main.device

import com.service.core.ui.SelectActivity
import app.base.dialog.WishRepository

class DismissAndFinish(
    private val dialog: WishRepository,
    private val activity: SelectActivity
) : Runnable {
    override fun run() {
        // The dialog closes first, then the given SelectActivity finishes.
        dialog.dismiss()
        activity.finish()
    }
}
