/*
 * Walks the wish list and the wish editor through Robolectric the way a user would. Each step taps
 * a control, then idles the main looper so posted work runs. The editor is built from the intent
 * the list just started, then edited and saved, and the list is paused and resumed before its rows
 * are read. The list activity is a field, and JUnit makes a new instance for each test, so each
 * test gets its own list. Steps have to run in the order tap, next, edit, save, back, because next
 * consumes exactly one started intent.
 */
package com.app.main.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mh.gauge.intelligent.R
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
class WishTest {
    private val list = Robolectric.buildActivity(WishListActivity::class.java).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick(); idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Idles first so the RecyclerView has laid out its rows. findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, and the !! then throws.
     */
    private fun row(a: Activity, rv: Int, i: Int): View {
        idle()
        return a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens the editor the list just started. */
    private fun next(): WishWriteActivity {
        // nextStartedActivity removes the oldest intent the list started, so each call must follow
        // exactly one start from the list.
        val intent = shadowOf(list.get()).nextStartedActivity
        return Robolectric.buildActivity(WishWriteActivity::class.java, intent).setup().get()
    }

    private fun addTag(w: Activity, tag: String) {
        // The add button sits in the last tag row. With two tags the adapter holds 3 items, and
        // the add row is at position 2.
        row(w, R.id.rv_tag, w.findViewById<RecyclerView>(R.id.rv_tag).adapter!!.itemCount - 1)
            .findViewById<View>(R.id.tv_add).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.et_tag).setText(tag)
        d.findViewById<View>(R.id.tv_tag_ok).performClick(); idle()
    }

    private fun back(): Activity {
        // Pausing and resuming the list imitates coming back from the editor, so rows are read
        // only after the list's resume work has run.
        list.pause().resume(); idle(); return list.get()
    }

    @Test
    fun writeEditDelete() {
        assertEquals(View.VISIBLE, list.get().findViewById<View>(R.id.ll_empty).visibility)
        tap(list.get(), R.id.tv_write)
        var w = next()
        assertEquals("记录心愿", text(w, R.id.tv_title))
        w.findViewById<EditText>(R.id.et_content).setText("去旅行")
        addTag(w, "海边"); addTag(w, "山里")
        tap(w, R.id.tv_yes)
        tap(w, R.id.tv_complete_time)
        val d = ShadowDialog.getLatestDialog()
        // DatePicker months count from zero, so month 4 is May, which the screen shows unpadded as
        // 2025-5-20.
        d.findViewById<DatePicker>(R.id.dp_wish_date).updateDate(2025, 4, 20)
        d.findViewById<View>(R.id.tv_date_ok).performClick()
        assertEquals("2025-5-20", text(w, R.id.tv_complete_time))
        tap(w, R.id.tv_save)
        assertTrue(w.isFinishing)

        var l = back()
        assertEquals(View.GONE, l.findViewById<View>(R.id.ll_empty).visibility)
        var r = row(l, R.id.rv_wish, 0)
        assertEquals("去旅行", r.findViewById<TextView>(R.id.tv_wish_content).text)
        assertEquals("已实现 2025-5-20", r.findViewById<TextView>(R.id.tv_wish_complete).text)

        r.performClick()
        w = next()
        assertEquals("编辑心愿", text(w, R.id.tv_title))
        // Two tags plus the add row make 3 items, so the edited wish came back with its tags.
        assertEquals(3, w.findViewById<RecyclerView>(R.id.rv_tag).adapter!!.itemCount)
        w.findViewById<EditText>(R.id.et_content).setText("去看海")
        tap(w, R.id.tv_save)
        l = back()
        // Still one row, so saving an edit replaced the wish rather than adding one.
        assertEquals(1, l.findViewById<RecyclerView>(R.id.rv_wish).adapter!!.itemCount)
        r = row(l, R.id.rv_wish, 0)
        assertEquals("去看海", r.findViewById<TextView>(R.id.tv_wish_content).text)

        r.performClick()
        w = next()
        tap(w, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_ok).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(w.isFinishing)
        assertEquals(View.VISIBLE, back().findViewById<View>(R.id.ll_empty).visibility)
    }

    private fun write(content: String) {
        tap(list.get(), R.id.tv_write)
        val w = next()
        w.findViewById<EditText>(R.id.et_content).setText(content)
        tap(w, R.id.tv_save)
        back()
    }

    private fun contents(count: Int) =
        (0 until count).map { row(list.get(), R.id.rv_wish, it).findViewById<TextView>(R.id.tv_wish_content).text.toString() }

    @Test
    fun aNewWishAfterAnEditKeepsEveryWish() {
        write("A"); write("B")
        // indexOf finds A's row whatever order the list shows the two wishes in.
        row(list.get(), R.id.rv_wish, contents(2).indexOf("A")).performClick()
        val w = next()
        w.findViewById<EditText>(R.id.et_content).setText("A2")
        tap(w, R.id.tv_save)
        back()
        write("C")
        assertEquals(3, list.get().findViewById<RecyclerView>(R.id.rv_wish).adapter!!.itemCount)
        // The rows are sorted because the test makes no claim about their order. What it does
        // require is that the new wish C sits beside the edited A2 and does not replace it.
        assertEquals(listOf("A2", "B", "C"), contents(3).sorted())
    }

    @Test
    fun withNoWishHandedOverTheEditorWritesANewOne() {
        // currentWish is shared through the editor class, so it is cleared before the editor is
        // built without an intent from the list. The title must then be the one for a new wish.
        WishWriteActivity.currentWish = null
        val w = Robolectric.buildActivity(WishWriteActivity::class.java).setup().get()
        assertEquals("记录心愿", text(w, R.id.tv_title))
        w.findViewById<EditText>(R.id.et_content).setText("看海")
        tap(w, R.id.tv_save)
        back()
        assertEquals(listOf("看海"), contents(1))
    }

    @Test
    fun emptyContentAndTagDelete() {
        tap(list.get(), R.id.tv_write)
        val w = next()
        tap(w, R.id.tv_save)
        assertEquals("愿望内容不能为空~", ShadowToast.getTextOfLatestToast())
        // Saving with empty content only shows a toast, and the editor stays open.
        assertFalse(w.isFinishing)

        addTag(w, "a"); addTag(w, "b")
        row(w, R.id.rv_tag, 1).findViewById<View>(R.id.tv_del).performClick()
        // Row 0 reading b after row 1 is deleted fits a newer tag listed ahead of an older one: b,
        // a, add becomes b, add.
        assertEquals("b", row(w, R.id.rv_tag, 0).findViewById<TextView>(R.id.tv_tag).text)
        assertEquals(View.VISIBLE, row(w, R.id.rv_tag, 1).findViewById<View>(R.id.tv_add).visibility)
        assertEquals(2, w.findViewById<RecyclerView>(R.id.rv_tag).adapter!!.itemCount)
    }
}
