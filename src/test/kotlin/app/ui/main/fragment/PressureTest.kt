/*
 * Robolectric tests that drive the blood-pressure screens of HomeActivity end to end. Readings are
 * put straight into BloodPressureStore, then taps go through the home card, the add dialog in
 * SelectActivity, the detail in ConfirmActivity and HistoryActivity, checking the texts shown, the
 * store and which activities finish. The helpers keep one order: store first, then touch home,
 * whose lazy build reads the store during setup. Every tap idles the main looper, so posted work
 * ends before an assertion, and each started activity is checked by class and then built from the
 * very intent that started it.
 */
package app.ui.main.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.prompt.pressure.dialog.BloodPressureTypeDialog
import app.ui.main.fragment.data.BloodPressureStore
import com.fenvavo.home.HomeActivity
import com.health.tracker.module.record.BloodPressureRecord
import com.health.tracker.web.WebActivity
import com.mh.gauge.intelligent.R
import com.service.core.ui.ConfirmActivity
import com.service.core.ui.SelectActivity
import com.solvatra.app.history.HistoryActivity
import com.tracker.health.module.widget.CalendarView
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
class PressureTest {
    /**
     * getCurrentDate gives year, month and day as an IntArray, used both to build readings and to
     * format expected texts such as year.month.day.
     */
    private val today = PrefUtils.getCurrentDate()
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    /**
     * The time is the date with 8 and 5 appended, so every reading sits at 08:05 of its day, as
     * the detail text expects.
     */
    private fun reading(ssy: Int, szy: Int, day: IntArray = today) =
        BloodPressureRecord(day, day + intArrayOf(8, 5), ssy, szy)

    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the view and starts the activity it asked for. */
    private fun <T : Activity> open(from: Activity, id: Int, kind: Class<T>): T {
        tap(from.findViewById(id))
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(kind.name, intent.component!!.className)
        return Robolectric.buildActivity(kind, intent).setup().get()
    }

    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun tabShowsTodaysLastReadingAndPagesTheCalendar() {
        // Two readings today and a later-saved one on an older day: the card shows today's last
        // reading, 150/70, while tv_xueya_record_type is expected to follow the reading stored
        // last overall, 200/120.
        BloodPressureStore.save(reading(100, 70))
        BloodPressureStore.save(reading(150, 70))
        BloodPressureStore.save(reading(200, 120, intArrayOf(2020, 1, 1)))
        assertEquals("${today[0]}.${today[1]}.${today[2]}", home.text(R.id.tv_xueya_time))
        assertEquals("高血压一期", home.text(R.id.tv_xueya_record))
        assertEquals("150", home.text(R.id.tv_xueya_ssy))
        assertEquals("70", home.text(R.id.tv_xueya_szy))
        assertEquals("高血压三期", home.text(R.id.tv_xueya_record_type))
        val calendar = home.findViewById<CalendarView>(R.id.cv_xueya_calendar)
        // currentPosition is the page of the current month; each arrow moves currentItem one page,
        // and tv_xueya_solar shows year.month of that page as given by monthOf.
        val position = calendar.currentPosition
        assertEquals(today[2], calendar.lastClickDate[1])
        tap(home.findViewById(R.id.iv_xueya_right))
        assertEquals(position + 1, calendar.currentItem)
        val next = calendar.monthOf(position + 1)
        assertEquals("${next[0]}.${next[1]}", home.text(R.id.tv_xueya_solar))
        tap(home.findViewById(R.id.iv_xueya_left))
        assertEquals(position, calendar.currentPosition)
        assertEquals("${today[0]}.${today[1]}", home.text(R.id.tv_xueya_solar))
        // the 15th: days start after the weekday row and the first's weekday
        val page = calendar.calendarPagerAdapter.pages[position]!!
        val cell = page.findViewsWithText("15")
        tap(cell)
        // Tapping a day stores the page and the day number, and the fragment's currentDate takes
        // that day in the month shown.
        assertEquals(listOf(position, 15), calendar.lastClickDate.toList())
        assertEquals(intArrayOf(today[0], today[1], 15).toList(), home.supportFragmentManager.fragments
            .filterIsInstance<DeviceUtils>().single().currentDate.toList())
    }

