/*
 * Fragment that shows a blood-pressure status card for today, a month calendar and a card for the
 * most recently saved record, and sends taps to ad-gated actions. initView reads the current date,
 * sets up the CalendarView (preselected day, page count, starting page), fills both cards and
 * wires throttled click handlers. Each card reads the full list from BloodPressureStore.
 * refreshRecordCard uses the last record dated today, and updateRecordView uses the last record
 * overall. When onStatusChanged fires, both cards are refilled and the calendar returns to today's
 * month with today marked.
 */
package app.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ad.helper.AdHelper
import app.ui.main.base.BaseFragment
import app.ui.main.fragment.data.BloodPressureStore
import app.ui.main.fragment.listener.RecordStatusListener
import app.ui.main.device.EmptyAction
import app.ui.main.device.NoOpAction2
import app.ui.main.device.OpenHistoryAction
import app.ui.main.device.ShowConfirmActivity
import app.ui.main.device.ShowConfirmDialogAction
import app.ui.main.device.ShowSelectDialogA
import app.ui.main.device.ShowSelectDialogB
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import com.tracker.health.module.widget.CalendarPageListener
import com.tracker.health.module.widget.CalendarPagerAdapter
import com.tracker.health.module.widget.CalendarView
import com.health.tracker.module.record.BloodPressureRecord
import com.health.tracker.web.WebActivity
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R
import common.util.PrefUtils
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.TimeUnit

class DeviceUtils : BaseFragment(), RecordStatusListener {

    /**
     * Last record shown by updateRecordView, or null when the store is empty; reassigned on every
     * updateRecordView call.
     */
    var currentRecord: BloodPressureRecord? = null

    /**
     * Read once when the fragment is created and indexed below as [0] year, [1] month (checked
     * against 1..12) and [2] day; onStatusChanged reads PrefUtils.getCurrentDate() again instead
     * of using this field.
     */
    var currentDate = PrefUtils.getCurrentDate()

    override fun getLayoutId(): Int {
        return 2131492941
    }

    /**
     * Goes through requireView(), so it throws IllegalStateException when there is no view; the
     * type argument is not checked, so a wrong T only fails where the result is used.
     */
    private fun <T : View> findViewById(id: Int): T {
        return requireView().findViewById(id)
    }

    override fun onResume() {
        super.onResume()
        // initView sets this flag to true, so the banner loads on the first resume after the view
        // is built; clearing it first stops later resumes from loading it again.
        if (PrefUtils.getBoolean("is_home_xy")) {
            PrefUtils.put("is_home_xy", false)
            AdHelper.showBanner(requireActivity(), findViewById<FrameLayout>(R.id.fy_xy))
        }
    }

