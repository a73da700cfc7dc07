/*
 * Callback that starts SelectActivity from the owner's activity, passing the owner and parameters
 * built from the app id and version.
 */
package app.ui.main.device

import app.ui.main.fragment.DeviceUtils
import com.service.core.ui.SelectActivity
import com.service.core.ui.model.DialogParams
import common.util.AppUtils

class ShowSelectDialogA(private val owner: DeviceUtils) : Function0<Unit> {
    override fun invoke() {
        val activity = owner.requireActivity()
        // The parameters are rebuilt on every call.
        val params = DialogParams(appId = AppUtils.getAppId(), appVersion = AppUtils.getAppVersion())
        SelectActivity.start(activity, params, owner)
    }
}
