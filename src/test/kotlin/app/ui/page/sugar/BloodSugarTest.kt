/*
 * Robolectric tests of the blood-glucose tab (ll_two) and the chart tab (ll_three): the card on
 * home, the record dialog, the detail and history screens, their delete dialogs and the band
 * edges. Readings go into RecordCache before HomeActivity is built, then the tab is tapped, and
 * each tap idles the main looper. open takes the activity that home or history has already started
 * and builds it from that intent.
 */
package app.ui.page.sugar

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.DeleteTipDialog
import app.dialog.prompt.glucose.dialog.RecordDialog
import app.dialog.prompt.glucose.dialog.TypeDialog
import app.ui.main.fragment.data.BloodPressureStore
import com.fenvavo.home.HomeActivity
import com.health.tracker.module.record.BloodPressureRecord
import com.mh.gauge.intelligent.R
import com.vellanor.app.ui.HistoryActivity
import com.vellanor.app.ui.RecordDetailActivity
import com.vellanor.data.model.bean.GlucoseRecord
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

@RunWith(RobolectricTestRunner::class)
class BloodSugarTest {
    private val today = PrefUtils.getCurrentDate()
    /**
     * A fixed past day, not the day before today, used to tell today's readings apart from older
     * ones.
     */
    private val yesterday = intArrayOf(2020, 1, 1)

    /**
     * Each reading's time is its day plus 8 and 5, which the screens format as 08:05.
     */
    private fun reading(xtz: Double, day: IntArray = today) = GlucoseRecord(day, day + intArrayOf(8, 5), xtz)

    private fun tap(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    private fun tap(d: Dialog, id: Int) = tap(d.findViewById<View>(id))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The records are saved before the activity is built so that setup reads them; with none
     * given, an empty list is saved.
     */
    private fun home(tab: Int, vararg stored: GlucoseRecord): HomeActivity {
        RecordCache.saveRecords(stored.toList())
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tap(home, tab)
        return home
    }

    private fun <T : Activity> open(from: Activity, kind: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(kind.name, intent.component!!.className)
        return Robolectric.buildActivity(kind, intent).setup().get()
    }

    /**
     * Returns the dialog so a test can check whether OK closed it; a refused value leaves it open.
     */
    private fun add(home: Activity, value: String): RecordDialog {
        tap(home, R.id.rl_xuetang_add_all)
        val dialog = ShadowDialog.getLatestDialog() as RecordDialog
        dialog.findViewById<EditText>(R.id.et_xuetang_record).setText(value)
        tap(dialog, R.id.iv_xuetang_record_ok)
        return dialog
    }

    @Test
    fun tabShowsTodaysBandAndLatestReading() {
        // An older 3.0 and today's 7.0: the card and the type line both show the high band from
        // 7.0, and the date line uses today at 08:05.
        val home = home(R.id.ll_two, reading(3.0, yesterday), reading(7.0))
        assertEquals("高血糖", text(home, R.id.tv_xuetang_record))
        assertEquals("7.0", text(home, R.id.tv_xuetang_xtz))
        assertEquals("高血糖", text(home, R.id.tv_xuetang_record_type))
        assertEquals("${today[0]}.${today[1]}.${today[2]} 08:05", text(home, R.id.tv_xuetang_record_data))
    }

    @Test
    fun addedReadingShowsOnTheCard() {
        val home = home(R.id.ll_two)
        assertEquals("今日血糖待记录", text(home, R.id.tv_xuetang_record))
        // The dialog closes on a valid value, and the saved record carries today's date.
        assertFalse(add(home, "5.2").isShowing)
        assertEquals("正常血糖", text(home, R.id.tv_xuetang_record))
        assertEquals("5.2", text(home, R.id.tv_xuetang_xtz))
        assertEquals(today.toList(), RecordCache.loadRecords().single().data.toList())
    }

    @Test
    fun latestPanelOpensDetailAndDeleteRemovesTheDay() {
        // Today holds 5.0, then 6.5, so the detail shows 6.5; the delete removes both of today's
        // readings and keeps 3.0, which the card's latest value then shows while the band line
        // returns to the no-reading-today text.
        val home = home(R.id.ll_two, reading(3.0, yesterday), reading(5.0), reading(6.5))
        tap(home, R.id.rl_xuetang_new_all)
        val detail = open(home, RecordDetailActivity::class.java)
        assertEquals("6.5", text(detail, R.id.tv_detail_xuetang_xtz))
        assertEquals("高血糖", text(detail, R.id.tv_detail_xuetang_type))
        tap(detail, R.id.tv_detail_xuetang_delete)
        val dialog = ShadowDialog.getLatestDialog() as DeleteTipDialog
        assertEquals("是否确定删除当日的血糖详情？", dialog.findViewById<TextView>(R.id.tv_delete_tip).text)
        tap(dialog, R.id.tv_delete_sure)
        assertEquals(listOf(3.0), RecordCache.loadRecords().map { it.xtz })
        assertTrue(detail.isFinishing)
        assertEquals("今日血糖待记录", text(home, R.id.tv_xuetang_record))
        assertEquals("3.0", text(home, R.id.tv_xuetang_record_xtz))
    }

    @Test
    fun moreOpensHistoryAndDeleteAllEmptiesIt() {
        val home = home(R.id.ll_two, reading(3.0, yesterday), reading(5.0))
        tap(home, R.id.tv_xuetang_record_more)
        val history = open(home, HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler)
        // Two stored readings give two rows; after delete-all the store is empty, the dialog is
        // closed and the only row is the empty-data text.
        assertEquals(2, list.childCount)
        tap(history, R.id.iv_history_xuetang_delete)
        val dialog = ShadowDialog.getLatestDialog() as DeleteTipDialog
        assertEquals("是否确定删除所有历史数据？", dialog.findViewById<TextView>(R.id.tv_delete_tip).text)
        tap(dialog, R.id.tv_delete_sure)
        assertTrue(RecordCache.loadRecords().isEmpty())
        assertFalse(dialog.isShowing)
        assertEquals("暂无数据", (list.getChildAt(0) as TextView).text)
    }

    @Test
    fun historyRowOpensDetail() {
        val home = home(R.id.ll_two, reading(5.0))
        tap(home, R.id.tv_xuetang_record_more)
        val history = open(home, HistoryActivity::class.java)
        tap(history.findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).getChildAt(0))
        assertEquals("5.0", text(open(history, RecordDetailActivity::class.java), R.id.tv_detail_xuetang_xtz))
        // Tapping a history row starts the detail for that reading and finishes history.
        assertTrue(history.isFinishing)
    }

