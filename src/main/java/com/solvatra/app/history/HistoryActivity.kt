/*
 * Shows the stored blood pressure records in a vertical list, with a banner ad, a back button and
 * a delete button, and opens a record when a row is tapped. initView creates the adapter, and
 * refreshList fills it from BloodPressureStore. Until initView has run, the adapter is null and
 * refreshList's safe calls do nothing. Row taps and deletes each wait for
 * AdHelper.showInterstitial to invoke its callback before acting.
 */
package com.solvatra.app.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.helper.AdHelper
import app.dialog.prompt.pressure.dialog.DeleteTipDialog
import app.ui.main.fragment.data.BloodPressureStore
import app.ui.main.fragment.listener.RecordStatusListener
import com.midator.base.BaseActivity
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R
import com.shared.main.ui.ConfirmClickListener
import com.shared.main.ui.adapter.HistoryAdapter
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import common.util.PrefUtils
import module.adapter.core.core.core.BaseListAdapter
import java.util.concurrent.TimeUnit

class HistoryActivity : BaseActivity() {

    @JvmField
    var adapter: HistoryAdapter? = null

    companion object {
        /**
         * Held in the companion, so it is shared by every HistoryActivity instance; whatever it
         * holds at tap time is passed to HistoryRecordHelper.
         */
        @JvmField
        var itemKey: RecordStatusListener? = null

        @JvmStatic
        fun onItemClick(
            activity: HistoryActivity,
            adapter: BaseListAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            // Opening the record and finishing the screen both happen only inside the interstitial
            // callback, after the ad step completes.
            AdHelper.showInterstitial(activity) {
                HistoryRecordHelper.onItemClick(
                    activity,
                    activity.adapter!!.items[position],
                    itemKey
                )
                activity.finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_history_xueya

    override fun onPause() {
        super.onPause()
        // Sets the "isFirst" preference to true on every pause, not only the first one.
        PrefUtils.put("isFirst", true)
    }

    fun refreshList() {
        val records = BloodPressureStore.getAll()
        // A non-empty result is passed as a new list built by toList.
        if (records.isNotEmpty()) {
            adapter?.setData(records.toList())
        } else {
            // The empty layout is registered before the empty records are set.
            adapter?.showEmptyView(R.layout.layout_empty_lvl100)
            adapter?.setData(records)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        refreshList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val container = findViewById<FrameLayout>(R.id.fy_history_xueya)
        AdHelper.showBanner(this, container)
        PrefUtils.put("is_home_xy", true)

        val topLayout = findViewById<RelativeLayout>(R.id.ll_history_xueya_top)
        StatusBarUtils.fitStatusBar(this, topLayout)
        StatusBarUtils.setLightMode(this, true)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_history_xueya_recycler).setLayoutManager(layoutManager)
        // A null item animator turns off row change animations.
        findViewById<RecyclerView>(R.id.rv_history_xueya_recycler).setItemAnimator(null)

        adapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history_xueya_recycler).setAdapter(adapter)

        val backBtn = findViewById<ImageView>(R.id.iv_history_xueya_back)
        val backAction = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                finish()
            }
        }
        // Only the first tap within two seconds is handled
        RxView.clicks(backBtn)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ViewHelper.handleClick(backAction, it) }

        val deleteBtn = findViewById<ImageView>(R.id.iv_history_xueya_delete)
        val deleteAction = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                // The confirm dialog, created with argument 1, opens only after the interstitial
                // callback runs.
                AdHelper.showInterstitial(this@HistoryActivity) {
                    val dialog = DeleteTipDialog(this@HistoryActivity, 1)
                    dialog.listener = ConfirmClickListener(this@HistoryActivity, dialog)
                    dialog.show()
                }
            }
        }
        RxView.clicks(deleteBtn)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ViewHelper.handleClick(deleteAction, it) }

        // Row taps are forwarded to the companion onItemClick along with this activity.
        adapter?.onItemClickListener = { a, v, p -> onItemClick(this, a, v, p) }
    }
}
