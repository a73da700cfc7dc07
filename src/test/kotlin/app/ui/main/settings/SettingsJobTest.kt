/*
 * Robolectric tests of the settings tab reached by tapping ll_five on HomeActivity: logging in and
 * out, cancelling the account and revoking the agreement. The destructive flows are checked by
 * their toast, by home finishing only after the main looper's clock moves 3 seconds, and by what
 * PrefUtils and BloodPressureStore still hold afterwards.
 */
package app.ui.main.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.main.fragment.data.BloodPressureStore
import com.client.account.login.LoginActivity
import com.fenvavo.home.HomeActivity
import com.health.tracker.module.record.BloodPressureRecord
import com.mh.gauge.intelligent.R
import common.util.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    /**
     * Lazy, so a test can put values into PrefUtils and the store before the activity reads them
     * during setup.
     */
    private val home by lazy {
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { tap(it, R.id.ll_five) }
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks tv_sure on the newest dialog, which is how both account-cancel steps and the revoke
     * are accepted.
     */
    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertEndsAfter3s(toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        // idleFor advances the looper clock, running the delayed finish that a plain idle would
        // leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(home.isFinishing)
    }

    @Test
    fun loginShowsUserThenLogoutClearsIt() {
        val user = home.findViewById<TextView>(R.id.tv_user)
        assertEquals("未登录，点击登录", user.text.toString())
        tap(home, R.id.tv_user)
        // Login is started for a result; the test builds LoginActivity from that intent, then
        // hands its result code and intent back to home with receiveResult, standing in for the
        // system's return.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, request.intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<EditText>(R.id.et_login_phone).setText("13800138000")
        tap(login, R.id.tv_login)
        assertTrue(login.isFinishing)
        shadowOf(home).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("13800138000", user.text.toString())

        tap(home, R.id.tv_logout)
        assertEquals("未登录，点击登录", user.text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_logout).visibility)
        // Logout must clear the stored flag and token as well as the view.
        assertFalse(PrefUtils.getBoolean("is_login"))
        assertEquals("", PrefUtils.getString("login_token"))
    }

    @Test
    fun cancelAccountAsksTwiceThenEndsTheAppAndClearsWhatItStored() {
        PrefUtils.put("is_login", true)
        PrefUtils.put("login_phone", "13800138000")
        val today = PrefUtils.getCurrentDate()
        BloodPressureStore.save(BloodPressureRecord(today, today + intArrayOf(8, 0), 120, 80))
        tap(home, R.id.tv_cancel_account)
        // Two dialogs come in a row, told apart by their tv_sure label, and only the second
        // confirm ends the app.
        assertEquals("注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).text.toString())
        confirmLatestDialog()
        assertEquals("确定", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).text.toString())
        confirmLatestDialog()
        assertEndsAfter3s("已注销，3s后将自动退出应用")
        // A fresh HomeActivity proves the clearing reached storage: no reading for today and no
        // user.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals("今日血压待记录", again.findViewById<TextView>(R.id.tv_xueya_record).text.toString())
        tap(again, R.id.ll_five)
        assertEquals("未登录，点击登录", again.findViewById<TextView>(R.id.tv_user).text.toString())
    }

    @Test
    fun revokeAgreementEndsTheAppAndClearsWhatItStored() {
        PrefUtils.put("wish", "[]")
        tap(home, R.id.tv_revoke)
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString()
        assertTrue(content.startsWith("撤销同意隐私政策") && content.endsWith("的服务。确定撤销?"))
        confirmLatestDialog()
        assertEndsAfter3s("已撤销协议，3s后将自动退出应用")
        // getString returns null afterwards, so the wish key is removed rather than rewritten as
        // empty.
        assertEquals(null, PrefUtils.getString("wish"))
    }
}
