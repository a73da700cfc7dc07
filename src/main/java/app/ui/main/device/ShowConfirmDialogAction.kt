/*
 * Callback that builds and shows a new BloodPressureTypeDialog on the owner's activity each time
 * it is invoked.
 */
package app.ui.main.device

import app.dialog.prompt.pressure.dialog.BloodPressureTypeDialog
import app.ui.main.fragment.DeviceUtils

class ShowConfirmDialogAction(private val owner: DeviceUtils) : Function0<Unit> {
    override fun invoke() {
        val activity = owner.requireActivity()
        BloodPressureTypeDialog(activity).show()
    }
}
