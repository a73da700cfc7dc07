/*
 * The application class: it sets up PrefUtils before any activity starts.
 */
package com.mh.gauge.intelligent

import android.app.Application
import common.util.PrefUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PrefUtils.init(this)
    }
}
