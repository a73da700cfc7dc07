/*
 * Shows a blood sugar screen with a header for today's newest reading, a card for the newest
 * reading overall, and a month calendar that pages between its start and end dates. Readings come
 * from RecordCache, and refreshBloodSugarState filters them to today and then calls
 * refreshRecordInfo, so both views are redrawn from the same saved list. initView must run before
 * anything else, because it builds the calendar adapter, sets the preselected day and subscribes
 * every click handler. A new reading, or a status change reported by another screen, goes through
 * onStatusChanged, which redraws both views and returns the calendar to today's month. Each click
 * is throttled with RxView and first calls into AdHelper before acting.
 */
package app.ui.page.sugar

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.EditText
import android.widget.TextView

import com.tracker.health.module.widget.CalendarView
import com.vellanor.data.model.bean.GlucoseRecord
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import common.util.PrefUtils

import app.ad.helper.AdHelper
import app.ui.main.base.BaseFragment
import com.tracker.health.module.widget.CalendarPageListener
import com.tracker.health.module.widget.CalendarPagerAdapter
import app.ui.main.fragment.listener.RecordStatusListener
import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.RecordDialog
import app.dialog.prompt.glucose.dialog.TypeDialog
import com.vellanor.app.ui.HistoryActivity
import com.vellanor.app.ui.RecordDetailActivity
import org.jetbrains.anko.startActivity
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper

/**
 * Passed as a listener to HistoryActivity and RecordDetailActivity, so those screens can reach
 * onStatusChanged.
 */
class BloodSugarFragment : BaseFragment(), RecordStatusListener {
  /**
   * The status text is not read, so any value triggers the same redraw of header and card,
   * followed by the calendar jump.
   */
  override fun onStatusChanged(status: String){

    refreshBloodSugarState()
    refreshRecordInfo()

    // jump the calendar back to today's month
    val calendar = requireView().findViewById<CalendarView>(R.id.cv_xuetang_calendar)
    val todayPosition = PrefUtils.dateToPosition(
      PrefUtils.getCurrentDate()[0], PrefUtils.getCurrentDate()[1],calendar.startDate[0], calendar.startDate[1]
    )
    // lastClickDate holds a page position in slot 0 and a day of month in slot 1, so today is
    // marked as the clicked day before its page is shown.
    calendar.lastClickDate[0] = todayPosition
    calendar.lastClickDate[1] = PrefUtils.getCurrentDate()[2]
    // When today's page is already current, only that month view is refreshed; otherwise
    // currentPosition is updated before moveToPosition so the stored position matches the page
    // shown.
    if (todayPosition == calendar.currentPosition) {
      calendar.refreshMonthView(todayPosition)
    } else {
      calendar.currentPosition = todayPosition
      calendar.moveToPosition(todayPosition, true)
    }

  }

