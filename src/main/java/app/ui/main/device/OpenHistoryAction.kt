/*
 * Callback that stores the owner in a static field, then starts HistoryActivity from the owner's
 * activity.
 */
package app.ui.main.device

import android.content.Intent
import app.ui.main.fragment.DeviceUtils
import com.solvatra.app.history.HistoryActivity

class OpenHistoryAction(private val owner: DeviceUtils) : Function0<Unit> {
    override fun invoke() {
        val activity = owner.requireActivity()
        // HistoryActivity picks up its owner from a static field
        HistoryActivity.itemKey = owner
        val intent = Intent(activity, HistoryActivity::class.java)
        activity.startActivity(intent)
    }
}
