/*
 * A Robolectric check that a PermissionDialog built on a fully set-up Activity calls its Callback
 * exactly once and closes when bt_quit is clicked.
 */
package app.dialog.prompt

import android.app.Activity
import android.widget.TextView
import com.mh.gauge.intelligent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    @Test
    fun agreeingRunsTheCallback() {
        val dialog = PermissionDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), 7)
        // A counter rather than a flag, so a second call to onConfirm would fail the equals-1
        // check.
        var confirmed = 0
        dialog.listener = object : PermissionDialog.Callback {
            override fun onConfirm() { confirmed++ }
        }
        dialog.show()
        dialog.findViewById<TextView>(R.id.bt_quit).performClick()
        assertEquals(1, confirmed)
        assertFalse(dialog.isShowing)
    }
}