    override fun initView() {
        // Set here and cleared by onResume when it shows the banner.
        PrefUtils.put("is_home_xy", true)
        StatusBarUtils.fitStatusBar(requireActivity(), findViewById<ImageView>(R.id.iv_xueya_bg))
        StatusBarUtils.setLightMode(requireActivity(), true)
        // Month and day are not zero-padded, so month 5 and day 7 print as 5 and 7 rather than 05
        // and 07.
        findViewById<TextView>(R.id.tv_xueya_time).text =
            currentDate[0].toString() + "." + currentDate[1] + "." + currentDate[2]
        findViewById<TextView>(R.id.tv_xueya_solar).text =
            currentDate[0].toString() + "." + currentDate[1]

        val calendarView = findViewById<CalendarView>(R.id.cv_xueya_calendar)
        // initDate is the year and month the calendar opens on, parsed from the same dotted text
        // form.
        calendarView.initDate = PrefUtils.strToArray(currentDate[0].toString() + "." + currentDate[1])
        // Builds today as dotted text and parses it back to get the array form that the calendar's
        // date fields use; if any check below fails, singleDate is null and the lastClickDate
        // block later is skipped.
        val parsedDate =
            PrefUtils.strToArray(currentDate[0].toString() + "." + currentDate[1] + "." + currentDate[2])
        // today is only preselected when it lies inside the calendar's range and is not disabled
        calendarView.attrsBean.singleDate = if (parsedDate[1] <= 12 && parsedDate[1] >= 1
            && PrefUtils.dateToMillis(parsedDate) >= PrefUtils.dateToMillis(calendarView.startDate)
            && PrefUtils.dateToMillis(parsedDate) <= PrefUtils.dateToMillis(calendarView.endDate)
            && parsedDate[2] <= PrefUtils.getMonthDays(parsedDate[0], parsedDate[1]) && parsedDate[2] >= 1
            && (calendarView.attrsBean.disableStartDate == null
                    || PrefUtils.dateToMillis(parsedDate) >= PrefUtils.dateToMillis(calendarView.attrsBean.disableStartDate))
            && (calendarView.attrsBean.disableEndDate == null
                    || PrefUtils.dateToMillis(parsedDate) <= PrefUtils.dateToMillis(calendarView.attrsBean.disableEndDate))
        ) parsedDate else null
        // Number of month pages from startDate's month to endDate's month, inclusive: for month 11
        // of one year through month 2 of the next, 12*1 + 2 - 11 + 1 = 4 pages.
        calendarView.count =
            (calendarView.endDate[0] - calendarView.startDate[0]) * 12 + calendarView.endDate[1] - calendarView.startDate[1] + 1

        // The adapter is sized from count, so count has to be set first; it also gets the same
        // attrsBean, so the singleDate chosen above reaches the month pages.
        calendarView.calendarPagerAdapter = CalendarPagerAdapter(calendarView.count)
        calendarView.calendarPagerAdapter.attrsBean = calendarView.attrsBean
        calendarView.adapter = calendarView.calendarPagerAdapter
        // Page index of initDate counted from startDate's month; the same dateToPosition argument
        // order is used wherever a page index is needed.
        calendarView.currentPosition = PrefUtils.dateToPosition(
            calendarView.initDate[0],
            calendarView.initDate[1],
            calendarView.startDate[0],
            calendarView.startDate[1]
        )
        // lastClickDate is filled as the pair [page index, day of month] only when chooseType is 0
        // and a day was preselected; onStatusChanged writes the same pair.
        if (calendarView.attrsBean.chooseType == 0) {
            val singleDate = calendarView.attrsBean.singleDate
            if (singleDate != null) {
                calendarView.lastClickDate[0] = PrefUtils.dateToPosition(
                    singleDate[0],
                    singleDate[1],
                    calendarView.startDate[0],
                    calendarView.startDate[1]
                )
                calendarView.lastClickDate[1] = singleDate[2]
            }
        }
        // Runs after the adapter and currentPosition are set, so the pager opens on today's month.
        calendarView.moveToPosition(calendarView.currentPosition, true)
        calendarView.addPageListener(CalendarPageListener(calendarView))
        // Fills both cards from the store before any click or calendar listener can fire.
        refreshRecordCard()
        updateRecordView()
        // This lookup returns the same calendarView; chosen days go to CalendarChooseListener,
        // which receives this fragment.
        findViewById<CalendarView>(R.id.cv_xueya_calendar).setOnSingleChooseListener(CalendarChooseListener(this))
        // Keeps the month header in step with the page shown, printed as year.month from the date
        // array passed for the new page.
        findViewById<CalendarView>(R.id.cv_xueya_calendar).setOnPagerChangeListener { _, date ->
            findViewById<TextView>(R.id.tv_xueya_solar).text = date!![0].toString() + "." + date[1]
        }
        // Every tap below goes through ViewHelper.handleClick, and the lambda given to AdHelper is
        // where the action object is built and invoked.
        val tipClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showInterstitial(requireActivity()) { ShowConfirmDialogAction(this@DeviceUtils)() }
            }
        }
        // throttleFirst lets the first click through and drops any more within the window: two
        // seconds here and one second for the month arrows.
        RxView.clicks(findViewById(R.id.tv_xueya_tip)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(tipClick, it)
        }
        val leftClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                // This lambda only constructs EmptyAction, and the page step below runs right away
                // rather than inside the ad callback.
                AdHelper.showInterstitial(requireActivity()) { EmptyAction() }
                val calendar = findViewById<CalendarView>(R.id.cv_xueya_calendar)
                val position = calendar.currentPosition
                // Page 0 is startDate's month, so the left arrow stops there; currentPosition and
                // the pager move together so the next step starts from the new page.
                if (position > 0) {
                    calendar.currentPosition = position - 1
                    calendar.moveToPosition(position - 1, true)
                }
            }
        }
        RxView.clicks(findViewById(R.id.iv_xueya_left)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(leftClick, it)
        }
        val rightClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showInterstitial(requireActivity()) { NoOpAction2() }
                val calendar = findViewById<CalendarView>(R.id.cv_xueya_calendar)
                val position = calendar.currentPosition
                // The last page, count - 1, is endDate's month; with count 4 a tap on page 3 does
                // nothing.
                if (position < calendar.count - 1) {
                    calendar.currentPosition = position + 1
                    calendar.moveToPosition(position + 1, true)
                }
            }
        }
        RxView.clicks(findViewById(R.id.iv_xueya_right)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(rightClick, it)
        }
        val moreClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showInterstitial(requireActivity()) { OpenHistoryAction(this@DeviceUtils)() }
            }
        }
        RxView.clicks(findViewById(R.id.tv_xueya_record_more)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(moreClick, it)
        }
        val newClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                // The three record-entry buttons use showFullScreen instead of showInterstitial,
                // and each passes this fragment to its action.
                AdHelper.showFullScreen(requireActivity()) { ShowConfirmActivity(this@DeviceUtils)() }
            }
        }
        RxView.clicks(findViewById(R.id.rl_xueya_new_all)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(newClick, it)
        }
        val addClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showFullScreen(requireActivity()) { ShowSelectDialogA(this@DeviceUtils)() }
            }
        }
        RxView.clicks(findViewById(R.id.rl_xueya_add_all)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(addClick, it)
        }
        val jskbClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showFullScreen(requireActivity()) { ShowSelectDialogB(this@DeviceUtils)() }
            }
        }
        RxView.clicks(findViewById(R.id.iv_xueya_jskb_add)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(jskbClick, it)
        }
        // Assigning flags replaces all other paint flags with underline only.
        findViewById<TextView>(R.id.tv_home_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val recordQueryClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                val context = requireActivity()
                // Opens WebActivity through an Intent carrying "url" and "title" extras, with
                // setClass naming the target activity.
                context.startActivity(
                    Intent().apply {
                        putExtra("url", "https://beian.miit.gov.cn/#/Integrated/recordQuery");
                        putExtra("title", "ICP/IP地址/域名信息备案管理系统")
                    }.setClass(
                        context,
                        WebActivity::class.java
                    )
                )
            }
        }
        RxView.clicks(findViewById(R.id.tv_home_bah)).throttleFirst(
            2,
            TimeUnit.SECONDS
        ).subscribe {
            ViewHelper.handleClick(recordQueryClick, it)
        }
    }

    fun onEmpty() {

    }

    /**
     * The status string is not read, so every change triggers the same full refresh, then the
     * calendar goes to today's month with today's day marked.
     */
    override fun onStatusChanged(status: String) {
        refreshRecordCard()
        updateRecordView()
        val calendar = findViewById<CalendarView>(R.id.cv_xueya_calendar)
        val position =
            PrefUtils.dateToPosition(
                PrefUtils.getCurrentDate()[0],
                PrefUtils.getCurrentDate()[1],
                calendar.startDate[0],
                calendar.startDate[1]
            )
        calendar.lastClickDate[0] = position
        calendar.lastClickDate[1] = PrefUtils.getCurrentDate()[2]
        // If today's page is already showing, it is redrawn so the new mark appears; otherwise
        // moving to that page draws it.
        if (position == calendar.currentPosition) {
            calendar.refreshMonthView(position)
        } else {
            calendar.currentPosition = position
            calendar.moveToPosition(position, true)
        }
    }

    /**
     * Records are matched to today with Arrays.equals, which compares array contents; == on two
     * arrays would only be true for the same instance.
     */
    fun refreshRecordCard() {
        val records = BloodPressureStore.getAll()
        val list: MutableList<BloodPressureRecord> = ArrayList()
        for (record in records) {
            if (Arrays.equals(record.data, PrefUtils.getCurrentDate())) {
                list.add(record)
            }
        }
        // The last match in store order counts as the latest; lastIndex is -1 for an empty list
        // but is only used inside the non-empty branch.
        val lastIndex = list.size - 1
        if (list.isNotEmpty()) {
            val latest = list[lastIndex]
            // Checks go from the highest band down, either value reaching a threshold is enough,
            // and the first match wins: ssy 150 with szy 95 misses 180/110 and 160/100 and lands
            // on 140/90. The last branch is reached only when ssy < 90 and szy < 60.
            if (latest.ssy >= 180 || latest.szy >= 110) {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558413)
                findViewById<TextView>(R.id.tv_xueya_record).text = "高血压三期"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您的血压偏高，如有不适，请尽快联系医生"
            } else if (latest.ssy >= 160 || latest.szy >= 100) {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558410)
                findViewById<TextView>(R.id.tv_xueya_record).text = "高血压二期"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您的血压偏高，如有不适，请尽快联系医生"
            } else if (latest.ssy >= 140 || latest.szy >= 90) {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558411)
                findViewById<TextView>(R.id.tv_xueya_record).text = "高血压一期"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您的血压略高，如有不适，请尽快联系医生"
            } else if (latest.ssy >= 120 || latest.szy >= 80) {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558414)
                findViewById<TextView>(R.id.tv_xueya_record).text = "正常偏高"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您的血压略高，如有不适，请尽快联系医生"
            } else if (latest.ssy >= 90 || latest.szy >= 60) {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558415)
                findViewById<TextView>(R.id.tv_xueya_record).text = "正常血压"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您今天的血压状态很好，尽量保持哦"
            } else {
                findViewById<ImageView>(R.id.iv_xueya_bg).setBackgroundResource(2131558412)
                findViewById<TextView>(R.id.tv_xueya_record).text = "低血压"
                findViewById<TextView>(R.id.tv_xueya_record_tip).text = "您的血压偏低，如有不适，请尽快联系医生"
            }
            findViewById<TextView>(R.id.tv_xueya_ssy).text = list[lastIndex].ssy.toString()
            findViewById<TextView>(R.id.tv_xueya_szy).text = list[lastIndex].szy.toString()
        } else {
            // With no reading today the texts fall back to placeholders, and the background image
            // keeps whatever was last set.
            findViewById<TextView>(R.id.tv_xueya_record).text = "今日血压待记录"
            findViewById<TextView>(R.id.tv_xueya_record_tip).text = "暂无记录"
            findViewById<TextView>(R.id.tv_xueya_ssy).text = "--"
            findViewById<TextView>(R.id.tv_xueya_szy).text = "--"
        }
        // Callers of refreshRecordCard therefore also get the latest-record card refreshed.
        updateRecordView()
    }

    @SuppressLint("SetTextI18n")
    fun updateRecordView() {
        val records = BloodPressureStore.getAll()
        // The isFirstXueYa flag picks which add button shows; one is always VISIBLE and the other
        // GONE.
        if (PrefUtils.getBoolean("isFirstXueYa")) {
            findViewById<RelativeLayout>(R.id.rl_xueya_add_all).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_xueya_jskb_add).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_xueya_add_all).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_xueya_jskb_add).visibility = View.GONE
        }
        // Unlike refreshRecordCard, this takes the last record in the whole store, whatever its
        // date.
        if (records.isNotEmpty()) {
            val record = records[records.size - 1]
            currentRecord = record
            // Same threshold ladder as refreshRecordCard, but it sets a colour badge and a type
            // label instead of the page background.
            when {
                currentRecord!!.ssy >= 180 || currentRecord!!.szy >= 110 -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230956)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "高血压三期"
                }

                currentRecord!!.ssy >= 160 || currentRecord!!.szy >= 100 -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230992)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "高血压二期"
                }

                currentRecord!!.ssy >= 140 || currentRecord!!.szy >= 90 -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230988)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "高血压一期"
                }

                currentRecord!!.ssy >= 120 || currentRecord!!.szy >= 80 -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230980)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "正常偏高"
                }

                currentRecord!!.ssy >= 90 || currentRecord!!.szy >= 60 -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230931)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "正常血压"
                }

                else -> {
                    findViewById<TextView>(R.id.tv_xueya_record_color).setBackgroundResource(2131230923)
                    findViewById<TextView>(R.id.tv_xueya_record_type).text = "低血压"
                }
            }
            // The first three time parts are joined with dots and not padded, and the last two are
            // zero-padded to two digits, so 9 and 5 show as 09:05.
            findViewById<TextView>(R.id.tv_xueya_record_data).text =
                "" + currentRecord!!.time[0] + "." + currentRecord!!.time[1] + "." + currentRecord!!.time[2] +
                        " " + String.format("%02d", currentRecord!!.time[3]) + ":" + String.format(
                    "%02d",
                    currentRecord!!.time[4]
                )
            findViewById<TextView>(R.id.tv_xueya_record_ssy).text = currentRecord!!.ssy.toString()
            findViewById<TextView>(R.id.tv_xueya_record_szy).text = currentRecord!!.szy.toString()
        } else {
            // Cleared so currentRecord does not keep a record from an earlier call after the store
            // becomes empty.
            currentRecord = null
            findViewById<TextView>(R.id.tv_xueya_record_type).text = "暂无记录"
            findViewById<TextView>(R.id.tv_xueya_record_data).text = ""
            findViewById<TextView>(R.id.tv_xueya_record_ssy).text = "--"
            findViewById<TextView>(R.id.tv_xueya_record_szy).text = "--"
        }
    }
}
