/*
 * Replacement for the outside month-calendar library the app was built on, which is not served: one
 * ViewPager of month pages from startDate to endDate. Today is shown bold blue, the chosen day
 * (lastClickDate) filled; tapping a day chooses it, paging reports the shown month.
 */
package com.tracker.health.module.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Calendar

class AttrsBean {
    var singleDate: IntArray? = null
    var disableStartDate: IntArray? = null
    var disableEndDate: IntArray? = null
    var chooseType: Int = 0
}

fun interface OnSingleChooseListener {
    fun onSingleChoose(view: View, date: IntArray?)
}

fun interface OnPagerChangeListener {
    fun onPagerChange(view: View, date: IntArray?)
}

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    var initDate = intArrayOf(1900, 1)
    var attrsBean = AttrsBean()
    var startDate = intArrayOf(1900, 1, 1)
    var endDate = intArrayOf(2100, 12, 31)
    var count = 0
    lateinit var calendarPagerAdapter: CalendarPagerAdapter
    var currentPosition = 0

    /** [page position, day of month] of the chosen day. */
    var lastClickDate = intArrayOf(-1, 0)
    var chooseListener: OnSingleChooseListener? = null
    var pagerChangeListener: OnPagerChangeListener? = null

    /** [year, month] shown on a page. */
    fun monthOf(position: Int) =
        intArrayOf(startDate[0] + (startDate[1] - 1 + position) / 12, (startDate[1] - 1 + position) % 12 + 1)

    fun moveToPosition(position: Int, smooth: Boolean) = setCurrentItem(position, smooth)

    fun refreshMonthView(position: Int) {
        calendarPagerAdapter.pages[position]?.let { calendarPagerAdapter.fill(this, it, position) }
    }

    fun addPageListener(listener: OnPageChangeListener) = addOnPageChangeListener(listener)

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        chooseListener = listener
    }

    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerChangeListener = listener
    }

    // A ViewPager has no height of its own: unless the layout fixes one, it is the page's (7 rows).
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
        else MeasureSpec.makeMeasureSpec(7 * cellHeight(context), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    companion object {
        fun cellHeight(context: Context) = (36 * context.resources.displayMetrics.density).toInt()
    }
}

class CalendarPagerAdapter(private val count: Int) : PagerAdapter() {
    var attrsBean = AttrsBean()
    val pages = HashMap<Int, LinearLayout>()

    override fun getCount() = count

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LinearLayout(container.context)
        page.orientation = LinearLayout.VERTICAL
        for (row in 0 until 7) {
            val line = LinearLayout(container.context)
            for (col in 0 until 7) {
                val cell = TextView(container.context)
                cell.gravity = Gravity.CENTER
                line.addView(cell, LinearLayout.LayoutParams(0, CalendarView.cellHeight(container.context), 1f))
            }
            page.addView(line)
        }
        pages[position] = page
        fill(container as CalendarView, page, position)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.remove(position)
    }

    /** Draws the month of a page: a weekday row, then the days from the first's weekday on. */
    fun fill(calendar: CalendarView, page: LinearLayout, position: Int) {
        val (year, month) = calendar.monthOf(position)
        val first = Calendar.getInstance()
        first.clear()
        first.set(year, month - 1, 1)
        val offset = first.get(Calendar.DAY_OF_WEEK) - 1
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val now = Calendar.getInstance()
        for (i in 0 until 49) {
            val cell = (page.getChildAt(i / 7) as LinearLayout).getChildAt(i % 7) as TextView
            if (i < 7) {
                cell.text = "日一二三四五六"[i].toString()
                continue
            }
            val day = i - 7 - offset + 1
            val today = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1
                    && day == now.get(Calendar.DAY_OF_MONTH)
            val chosen = calendar.lastClickDate[0] == position && calendar.lastClickDate[1] == day
            cell.text = if (day in 1..days) day.toString() else ""
            cell.setTypeface(null, if (today) Typeface.BOLD else Typeface.NORMAL)
            cell.setTextColor(if (chosen) Color.WHITE else if (today) Color.BLUE else Color.DKGRAY)
            cell.setBackgroundColor(if (chosen) Color.parseColor("#FF2E7DF6") else Color.TRANSPARENT)
            cell.setOnClickListener(if (day !in 1..days) null else View.OnClickListener {
                calendar.lastClickDate[0] = position
                calendar.lastClickDate[1] = day
                for ((p, v) in pages) fill(calendar, v, p)
                calendar.chooseListener?.onSingleChoose(calendar, intArrayOf(year, month, day))
            })
        }
    }
}

/** Keeps currentPosition on the shown page and reports its [year, month]. */
class CalendarPageListener(private val calendar: CalendarView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        calendar.currentPosition = position
        calendar.pagerChangeListener?.onPagerChange(calendar, calendar.monthOf(position))
    }
}
