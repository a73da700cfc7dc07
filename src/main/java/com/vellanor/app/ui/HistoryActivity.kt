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
import com.vellanor.app.ui.model.RecordItem
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R
import java.util.concurrent.TimeUnit
import common.util.PrefUtils
import core.ui.helper.StatusBarUtils
import core.ui.helper.ViewHelper
import core.data.health.record.DeleteTipListener
import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.DeleteTipDialog
import core.data.health.record.listener.OnItemClickListener
import core.data.health.record.adapter.HistoryAdapter
import core.ext.activity.initHeader
import core.ext.activity.requireLogin
import core.ext.activity.runAction
import core.recycler.library.adapter.base.BaseListAdapter

class HistoryActivity : BaseActivity() {
    @JvmField
    var adapter: HistoryAdapter? = null

    override fun onPause() {
        super.onPause()
        PrefUtils.put("isFirst", true)
    }

    /**
     * Does nothing while adapter is still null.
     */
    fun updateList() {
        val dataList = RecordCache.loadRecords()
        // A non-empty result is copied into a new mutable list; an empty one sets the empty-data
        // layout first, then clears the items.
        if (!dataList.isEmpty()) {
            adapter?.setList(dataList.toMutableList())
        } else {
            adapter?.setEmptyLayout(R.layout.layout_empty_data)
            adapter?.setItems(dataList as MutableList<RecordItem>)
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
        var itemClickListener: OnItemClickListener? = null

        fun onItemClick(context: HistoryActivity, adapter: BaseListAdapter, view: View, position: Int) {
            context.requireLogin {
                // The position indexes the field adapter's list, so it must match the list last
                // passed to setList or setItems; the field must already be set by initView.
                val recordItem = context.adapter!!.list[position] as RecordItem
                RecordDetailActivity.handleItemClick(context, recordItem, itemClickListener)
                // This screen closes only inside the block given to requireLogin, after the detail
                // page has been started.
                context.finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val headerLayout = findViewById<FrameLayout>(R.id.fy_history_xuetang)
        initHeader(headerLayout)

        PrefUtils.put("is_home_xt", true)

        val topLayout = findViewById<RelativeLayout>(R.id.ll_history_xuetang_top)
        StatusBarUtils.setTopPadding(this, topLayout)

        StatusBarUtils.setLightStatusBar(this, true)

        val llm = LinearLayoutManager(this)
        llm.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).layoutManager = llm
        // No item animator, so replacing the list redraws rows without change animations.
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).setItemAnimator(null)

        adapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).adapter = adapter

        // throttleFirst lets only the first click in each two-second window through, so a double
        // tap finishes or opens the dialog once.
        RxView.clicks(findViewById<ImageView>(R.id.iv_history_xuetang_back))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ViewHelper.dispatch(object : ViewHelper.Callback {
                override fun run() {
                    finish()
                }
            }, it) }

        RxView.clicks(findViewById<ImageView>(R.id.iv_history_xuetang_delete))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {  ViewHelper.dispatch(object : ViewHelper.Callback {
                override fun run() {
                    val context = this@HistoryActivity
                    context.runAction {
                        val deleteTipDialog = DeleteTipDialog(context, 1)
                        deleteTipDialog.callback = DeleteTipListener(context, deleteTipDialog)
                        deleteTipDialog.show()
                    }
                }
            }, it) }


        // The lambda's adapter parameter shadows the field; it is the clicked BaseListAdapter,
        // while onItemClick reads records from the field.
        adapter?.onItemClickListener = { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
    }
}
