/*
 * Reaches the feedback screen from the home screen's fifth tab, then checks both what a user sees
 * and what arrives at a local FeedbackServer over HTTP. The screen is built lazily on first use.
 * The server's address reaches the app through the feedback.base.url system property, which the
 * first test sets after taking a free port and the @After method clears. The send completes off
 * the main thread, so that test sleeps and idles the looper until the screen finishes or ten
 * seconds pass. The refusal test never starts the server and asserts that the screen stays open.
 */
package com.app.ui.activity

import android.content.ClipboardManager
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.fenvavo.home.HomeActivity
import com.mh.gauge.intelligent.R
import feedback.server.FeedbackServer
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {
    private val server = FeedbackServer()

    private val screen by lazy {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tap(home.findViewById(R.id.ll_five))
        tap(home.findViewById(R.id.tv_feedback))
        Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }
    private val feedback get() = screen.get()

    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun submit(phone: String, content: String) {
        feedback.findViewById<EditText>(R.id.et_phone).setText(phone)
        feedback.findViewById<EditText>(R.id.et_idea).setText(content)
        tap(feedback.findViewById(R.id.tv_commit))
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("feedback.base.url")
    }

    @Test
    fun feedbackReachesServerAndItsAnswerIsShown() {
        // FeedbackServer answers 400 when deviceId is blank, so a fixed ANDROID_ID is put in
        // before anything is sent.
        Settings.Secure.putString(feedback.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        System.setProperty("feedback.base.url", "http://127.0.0.1:" + server.start(0))
        tap(feedback.findViewById(R.id.tv_lxkf))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy))
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = feedback.getSystemService(ClipboardManager::class.java)
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())

        assertTrue(feedback.findViewById<View>(R.id.tv_commit).getGlobalVisibleRect(Rect()))
        tap(feedback.findViewById(R.id.rb_gz))
        assertEquals(feedback.getColor(R.color.feedback_type_checked), feedback.findViewById<RadioButton>(R.id.rb_gz).currentTextColor)
        submit("13800138000", " 血压页面打不开 ")
        val end = System.currentTimeMillis() + 10_000
        while (!feedback.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The count is 1 because this test's server is new and holds only this request.
        assertEquals("反馈已收到：1", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
        val got = server.received.single()
        // The spaces around the typed content are gone on arrival.
        assertEquals("血压页面打不开", got["content"].asString)
        assertEquals(3, got["feedbackType"].asInt)
        assertEquals("13800138000", got["contactInformation"].asString)
        // the contact dialog, still open, goes with the finished screen
        screen.pause().stop().destroy()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun badPhoneOrEmptyContentIsRefused() {
        submit("1380013800", "内容")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        submit("13800138000", "   ")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }
}
