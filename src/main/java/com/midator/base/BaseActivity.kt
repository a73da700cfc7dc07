/*
 * Base for screens: onCreate sets the theme, the layout from getLayoutId, portrait orientation and
 * system-bar styling, then calls setup, which runs initView and then initData. Subclasses may
 * override setup to add steps around that pair.
 */
package com.midator.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.mh.gauge.intelligent.R

abstract class BaseActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window is built.
        setTheme(R.style.Theme_Main)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.nav_bottom_bg)
            .init()
        setup(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    // Called once the content view is set; subclasses hook their initialisation in here
    open fun setup(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

}
