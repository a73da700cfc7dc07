/*
 * Callback that launches ConfirmActivity with the owner's current record and passes the owner
 * along.
 */
package app.ui.main.device

import app.ui.main.fragment.DeviceUtils
import com.service.core.ui.ConfirmActivity

class ShowConfirmActivity(private val owner: DeviceUtils) : Function0<Unit> {
    override fun invoke() {
        val params = owner.currentRecord
        // Without a record nothing happens.
        if (params != null) {
            val activity = owner.requireActivity()
            ConfirmActivity.start(activity, params, owner)
        }
    }
}
