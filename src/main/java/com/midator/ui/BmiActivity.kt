/*
 * Runs a BMI calculator screen that reads height in centimetres and weight from two input fields
 * and fills a result panel with the BMI, a standard weight and a tier of three texts. Both buttons
 * are throttled clicks, and their work runs in callbacks handed to AdHelper.showInterstitial. The
 * calculate path checks that both fields are filled, numeric and in range before it reaches
 * calculateBmi. Reset hides the panel and clears both fields. Every view lookup goes through
 * findViewCached, which stores views in viewCache by id.
 */
package com.midator.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.midator.base.BaseActivity
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import common.util.PrefUtils

import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import app.ad.helper.AdHelper

class BmiActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_bmi
    }

    override fun initData() {
        StatusBarUtils.fitStatusBar(this, findViewCached<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightMode(this, true)

        val tvTitle: TextView = findViewCached(R.id.tv_title)
        tvTitle.text = "BMI指数计算"

        val frameLayout = findViewCached<FrameLayout>(R.id.fl_a_container)
        AdHelper.showBanner(this, frameLayout)

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true each time this screen's views are set up.
        PrefUtils.put("isFirst",true)
        PrefUtils.put("isFirst4",true)

        val ivBack: ImageView = findViewCached(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        val tvReset=findViewCached<TextView>(R.id.tv_reset)
        val resetListener = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                AdHelper.showInterstitial(this@BmiActivity) {
                    findViewCached<ConstraintLayout>(R.id.con_result).visibility = View.GONE
                    findViewCached<EditText>(R.id.et_height).setText("")
                    findViewCached<EditText>(R.id.et_weight).setText("")
                }
            }
        }

        // throttleFirst passes the first tap and drops any further taps in the next two seconds,
        // so a quick double tap cannot request the interstitial twice.
        RxView.clicks(tvReset).throttleFirst(2, TimeUnit.SECONDS).subscribe() {
            ViewHelper.handleClick(resetListener, it)
        }
        val btJs=findViewCached<TextView>(R.id.bt_js)
        val calculateListener = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                if (findViewCached<EditText>(R.id.et_height).text.toString().isNotEmpty() &&
                    findViewCached<EditText>(R.id.et_weight).text.toString().isNotEmpty()
                ) {
                    // a number is either an integer or a decimal written with a dot
                    val isEightNumber = try {
                        findViewCached<EditText>(R.id.et_height).text.toString().toInt()
                        true
                    } catch (e: NumberFormatException) {
                        try {
                            findViewCached<EditText>(R.id.et_height).text.toString().toDouble()
                            findViewCached<EditText>(R.id.et_height).text.toString()
                                .contains(".")
                        } catch (e: NumberFormatException) {
                            false
                        }
                    }
                    val isWeightNumber = try {
                        findViewCached<EditText>(R.id.et_weight).text.toString().toInt()
                        true
                    } catch (e: NumberFormatException) {
                        try {
                            findViewCached<EditText>(R.id.et_weight).text.toString().toDouble()
                            findViewCached<EditText>(R.id.et_weight).text.toString()
                                .contains(".")
                        } catch (e: NumberFormatException) {
                            false
                        }
                    }
                    if (isEightNumber && isWeightNumber) {
                        val eightDouble =
                            findViewCached<EditText>(R.id.et_height).text.toString().toDouble()
                        // Height must lie within 50 to 300 inclusive; this lower bound also keeps
                        // the divisor in calculateBmi away from zero.
                        if (eightDouble < 50 || eightDouble > 300) {
                            Toast.makeText(this@BmiActivity, "请输入正常的身高！", Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                        val weightDouble =
                            findViewCached<EditText>(R.id.et_weight).text.toString().toDouble()
                        // The weight range is above 0 up to 300 inclusive.
                        if (weightDouble <= 0 || weightDouble > 300) {
                            Toast.makeText(this@BmiActivity, "请输入正常的体重！", Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                        // The keyboard is hidden through the window token of the decor view before
                        // the result is shown.
                        val view: View = window.peekDecorView()
                        val inputmanger =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputmanger.hideSoftInputFromWindow(
                            view.windowToken,
                            0
                        )
                        // calculateBmi is passed as the callback and relies on the checks above,
                        // since it parses both fields again with no validation of its own.
                        AdHelper.showInterstitial(this@BmiActivity) {
                            calculateBmi()
                        }
                    } else {
                        Toast.makeText(this@BmiActivity, "输入的数字不合法！", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(this@BmiActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                }
            }
        }

        RxView.clicks(btJs).throttleFirst(2, TimeUnit.SECONDS).subscribe() {
            ViewHelper.handleClick(calculateListener, it)
        }
    }

    /**
     * Derives its output only from the current field texts. For example, height 170 and weight 65
     * give 1.7 m, a square of about 2.89 and a BMI of 22.49 (from 22.491…), with a standard weight
     * of 63.00.
     */
    private fun calculateBmi() {
        findViewCached<ConstraintLayout>(R.id.con_result).visibility = View.VISIBLE
        val heightText = findViewCached<EditText>(R.id.et_height).text.toString()
        // height is entered in centimetres
        val heightMeters = heightText.toDouble() / 100
        // BigDecimal(Double) keeps the exact binary value of 1.7, so the square carries many
        // digits and rounding happens only once, in the divide.
        val heightSquared = BigDecimal(heightMeters).multiply(BigDecimal(heightMeters))
        val bmi = BigDecimal(findViewCached<EditText>(R.id.et_weight).text.toString())
            .divide(heightSquared, 2, BigDecimal.ROUND_HALF_UP)
        findViewCached<TextView>(R.id.tv_bmi_value).text = bmi.toString()
        // standard weight: (height in cm - 100) * 0.9
        findViewCached<TextView>(R.id.tv_bz_weight).text =
            String.format("%.2f", (heightText.toDouble() - 100) * 0.9)
        val bmiValue = bmi.toDouble()
        // Each lower bound is inclusive: a BMI of exactly 23.00 falls in the third tier, and 30.00
        // falls in the last.
        if (bmiValue < 18.5) {
            findViewCached<TextView>(R.id.tv_zk).text = "偏瘦"
            findViewCached<TextView>(R.id.tv_jb).text = "低"
            findViewCached<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
        } else if (bmiValue < 23.0) {
            findViewCached<TextView>(R.id.tv_zk).text = "正常"
            findViewCached<TextView>(R.id.tv_jb).text = "低"
            findViewCached<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
        } else if (bmiValue < 30.0) {
            findViewCached<TextView>(R.id.tv_zk).text = "过重"
            findViewCached<TextView>(R.id.tv_jb).text = "略高"
            findViewCached<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
        } else {
            findViewCached<TextView>(R.id.tv_zk).text = "肥胖"
            findViewCached<TextView>(R.id.tv_jb).text = "高"
            findViewCached<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
        }
    }

    /**
     * This must be public because a public inline function cannot touch private members. Each
     * entry lives as long as this activity instance.
     */
    val viewCache = mutableMapOf<Int, View>()

    // looks a view up once and keeps it for later calls
    inline fun <reified T : View> findViewCached(id: Int): T {

        // findViewById runs only on the first lookup of an id, and later calls return the stored
        // view. Since T is reified, the cast is checked, so asking for an id under a type its view
        // does not have throws ClassCastException.
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }
}