  override fun onResume() {
    super.onResume()
    // initView sets this flag to true, so the banner loads on the first resume after the view is
    // built, and clearing the flag makes later resumes skip it.
    if (PrefUtils.getBoolean("is_home_xt")) {
      PrefUtils.put("is_home_xt", false)
      AdHelper.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fy_xt))
    }
  }

  override fun initData() {


  }

  override fun getLayoutId()=2131492940

  /**
   * Starts as today's date array and is replaced by the calendar's single-choice callback with a
   * three-element year, month, day array; initView reads it for the date labels and the first
   * page.
   */
  var currentDate = PrefUtils.getCurrentDate()

  /**
   * Newest saved reading, or null when none exist; newAllEvent opens a detail screen only while it
   * is set.
   */
  var lastRecord: GlucoseRecord? = null

  @SuppressLint("SetTextI18n")
  fun refreshRecordInfo() {
    val list = RecordCache.loadRecords()

   // With isFirstXueTang set, the icon button replaces the add row; both open the same record
   // dialog, because addEvent forwards to addAllEvent.
   if (PrefUtils.getBoolean("isFirstXueTang")){

     requireView().findViewById<RelativeLayout>(R.id.rl_xuetang_add_all).visibility= View.GONE
    requireView().  findViewById<ImageView>(R.id.iv_xuetang_jskb_add).visibility= View.VISIBLE
   }else{
     requireView().findViewById<RelativeLayout>(R.id.rl_xuetang_add_all).visibility= View.VISIBLE
     requireView().  findViewById<ImageView>(R.id.iv_xuetang_jskb_add).visibility= View.GONE

   }
    if (list.isNotEmpty()) {
      // The last element counts as newest because addAllEvent appends each new reading to the end
      // of the saved list.
      val latest = list[list.size - 1]
      lastRecord=latest
      // Thresholds: 3.9 or below is low, above 3.9 up to 6.1 is normal, and everything else is high. For
      // example, 5.2 is normal and 7.0 is high.
      if (latest.xtz <= 3.9) {
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_color).setBackgroundResource(2131230923)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_type).text = "低血糖"
      } else if (latest.xtz <= 6.1) {
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_color).setBackgroundResource(2131230931)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_type).text = "正常血糖"
      } else {
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_color).setBackgroundResource(2131230992)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_type).text = "高血糖"
      }

      // Slots 0 to 2 of time are joined with dots and not padded, while slots 3 and 4 are
      // zero-padded, so hour 9 and minute 5 appear as 09:05.
      requireView().findViewById<TextView>(R.id.tv_xuetang_record_data).text =
        latest.time!![0].toString() + "." + latest.time!![1].toString() + "." +  latest.time!![2].toString()    + " " +   String.format("%02d",latest.time!![3]) +
      ":"+ String.format("%02d",latest.time!![4])

      requireView().findViewById<TextView>(R.id.tv_xuetang_record_xtz).text = latest.xtz.toString()
    } else {
      // Clearing lastRecord makes newAllEvent do nothing while the list is empty.
      lastRecord = null
      requireView().findViewById<TextView>(R.id.tv_xuetang_record_type).text = "暂无记录"
      requireView().findViewById<TextView>(R.id.tv_xuetang_record_data).text = ""
      requireView().findViewById<TextView>(R.id.tv_xuetang_record_xtz).text = "--"
    }
  }

  override fun initView() {
    // Arms the one-time banner shown in onResume.
    PrefUtils.put("is_home_xt",true)

    StatusBarUtils.fitStatusBar(requireActivity(), requireView().findViewById<ImageView>(R.id.iv_xuetang_bg))

    StatusBarUtils.setLightMode(requireActivity(), true)
    requireView().findViewById<TextView>(R.id.tv_xuetang_time).text = "${currentDate[0]}.${currentDate[1]}.${currentDate[2]}"
    requireView().findViewById<TextView>(R.id.tv_xuetang_solar).text = "${currentDate[0]}.${currentDate[1]}"
    val calendar = requireView().findViewById<CalendarView>(R.id.cv_xuetang_calendar)
    // initDate keeps only year and month, which is all the page position needs.
    calendar.initDate= PrefUtils.strToArray(currentDate[0].toString() +'.' +currentDate[1].toString())
    // the selected day is kept only when it lies inside the calendar's allowed range
    calendar.attrsBean.singleDate= PrefUtils.strToArray("${currentDate[0]}.${currentDate[1]}.${currentDate[2]}").takeIf {
      // A day passes only if its month is 1 to 12, its day fits getMonthDays, it lies between
      // startDate and endDate, and it respects any disabled bounds. For example, day 31 in a
      // 30-day month fails, leaving singleDate null so no day is preselected.
      it[1] <= 12 &&
          it[1] >= 1 &&
          PrefUtils.dateToMillis(it) >= PrefUtils.dateToMillis(
        calendar.startDate
      ) &&
          PrefUtils.dateToMillis(it) <= PrefUtils.dateToMillis(calendar.endDate) &&
          it[2]<=PrefUtils.getMonthDays(it[0],it[1]) && it[2]>=1 && (calendar.attrsBean.disableStartDate == null || PrefUtils.dateToMillis(it)
              >= PrefUtils.dateToMillis(calendar.attrsBean.disableStartDate)) &&
          (calendar.attrsBean.disableEndDate == null ||
              PrefUtils.dateToMillis(it) <= PrefUtils.dateToMillis(calendar.attrsBean.disableEndDate))
    }

    // Counts month pages from start to end inclusive: a start in month 1 and an end in month 12 of
    // the next year give 12 + 12 - 1 + 1 = 24.
    calendar.count =
      (calendar.endDate[0] - calendar.startDate[0]) * 12 + calendar.endDate[1] - calendar.startDate[1] + 1
    val adapter = CalendarPagerAdapter(calendar.count)
    calendar.calendarPagerAdapter= adapter
    // The adapter gets the same attrsBean instance as the calendar, so both read one selected date
    // and one set of bounds.
    adapter.attrsBean = calendar.attrsBean
    calendar.adapter = adapter

    calendar.currentPosition = PrefUtils.dateToPosition(
      calendar.initDate[0], calendar.initDate[1],calendar.startDate[0],calendar.startDate[1]
    )
    // Only for chooseType 0 is the preselected day turned into lastClickDate, stored as a page
    // position plus a day.
    if (calendar.attrsBean.chooseType == 0) {
      calendar.attrsBean.singleDate?.let {
        calendar.lastClickDate[0] = PrefUtils.dateToPosition(
          it[0], it[1],calendar.startDate[0],calendar.startDate[1]
        )
        calendar.lastClickDate[1] = it[2]
      }
    }
    calendar.moveToPosition(calendar.currentPosition, true)
    calendar.addPageListener(CalendarPageListener(calendar))

    refreshBloodSugarState()
    refreshRecordInfo()

    // A choice replaces currentDate only when it is a full three-element date;
    // refreshBloodSugarState still filters by the current date, not by this choice.
    calendar.setOnSingleChooseListener { _, singleDate: IntArray? ->
        if (singleDate != null) {
          if (singleDate.size == 3) {
            currentDate = singleDate
            refreshBloodSugarState()

          }
        }
    }
    // Keeps the year.month label in step with the shown page; currentItem is dereferenced without
    // a null check.
    calendar.setOnPagerChangeListener { _, currentItem: IntArray? ->
        requireView().findViewById<TextView>(R.id.tv_xuetang_solar).text = "${currentItem!![0]}.${currentItem[1]}"
    }


    val tipEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        // TypeDialog opens inside the callback given to showInterstitial, whereas the month
        // buttons pass an empty callback and move at once.
        AdHelper.showInterstitial(requireActivity()) { TypeDialog(requireActivity()).show() }
      }
    }
    requireView().findViewById<TextView>(R.id.tv_xuetang_tip).let {
      // throttleFirst lets the first click through and drops further clicks for the next two
      // seconds, so a double tap triggers one handler call.
      RxView.clicks(
        it
      ).throttleFirst(2, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(tipEvent, click) }
    }

    // previous month
    val leftEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        AdHelper.showInterstitial(requireActivity()) { }
        val calendarView = requireView().findViewById<CalendarView>(R.id.cv_xuetang_calendar)
        val position = calendarView.currentPosition
        // Stops at page 0, the calendar's start month.
        if (position > 0) {
          calendarView.currentPosition = position - 1
          calendarView.moveToPosition(calendarView.currentPosition, true)
        }
      }
    }
    requireView().findViewById<ImageView>(R.id.iv_xuetang_left).let {
      RxView.clicks(
        it
      ).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(leftEvent, click) }
    }

    // next month
    val rightEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        AdHelper.showInterstitial(requireActivity()) { }
        val calendarView = requireView().findViewById<CalendarView>(R.id.cv_xuetang_calendar)
        val position = calendarView.currentPosition
        // Stops at count - 1, the last month page.
        if (position < calendarView.count - 1) {
          calendarView.currentPosition = position + 1
          calendarView.moveToPosition(calendarView.currentPosition, true)
        }
      }
    }
    requireView().findViewById<ImageView>(R.id.iv_xuetang_right).let {
      RxView.clicks(
        it
      ).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(rightEvent, click) }
    }

    val moreEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        AdHelper.showInterstitial(requireActivity()) {
          // The fragment is stored in HistoryActivity's shared field before the activity starts.
          HistoryActivity.itemClickListener = this@BloodSugarFragment
          requireActivity().startActivity<HistoryActivity>()
        }
      }
    }