    @Test
    fun tipOpensAndClosesTypeDialog() {
        val home = home(R.id.ll_two)
        tap(home, R.id.tv_xuetang_tip)
        val dialog = ShadowDialog.getLatestDialog() as TypeDialog
        assertTrue(dialog.isShowing)
        tap(dialog, R.id.iv_xuetang_type_close)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun chartListsBothKinds() {
        BloodPressureStore.save(BloodPressureRecord(today, today + intArrayOf(9, 0), 130, 85))
        val home = home(R.id.ll_three, reading(5.0), reading(7.0))
        // Each chart reads its own store: two glucose readings and one pressure reading.
        assertEquals(2, home.findViewById<RecyclerView>(R.id.rv_chart_xuetang).adapter!!.itemCount)
        assertEquals(1, home.findViewById<RecyclerView>(R.id.rv_chart_xueya).adapter!!.itemCount)
    }

    @Test
    fun bandEdges() {
        val home = home(R.id.ll_two)
        val fragment = home.tabTwoFragment!!
        // 3.9 is still low while 3.95 is already normal, and 6.1 is normal while 6.2 is high; each
        // band has its own card background, checked through the drawable's source resource id.
        for ((value, band, card) in listOf(
            Triple(3.9, "低血糖", R.mipmap.card_sugar_low), Triple(3.95, "正常血糖", R.mipmap.card_sugar_normal),
            Triple(6.1, "正常血糖", R.mipmap.card_sugar_normal), Triple(6.2, "高血糖", R.mipmap.card_sugar_high)
        )) {
            RecordCache.saveRecords(listOf(reading(value)))
            // onStatusChanged with an empty string makes the tab already on screen reread
            // RecordCache after each save.
            fragment.onStatusChanged("")
            assertEquals(band, text(home, R.id.tv_xuetang_record))
            assertEquals(band, text(home, R.id.tv_xuetang_record_type))
            assertEquals(card, shadowOf(home.findViewById<View>(R.id.iv_xuetang_bg).background).createdFromResId)
        }
    }

    @Test
    fun emptyOrNonNumericValueIsRefused() {
        val home = home(R.id.ll_two)
        val dialog = add(home, "")
        assertEquals("请输入血糖值", ShadowToast.getTextOfLatestToast())
        // 5..2 does not parse as a number, so it gets the invalid-number toast rather than the
        // empty-value one, while the dialog stays open and nothing is saved.
        dialog.findViewById<EditText>(R.id.et_xuetang_record).setText("5..2")
        tap(dialog, R.id.iv_xuetang_record_ok)
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(RecordCache.loadRecords().isEmpty())
    }
}
