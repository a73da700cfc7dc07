package app.ui.main.device

import app.ui.main.device.dialog.ConfirmDialog

class ShowConfirmDialogAction(private val owner: DeviceUtils) : Function0<Unit> {
    override fun invoke() {
        val activity = owner.requireActivity()
        // A new dialog is built on every invocation; none is kept or reused.
        ConfirmDialog(activity).show()
    }
}
