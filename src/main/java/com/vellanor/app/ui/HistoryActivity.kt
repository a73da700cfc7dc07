/*
 * Shows the stored glucose records in a vertical list, with a banner ad in the header, a back
 * button, a delete button and taps that open a record's detail page. initView creates the adapter
 * and wires the clicks, and updateList then fills the adapter from RecordCache. Because the
 * adapter is nullable, updateList does nothing until initView has set it. The delete button and
 * item taps both wait for an interstitial ad to finish before acting.
 */
package com.vellanor.app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midator.base.BaseActivity
import com.vellanor.data.model.bean.GlucoseRecord
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R
import java.util.concurrent.TimeUnit
import common.util.PrefUtils
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import core.data.health.record.DeleteTipListener
import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.DeleteTipDialog
import app.ui.main.fragment.listener.RecordStatusListener
import core.data.health.record.adapter.HistoryAdapter
import app.ad.helper.AdHelper
import module.adapter.core.core.core.BaseListAdapter

class HistoryActivity : BaseActivity() {
    @JvmField
    var adapter: HistoryAdapter? = null

    override fun onPause() {
        super.onPause()
        PrefUtils.put("isFirst", true)
    }

    /**
     * Reloads every record from RecordCache on each call. For an empty result, the empty layout is
     * registered before the empty list is set, so the adapter shows that layout rather than a
     * blank list.
     */
    fun updateList() {
        val dataList = RecordCache.loadRecords()
        if (!dataList.isEmpty()) {
            adapter?.setData(dataList.toMutableList())
        } else {
            adapter?.showEmptyView(R.layout.layout_empty_data)
            adapter?.setData(dataList as MutableList<GlucoseRecord>)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        updateList()
    }

    override fun getLayoutId(): Int = R.layout.tool_activity_history_kt

    companion object {
        // Passed on to the detail page when a record is opened; set from outside this class.
        @JvmField
        var itemClickListener: RecordStatusListener? = null

        /**
         * The record is read from the adapter only inside the ad callback, so position must still
         * index the current items at that moment. After the detail page is started, this screen
         * finishes itself.
         */
        fun onItemClick(context: HistoryActivity, adapter: BaseListAdapter<*, *>, view: View, position: Int) {
            AdHelper.showInterstitial(context) {
                val recordItem = context.adapter!!.items[position] as GlucoseRecord
                RecordDetailActivity.handleItemClick(context, recordItem, itemClickListener)
                context.finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val headerLayout = findViewById<FrameLayout>(R.id.fy_history_xuetang)
        AdHelper.showBanner(this, headerLayout)

        PrefUtils.put("is_home_xt", true)

        val topLayout = findViewById<RelativeLayout>(R.id.ll_history_xuetang_top)
        StatusBarUtils.fitStatusBar(this, topLayout)

        StatusBarUtils.setLightMode(this, true)

        val llm = LinearLayoutManager(this)
        llm.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).layoutManager = llm
        // Removing the item animator stops setData from animating rows when the whole list is
        // replaced.
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).setItemAnimator(null)

        adapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).adapter = adapter

        // throttleFirst passes only the first tap in each two-second window, so repeated taps
        // cannot run finish or open the dialog more than once.
        RxView.clicks(findViewById<ImageView>(R.id.iv_history_xuetang_back))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    finish()
                }
            }, it) }

        RxView.clicks(findViewById<ImageView>(R.id.iv_history_xuetang_delete))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {  ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    val context = this@HistoryActivity
                    AdHelper.showInterstitial(context) {
                        val deleteTipDialog = DeleteTipDialog(context, 1)
                        // The listener is given both this activity and the dialog it serves.
                        deleteTipDialog.callback = DeleteTipListener(context, deleteTipDialog)
                        deleteTipDialog.show()
                    }
                }
            }, it) }


        // Passes this activity to the companion handler, which needs its adapter to find the
        // tapped record and finishes it afterwards.
        adapter?.onItemClickListener = { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
    }
}