requireView().findViewById<TextView>(R.id.tv_xuetang_record_more).let {
      RxView.clicks(
        it
      ).throttleFirst(2, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(moreEvent, click) }
    }

    val newAllEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        AdHelper.showFullScreen(requireActivity()) {
          // Does nothing until refreshRecordInfo has found a saved reading.
          lastRecord?.let { RecordDetailActivity.handleItemClick(requireActivity(), it, this@BloodSugarFragment) }
        }
      }
    }
requireView().findViewById<RelativeLayout>(R.id.rl_xuetang_new_all).let {
      RxView.clicks(
        it
      ).throttleFirst(2, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(newAllEvent, click) }
    }

    val addAllEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        AdHelper.showFullScreen(requireActivity()) {
          val dialog = RecordDialog(requireActivity())
          dialog.callback = object : RecordDialog.Callback {
            // The dialog stays open on bad input, because dismiss is called only after a save; the
            // text is read from the dialog's field each time Confirm fires.
            override fun onConfirm() {
              val input = dialog.findViewById<EditText>(R.id.et_xuetang_record).text.toString()
              val value = input.toDoubleOrNull()
              // Empty text is checked first so it gets its own message; text such as 5.6 parses to
              // 5.6, while abc gives null and the second message.
              if (input.isEmpty()) {
                PrefUtils.showToast("请输入血糖值")
              } else if (value == null) {
                PrefUtils.showToast("输入的数字不合法！")
              } else {
                // Writes the whole list back with the new reading appended, stamped with today's
                // date and the current time rather than the calendar's chosen day.
                RecordCache.saveRecords(RecordCache.loadRecords() + GlucoseRecord(PrefUtils.getCurrentDate(), PrefUtils.getCurrentTime(), value))
                // Redraws both views and returns the calendar to today's month, the page that
                // holds the new reading.
                onStatusChanged("add")
                dialog.dismiss()
              }
            }
          }
          dialog.show()
        }
      }
    }
