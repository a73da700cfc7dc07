/*
 * Hosts a five-tab bottom bar in which each tab shows one fragment inside R.id.container. Each
 * fragment is created on its tab's first tap, kept in a field, and reused later. Every switch
 * happens in a single transaction: hide every existing fragment, reset all tab visuals, add or
 * show the chosen fragment, mark its tab, then commit. Which tab is current is stored only in each
 * tab LinearLayout's isSelected flag. The click handlers read that flag as a guard, and resetTabs
 * clears it. Leaving the activity takes two back presses within two seconds.
 */
package com.fenvavo.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.midator.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.mh.gauge.intelligent.R
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

import app.ui.page.sugar.BloodSugarFragment
import app.ui.main.fragment.DeviceUtils
import health.monitor.ui.chart.ChartFragment
import app.ui.core.tools.TabFragment
import app.ui.main.settings.SettingsFragment

class HomeActivity : BaseActivity() {

    /**
     * Each of these fields stays null until its tab is first opened. hideFragments skips null
     * fields, so only fragments already added to the container are ever hidden.
     */
    var tabOneFragment: DeviceUtils? = null
    var tabTwoFragment: BloodSugarFragment? = null
    var tabThreeFragment: ChartFragment? = null
    var tabFourFragment: TabFragment? = null
    var tabFiveFragment: SettingsFragment? = null

    // 退出前的时间，用于判断双击退出
    var lastBackPressTime: Long = 0
    /**
     * Cleared of pending callbacks and messages in onDestroy, so nothing queued on it runs after
     * the activity is gone.
     */
    val handler: Handler = Handler()


    /**
     * Because super is not called, the framework writes nothing into outState. A recreated
     * activity therefore starts with all tab fields null, and initView rebuilds the screen from
     * tab one.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不执行父方法
    }

    /**
     * The content layout is given as a raw resource id. Every R.id view looked up below must exist
     * in that layout.
     */
    override fun getLayoutId(): Int = 2131493064

    /**
     * Runs the same status-bar setup as the click handlers, then builds the default screen with
     * tab one active.
     */
    override fun initView(savedInstanceState: Bundle?) {

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


//初始化fragment页面相关
        val transaction = supportFragmentManager.beginTransaction()

        // 默认显示第一个页面
        tabOneFragment = tabOneFragment ?: DeviceUtils()
        // Uses add rather than show because the container is still empty. Once the field is set,
        // later taps on tab one take the show branch instead.
        transaction.add(R.id.container, tabOneFragment!!)
        transaction.commit()

        // 设置默认选中第一个Tab
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(2131099695))
        findViewById<ImageView>(R.id.iv_one).setImageResource(2131558558)
        // Setting isSelected is what makes a tap on tab one return early in onTabOneClick until
        // another tab has been chosen.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        // 设置点击事件
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { onTabOneClick(it) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { onTabTwoClick(it) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { onTabThreeClick(it) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { onTabFourClick(it) }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener { onTabFiveClick(it) }
    }

    override fun initData() {

    }

    // 点击Tab One
    fun onTabOneClick(view: View) {
        // A tap on the tab that is already current does nothing, so no empty transaction is
        // committed and no analytics event is sent.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }

        // The hides and the add or show share one transaction, so the outgoing and incoming
        // fragments change together when commit runs at the end.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        // Among the five handlers, only this one reports a MobclickAgent event.
        MobclickAgent.onEvent(this, "home")

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


        // Lazy creation means a tab's fragment is built only on its first visit. After that the
        // same instance is shown again, keeping its state while hidden.
        if (tabOneFragment == null) {
            tabOneFragment = DeviceUtils()
            transaction.add(R.id.container, tabOneFragment!!)
        } else {
            transaction.show(tabOneFragment!!)
        }


        // 设置选中状态
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(2131099696))
        // resetTabs has just set every tab to its unselected text colour and icon, so only the
        // chosen tab needs its selected look applied here.
        findViewById<ImageView>(R.id.iv_one).setImageResource(2131558558)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        transaction.commit()
    }


    // 点击Tab Four
    fun onTabFourClick(view: View) {
        // Follows the same sequence as onTabOneClick: guard, hide, reset, add or show, mark,
        // commit. TabFragment is created on first use, and no analytics event is sent.
        val ll_four = findViewById<LinearLayout>(R.id.ll_four)
        if (ll_four.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


        if (tabFourFragment == null) {
            tabFourFragment = TabFragment()
            transaction.add(R.id.container, tabFourFragment!!)
        } else {
            transaction.show(tabFourFragment!!)
        }


        // 设置选中状态
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(2131099696))
        findViewById<ImageView>(R.id.iv_four).setImageResource(2131558521)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true

        transaction.commit()
    }

    // 点击Tab Two
    fun onTabTwoClick(view: View) {
        // Same sequence as onTabFourClick, using BloodSugarFragment and tab two's views.
        val ll_two = findViewById<LinearLayout>(R.id.ll_two)
        if (ll_two.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


        if (tabTwoFragment == null) {
            tabTwoFragment = BloodSugarFragment()
            transaction.add(R.id.container, tabTwoFragment!!)
        } else {
            transaction.show(tabTwoFragment!!)
        }


        // 设置选中状态
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(2131099696))
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131558536)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true

        transaction.commit()
    }

