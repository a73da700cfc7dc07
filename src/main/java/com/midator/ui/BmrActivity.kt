/*
 * Runs a calculator screen that reads height, weight, age and waist from text fields, plus a
 * gender and an activity level chosen in picker dialogs, and shows a body fat percentage, a base
 * energy figure and an activity-scaled energy figure. The picker callbacks write the chosen list
 * position into genderIndex and activityIndex, which the calculate handler reads later. The
 * calculate handler runs its checks in a fixed order and stops at the first failure with a toast
 * or a dialog. It shows and fills the result panel only after every check passes. Reset hides the
 * panel and returns all inputs and both indices to their unset state.
 */
package com.midator.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import app.widget.dialog.picker.BodyFatErrorDialog
import app.widget.dialog.picker.SelectDialog

class BmrActivity : BaseActivity() {
    /**
     * Position picked in the gender dialog: 0 for the first entry, 1 for the second, and -1 until
     * chosen or after reset; it selects the constants used in both formulas below.
     */
    var genderIndex = -1
    /**
     * Position picked in the activity dialog (0 to 4), or -1 while unset; it picks the multiplier
     * applied to the base energy figure.
     */
    var activityIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_bmr
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtils.setLightMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "健康指数计算器"
        // Sets two boolean preferences to true every time the view is initialised, whether or not
        // a calculation is ever made.
        PrefUtils.put("isFirst", true)
        PrefUtils.put("isFirst4", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val onLevelClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                // The order of this list matters, because the stored position is later mapped to a
                // multiplier by index, with 0 giving 1.2 and 4 giving 1.9.
                val levels = arrayListOf("无运动习惯者/久坐族", "轻度运动者/每周1至3天运动", "中度运动者/每周3至5天运动", "激烈运动者/每周6至7天运动", "超激烈运动者/体力活工作/每天训练2次")
                val dialog = SelectDialog(this@BmrActivity, levels, "运动量等级")
                dialog.onSelectListener = object : SelectDialog.OnSelectListener {
                    override fun onSelect(position: Int) {
                        findViewById<TextView>(R.id.tv_select_dj).text = levels[position]
                        activityIndex = position
                    }
                }
                dialog.show()
            }
        }
        // Clicks within two seconds of the last handled one are ignored
        RxView.clicks(findViewById<RelativeLayout>(R.id.rl_select_dj))
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe { onLevelClick.onEvent() }
        val onSexClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                val sexes = arrayListOf("男", "女")
                val dialog = SelectDialog(this@BmrActivity, sexes, "性别")
                dialog.onSelectListener = object : SelectDialog.OnSelectListener {
                    override fun onSelect(position: Int) {
                        findViewById<TextView>(R.id.tv_select_sex).text = sexes[position]
                        genderIndex = position
                    }
                }
                dialog.show()
            }
        }
        // Uses the same two-second throttle as the activity picker, so a quick double tap opens
        // only one dialog.
        RxView.clicks(findViewById<RelativeLayout>(R.id.rl_select_sex))
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe { onSexClick.onEvent() }
        // Checks run in this order: empty fields, number format, the ranges for height, weight,
        // age and waist, then activity, then gender, then the negative fat guard. Each failure
        // shows a message and returns before the result panel is touched.
        val onCalculateClick = object : ViewHelper.OnClickEvent {
            override fun onEvent() {
                if (findViewById<EditText>(R.id.et_height).text.toString().length == 0
                    || findViewById<EditText>(R.id.et_weight).text.toString().length == 0
                    || findViewById<EditText>(R.id.et_old).text.toString().length == 0
                    || findViewById<EditText>(R.id.et_yw).text.toString().length == 0
                ) {
                    Toast.makeText(this@BmrActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Accepts whole numbers, or decimals that contain a point
                fun isNumber(text: String): Boolean {
                    try {
                        text.toInt()
                        return true
                    } catch (e: NumberFormatException) {
                    }
                    // A value that fails toInt, such as "12.5", "1e3" or an integer too large for
                    // Int, is tried as a double and kept only if it has a point. "12.5" and "12."
                    // pass, while "1e3", "NaN" and "99999999999" fail.
                    return try {
                        text.toDouble()
                        text.contains(".")
                    } catch (e: NumberFormatException) {
                        false
                    }
                }
                if (!isNumber(
                        findViewById<EditText>(R.id.et_height).text.toString()
                    )
                    || !isNumber(
                        findViewById<EditText>(R.id.et_weight).text.toString()
                    )
                    || !isNumber(
                        findViewById<EditText>(R.id.et_old).text.toString()
                    )
                    || !isNumber(
                        findViewById<EditText>(R.id.et_yw).text.toString()
                    )
                ) {
                    Toast.makeText(this@BmrActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Height must lie in 50..300, weight in (0, 300], age in 0..150 and waist in (0,
                // 150]. The bounds are inclusive except where zero is excluded.
                if (findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() < 50 || findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() > 300
                ) {
                    Toast.makeText(this@BmrActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() <= 0 || findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() > 300
                ) {
                    Toast.makeText(this@BmrActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_old).text.toString()
                        .toDouble() < 0 || findViewById<EditText>(R.id.et_old).text.toString()
                        .toDouble() > 150
                ) {
                    Toast.makeText(this@BmrActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_yw).text.toString()
                        .toDouble() <= 0 || findViewById<EditText>(R.id.et_yw).text.toString()
                        .toDouble() > 150
                ) {
                    Toast.makeText(this@BmrActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (activityIndex == -1) {
                    Toast.makeText(this@BmrActivity, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (genderIndex == -1) {
                    Toast.makeText(this@BmrActivity, "请选择性别！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Hides the soft keyboard only after all checks pass, so it stays open while the
                // user corrects input.
                val view: View = this@BmrActivity.window.peekDecorView()
                val manager =
                    this@BmrActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(view.windowToken, 0)
                // Rejects inputs for which the fat estimate would be negative. For example, with
                // index 0, waist 60 and weight 70 give 44.4 - 50.48 < 0. A dialog is shown and the
                // result panel is not revealed, though a panel left visible by an earlier run
                // keeps its old values.
                when (genderIndex) {
                    0 -> if (findViewById<EditText>(R.id.et_yw).text.toString()
                            .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() * 0.082 + 44.74) < 0
                    ) {
                        BodyFatErrorDialog(this@BmrActivity).show()

                        return

                    }
                    1 -> if (findViewById<EditText>(R.id.et_yw).text.toString()
                            .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() * 0.082 + 34.89) < 0
                    ) {
                        BodyFatErrorDialog(this@BmrActivity).show()
                        return
                    }
                }
                // Becomes visible here and only goes hidden again through reset.
                findViewById<ConstraintLayout>(R.id.ll_result).setVisibility(View.VISIBLE)
                var ber = ""
                var bmr = 0.0
                val kll: Double
                when (genderIndex) {
                    0 -> {
                        val fat = findViewById<EditText>(R.id.et_yw).text.toString()
                            .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() * 0.082 + 44.74)
                        // The ratio is rounded half up to two decimals before it is multiplied by
                        // 100, so the percentage always ends in ".00". For example, waist 90 and
                        // weight 70 give fat 16.12, then 16.12 / 70 rounds to 0.23, which shows as
                        // "23.00".
                        ber =
                            BigDecimal(fat).divide(
                                BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()),
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )
                                .multiply(
                                    BigDecimal(100)
                                )
                                .toString()
                        // Base energy is weight*10 + height*6.25 - age*5 + 5. For example, 70, 175
                        // and 30 give 700 + 1093.75 - 150 + 5 = 1648.75.
                        bmr =
                            findViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 10 + findViewById<EditText>(
                                R.id.et_height
                            ).text.toString().toDouble() * 6.25 - findViewById<EditText>(R.id.et_old).text.toString()
                                .toDouble() * 5 + 5
                    }
                    // Same steps as index 0, but with 34.89 in the fat term and -161 instead of +5
                    // in the base energy term.
                    1 -> {
                        val fat = findViewById<EditText>(R.id.et_yw).text.toString()
                            .toDouble() * 0.74 - (findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() * 0.082 + 34.89)
                        ber =
                            BigDecimal(fat).divide(
                                BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()),
                                2,
                                BigDecimal.ROUND_HALF_UP
                            )
                                .multiply(
                                    BigDecimal(100)
                                )
                                .toString()
                        bmr =
                            findViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 10 + findViewById<EditText>(
                                R.id.et_height
                            ).text.toString().toDouble() * 6.25 - findViewById<EditText>(R.id.et_old).text.toString()
                                .toDouble() * 5 - 161
                    }
                }
                // The multiplier follows the position in the activity list. For example, 1648.75
                // at index 1 gives 1648.75 * 1.375 = 2267.03125, which is shown as "2267.03".
                when (activityIndex) {
                    0 -> kll = bmr * 1.2
                    1 -> kll = bmr * 1.375
                    2 -> kll = bmr * 1.55
                    3 -> kll = bmr * 1.725
                    4 -> kll = bmr * 1.9
                    else -> kll = 0.0
                }
                // ber is already a decimal string from BigDecimal, so only the percent sign is
                // added. The two energy values are formatted to two decimals with the default
                // locale.
                findViewById<TextView>(R.id.tv_ber_value).text = ber + "%"
                findViewById<TextView>(R.id.tv_bmr_value).text = String.format("%.2f", bmr) + "大卡"
                findViewById<TextView>(R.id.tv_kll_value).text = String.format("%.2f", kll) + "大卡"
            }
        }
        RxView.clicks(findViewById<TextView>(R.id.bt_js))
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe { onCalculateClick.onEvent() }

        // Sets both indices back to -1 along with clearing the labels, so the next calculation
        // fails its selection checks until both pickers are used again.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.ll_result).setVisibility(View.GONE)
            findViewById<EditText>(R.id.et_height).setText("")
            findViewById<EditText>(R.id.et_weight).setText("")
            findViewById<EditText>(R.id.et_old).setText("")
            findViewById<EditText>(R.id.et_yw).setText("")
            findViewById<TextView>(R.id.tv_select_dj).setText("")
            findViewById<TextView>(R.id.tv_select_sex).setText("")
            activityIndex = -1
            genderIndex = -1
        }
    }

    /**
     * Empty because all setup and listeners live in initView.
     */
    override fun initData() {}
}
