/*
 * Creates mViewModel and registers observers before super.setup, so initView and initData can use
 * the view model; mViewModel is not initialised before this point.
 */
package com.midator.base

import android.os.Bundle
import com.framework.mvvm.BaseViewModel

abstract class BaseMvvmActivity<VM : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel: VM

    override fun setup(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        observeData()
        super.setup(savedInstanceState)
    }

    abstract fun createViewModel(): VM
    abstract fun observeData()

}