    private fun View.findViewsWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // FIND_VIEWS_WITH_TEXT matches parts of the text regardless of case, so this equality
        // filter picks the cell whose text is exactly the day.
        return found.first { (it as TextView).text == text }
    }

    @Test
    fun addReadingThroughTheDialogUpdatesTheCard() {
        // With nothing stored, the card shows its no-reading-today text; building SelectActivity
        // opens the input dialog, which dialog() then picks up as the latest.
        assertEquals("今日血压待记录", home.text(R.id.tv_xueya_record))
        val select = open(home, R.id.rl_xueya_add_all, SelectActivity::class.java)
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.et_xueya_ssy).setText("120")
        dialog.findViewById<EditText>(R.id.et_xueya_szy).setText("79")
        tap(dialog.findViewById(R.id.iv_xueya_record_ok))
        // 120/79 lands in the band above normal because 120 reaches the systolic edge although 79
        // stays under 80; OK closes the dialog and finishes SelectActivity.
        assertEquals("正常偏高", home.text(R.id.tv_xueya_record))
        assertEquals("120", home.text(R.id.tv_xueya_record_ssy))
        assertFalse(dialog.isShowing)
        assertTrue(select.isFinishing)
        assertEquals(today.toList(), BloodPressureStore.getAll().single().data.toList())
    }

    @Test
    fun latestReadingPanelOpensDetailAndDeleteRemovesTheDay() {
        // Today's readings are 85/55, then 95/65, so the detail opened from the latest panel shows
        // 95/65 in the normal band; the delete removes both readings of the day and keeps the
        // older 130/85.
        BloodPressureStore.save(reading(130, 85, intArrayOf(2020, 1, 1)))
        BloodPressureStore.save(reading(85, 55))
        BloodPressureStore.save(reading(95, 65))
        val detail = open(home, R.id.rl_xueya_new_all, ConfirmActivity::class.java)
        assertEquals("正常血压", detail.text(R.id.tv_confirm_type))
        assertEquals("${today[0]}.${today[1]}.${today[2]} 08:05", detail.text(R.id.tv_confirm_time))
        tap(detail.findViewById(R.id.tv_confirm_delete))
        tap(dialog().findViewById(R.id.tv_delete_sure))
        assertTrue(detail.isFinishing)
        assertEquals(listOf(130), BloodPressureStore.getAll().map { it.ssy })
        assertEquals("今日血压待记录", home.text(R.id.tv_xueya_record))
        // After the delete there is no reading for today, and the type line falls back to the band
        // of the one reading left, 130/85.
        assertEquals("正常偏高", home.text(R.id.tv_xueya_record_type))
    }

    @Test
    fun historyListsRowsOpensDetailAndDeleteAllEmptiesIt() {
        BloodPressureStore.save(reading(130, 85, intArrayOf(2020, 1, 1)))
        BloodPressureStore.save(reading(95, 65))
        val history = open(home, R.id.tv_xueya_record_more, HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler)
        assertEquals(2, list.adapter!!.itemCount)
        tap(history.findViewById(R.id.iv_history_xueya_delete))
        tap(dialog().findViewById(R.id.tv_delete_sure))
        assertTrue(BloodPressureStore.getAll().isEmpty())
        assertFalse(dialog().isShowing)
        // measure and layout make the RecyclerView create its child views, which getChildAt needs;
        // with the store empty, the single child is the empty-text row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals("暂无记录", (list.getChildAt(0) as TextView).text)
        assertEquals("暂无记录", home.text(R.id.tv_xueya_record_type))
    }

    @Test
    fun historyRowOpensItsDetail() {
        BloodPressureStore.save(reading(130, 85))
        val history = open(home, R.id.tv_xueya_record_more, HistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rv_history_xueya_recycler)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        tap(list.getChildAt(0))
        assertEquals(ConfirmActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        // The detail's reading is taken from the static ConfirmActivity.record, which holds the
        // tapped row's reading after the tap.
        assertEquals(130, ConfirmActivity.record!!.ssy)
    }

    @Test
    fun tipOpensAndClosesTheTypeDialog() {
        tap(home.findViewById(R.id.tv_xueya_tip))
        val dialog = dialog()
        assertTrue(dialog is BloodPressureTypeDialog && dialog.isShowing)
        tap(dialog.findViewById(R.id.iv_xueya_type_close))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun recordNumberLinkLoadsThePage() {
        // The WebView shadow records the last URL it was asked to load, so no page has to load for
        // real.
        val web = open(home, R.id.tv_home_bah, WebActivity::class.java)
        assertEquals("ICP/IP地址/域名信息备案管理系统", web.text(R.id.tv_web_title))
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery",
            shadowOf(web.findViewById<WebView>(R.id.wv_web)).lastLoadedUrl)
    }

    @Test
    fun sixBandsAtTheirEdges() {
        // Each case clears the store, saves one reading and calls refreshRecordCard directly, so
        // the home that is already built redraws from the new store.
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<DeviceUtils>().single()
        // The edges are systolic 90, 120, 140, 160, 180 and diastolic 60, 80, 90, 100, 110, and
        // the higher band of the two values wins; the lowest band needs both values under their
        // edge, so 89/59 is low but 90/0 and 0/60 are normal.
        val cases = listOf(
            89 to 59 to "低血压", 90 to 0 to "正常血压", 0 to 60 to "正常血压", 119 to 79 to "正常血压",
            120 to 0 to "正常偏高", 0 to 80 to "正常偏高", 139 to 89 to "正常偏高", 140 to 0 to "高血压一期",
            0 to 90 to "高血压一期", 159 to 99 to "高血压一期", 160 to 0 to "高血压二期", 0 to 100 to "高血压二期",
            179 to 109 to "高血压二期", 180 to 0 to "高血压三期", 0 to 110 to "高血压三期"
        )
        for ((values, band) in cases) {
            BloodPressureStore.clear()
            BloodPressureStore.save(reading(values.first, values.second))
            fragment.refreshRecordCard()
            assertEquals(band, home.text(R.id.tv_xueya_record))
            assertEquals(band, home.text(R.id.tv_xueya_record_type))
            assertEquals(band, BloodPressureStore.getAll().single().band)
        }
    }

    @Test
    fun emptyOrNonNumericInputIsRefused() {
        // Building SelectActivity on its own opens its input dialog, so the same dialog takes all
        // four cases.
        val select = Robolectric.buildActivity(SelectActivity::class.java).setup().get()
        val dialog = dialog()
        val ok = dialog.findViewById<View>(R.id.iv_xueya_record_ok)
        // A missing or blank value (a lone space counts) gives the first toast, and letters or a
        // decimal give the integer toast; in every case the dialog stays open and nothing is
        // stored.
        for ((ssy, szy, toast) in listOf(
            Triple("", "80", "请输入收缩压和舒张压"), Triple("120", " ", "请输入收缩压和舒张压"),
            Triple("12a", "80", "血压值须为整数"), Triple("120", "80.5", "血压值须为整数")
        )) {
            dialog.findViewById<EditText>(R.id.et_xueya_ssy).setText(ssy)
            dialog.findViewById<EditText>(R.id.et_xueya_szy).setText(szy)
            tap(ok)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
        }
        assertFalse(select.isFinishing)
        assertTrue(BloodPressureStore.getAll().isEmpty())
    }
}
