/*
 * Lists the wishes in WishRepository, or shows an empty-state view when it holds none, and opens
 * WishWriteActivity to edit a tapped wish or write a new one. The list is rebuilt in onResume, so
 * returning from the editor shows the repository's current contents. The back and write buttons
 * are wired once from initView, which BaseActivity's onCreate runs before the first onResume.
 */
package com.app.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midator.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.mh.gauge.intelligent.R
import app.util.view.StatusBarUtils
import module.feature.core.util.WishAdapter
import module.feature.core.util.WishBean
import module.feature.core.util.WishRepository
import kotlinx.android.synthetic.main.activity_wish_list.*

class WishListActivity : BaseActivity() {

    var adapter:WishAdapter?=null

    public override fun onResume() {
        super.onResume()
        // A new layout manager and adapter replace the old ones on every resume, so the item click
        // listener below has to be attached again each time.
        rv_wish.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        adapter = WishAdapter(this)
        rv_wish.adapter = adapter
        // With an empty repository the list is hidden, ll_empty is shown and setData is skipped.
        if(WishRepository.all.size>0){
            rv_wish.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
            adapter?.setData(WishRepository.all)
        }else{
            rv_wish.visibility = View.GONE
            ll_empty.visibility = View.VISIBLE
        }
        adapter?.onItemClickListener= { adapter, view, position ->
            val currentBean = adapter.items[position] as WishBean
            // Hand the selected wish over to the editor screen
            WishWriteActivity.currentWish = currentBean
            startActivity(Intent(this, WishWriteActivity::class.java))
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        StatusBarUtils.fitStatusBar(this, rl_write_top)
        iv_back.setOnClickListener {
            finish()
        }
        tv_write.setOnClickListener { WishWriteActivity.launch(this, WishBean()) }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_wish_list
}