requireView().findViewById<RelativeLayout>(R.id.rl_xuetang_add_all).let {
      RxView.clicks(
        it
      ).throttleFirst(2, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(addAllEvent, click) }
    }

    val addEvent = object : ViewHelper.OnClickEvent {
      override fun onEvent() {
        addAllEvent.onEvent()
      }
    }
requireView().findViewById<ImageView>(R.id.iv_xuetang_jskb_add).let {
      RxView.clicks(
        it
      ).throttleFirst(2, TimeUnit.SECONDS)
        .subscribe { click -> ViewHelper.handleClick(addEvent, click) }
    }


  }



  fun refreshBloodSugarState() {
    // only today's records decide the header state
    val list2 = RecordCache.loadRecords()
    val list = ArrayList<GlucoseRecord>()
    for (vvv in list2) {
      // contentEquals compares the date arrays element by element; == on arrays would match only
      // the same array object.
      if (vvv.data.contentEquals(PrefUtils.getCurrentDate())) {
        list.add(vvv)
      }
    }
    // index is -1 for an empty list, but it is read only in the non-empty branch.
    val index = list.size - 1
    if (list.isNotEmpty()) {
      if (list[index].xtz <= 3.9) {
        requireView().findViewById<ImageView>(R.id.iv_xuetang_bg).setBackgroundResource(2131558407)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record).text = "低血糖"
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_tip).text = "您的血糖偏低，如有不适，请尽快联系医生"
      } else if (list[index].xtz <= 6.1) {
        requireView().findViewById<ImageView>(R.id.iv_xuetang_bg).setBackgroundResource(2131558409)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record).text = "正常血糖"
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_tip).text = "您今天的血糖状态很好，尽量保持哦"
      } else {
        requireView().findViewById<ImageView>(R.id.iv_xuetang_bg).setBackgroundResource(2131558408)
        requireView().findViewById<TextView>(R.id.tv_xuetang_record).text = "高血糖"
        requireView().findViewById<TextView>(R.id.tv_xuetang_record_tip).text = "您的血糖偏高，如有不适，请尽快联系医生"
      }

      requireView().findViewById<TextView>(R.id.tv_xuetang_xtz).text = list[index].xtz.toString()
    } else {
      // With no reading today, the header shows placeholder text and a dash instead of a value.
      requireView().findViewById<TextView>(R.id.tv_xuetang_record).text = "今日血糖待记录"
      requireView().findViewById<TextView>(R.id.tv_xuetang_record_tip).text = "暂无记录"
      requireView().findViewById<TextView>(R.id.tv_xuetang_xtz).text = "--"
    }

    // Also redraws the newest-record card, so callers of this method get both views updated.
    refreshRecordInfo()
  }



}