    // 点击Tab Five
    fun onTabFiveClick(view: View) {
        // Same sequence as onTabFourClick, using SettingsFragment and tab five's views.
        val ll_five = findViewById<LinearLayout>(R.id.ll_five)
        if (ll_five.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


        if (tabFiveFragment == null) {
            tabFiveFragment = SettingsFragment()
            transaction.add(R.id.container, tabFiveFragment!!)
        } else {
            transaction.show(tabFiveFragment!!)
        }


        // 设置选中状态
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(2131099696))
        findViewById<ImageView>(R.id.iv_five).setImageResource(2131558478)
        findViewById<LinearLayout>(R.id.ll_five).isSelected = true

        transaction.commit()
    }

    // 点击Tab Three
    fun onTabThreeClick(view: View) {
        // Same sequence as onTabFourClick, using ChartFragment and tab three's views.
        val ll_three = findViewById<LinearLayout>(R.id.ll_three)
        if (ll_three.isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()


        if (tabThreeFragment == null) {
            tabThreeFragment = ChartFragment()
            transaction.add(R.id.container, tabThreeFragment!!)
        } else {
            transaction.show(tabThreeFragment!!)
        }


        // 设置选中状态
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(2131099696))
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131558465)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true

        transaction.commit()
    }

    // 隐藏所有Fragment
    fun hideFragments(transaction: FragmentTransaction) {
        // A fragment that was never added has a null field and is skipped, so hide is called only
        // on fragments this activity has added.
        tabOneFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabThreeFragment?.let { transaction.hide(it) }
        tabFourFragment?.let { transaction.hide(it) }
        tabFiveFragment?.let { transaction.hide(it) }
    }

    // 重置所有Tab为未选中状态
    fun resetTabs() {
        // Puts all five tabs into their unselected state: isSelected is cleared, the text colour
        // is set, and each tab gets its own unselected icon. The calling handler then restyles
        // only the tab it selects.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(2131099749))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(2131099749))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(2131099749))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(2131099749))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(2131099749))

        findViewById<ImageView>(R.id.iv_one).setImageResource(2131558557)
        findViewById<ImageView>(R.id.iv_two).setImageResource(2131558535)
        findViewById<ImageView>(R.id.iv_three).setImageResource(2131558464)
        findViewById<ImageView>(R.id.iv_four).setImageResource(2131558520)
        findViewById<ImageView>(R.id.iv_five).setImageResource(2131558475)
    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Because lastBackPressTime starts at 0, the first press always shows the toast. For
        // example, a press at 10,000 ms stores that time. A second press at 11,500 ms is 1,500
        // apart, not over 2,000, so the activity finishes. A press at 12,500 ms instead would be
        // 2,500 apart, which shows the toast again and restarts the window.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTimeMillis
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        // Key-up events are passed through unchanged; back presses are handled in onBackPressed
        // instead.
        return super.onKeyUp(keyCode, event)
    }
}
