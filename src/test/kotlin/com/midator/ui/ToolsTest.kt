/*
 * Covers the tools tab on the home screen and the BMI and BMR calculators it opens. fill builds a
 * calculator and types values into its fields in order. The tests then tap the compute button and
 * read either the result views or the latest toast. bmr also makes the level and sex choices
 * through their list dialogs before computing. Each refusal case checks both the toast and that
 * the result panel stays hidden. The valid cases check exact formatted numbers, then check that
 * reset hides the results and empties the inputs.
 */
package com.midator.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.app.main.activity.WishListActivity
import com.fenvavo.home.HomeActivity
import com.mh.gauge.intelligent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * zip stops at the shorter list, so values beyond the ids, or ids beyond the values, are left
     * out.
     */
    private fun <T : Activity> fill(kind: Class<T>, ids: List<Int>, values: List<String>): T {
        val a = Robolectric.buildActivity(kind).setup().get()
        ids.zip(values).forEach { (id, v) -> a.findViewById<EditText>(id).setText(v) }
        return a
    }

    @Test
    fun toolsTabStartButtonOpensTheSelectedTool() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.tap(R.id.ll_four)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vi_bmi).visibility)
        for ((tab, kind) in listOf(R.id.ll_wish to WishListActivity::class.java,
                R.id.ll_health to BmrActivity::class.java, R.id.ll_bmi to BmiActivity::class.java)) {
            // Each tool is chosen by its row and then opened with ll_ljsy. Only the class of the
            // started activity is compared.
            home.tap(tab)
            home.tap(R.id.ll_ljsy)
            assertEquals(kind.name, shadowOf(home).nextStartedActivity.component!!.className)
            Thread.sleep(2100) // ll_ljsy's throttle window
        }
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.vi_wish).visibility)
    }

    private val bmiIds = listOf(R.id.et_height, R.id.et_weight)

    @Test
    fun bmiGivesResultBandsAndResetClears() {
        val a = fill(BmiActivity::class.java, bmiIds, listOf("170", "65"))
        a.tap(R.id.bt_js)
        // BMI here is 65 / 1.70² = 65 / 2.89 = 22.49, printed with two decimals.
        assertEquals(listOf("22.49", "63.00", "正常", "低", "哇，你的体型好标准"),
            listOf(R.id.tv_bmi_value, R.id.tv_bz_weight, R.id.tv_zk, R.id.tv_jb, R.id.tv_hs).map { a.text(it) })
        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        assertEquals("", a.text(R.id.et_height) + a.text(R.id.et_weight))
    }

    @Test
    fun bmiRefusesBadInput() {
        // Each case has one fault: an empty weight, a height with two dots, a height of 49, or a
        // weight of 301.
        mapOf(listOf("170", "") to "条件不足！", listOf("1.7.0", "65") to "输入的数字不合法！",
            listOf("49", "65") to "请输入正常的身高！", listOf("170", "301") to "请输入正常的体重！"
        ).forEach { (input, toast) ->
            val a = fill(BmiActivity::class.java, bmiIds, input)
            a.tap(R.id.bt_js)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        }
    }

    private fun bmr(input: List<String>, level: Int? = 0, sex: Int? = 0): BmrActivity {
        val a = fill(BmrActivity::class.java, listOf(R.id.et_height, R.id.et_weight, R.id.et_old, R.id.et_yw), input)
        for ((row, pick) in listOf(R.id.rl_select_dj to level, R.id.rl_select_sex to sex)) {
            // A null pick leaves that choice unmade, which is how the missing-choice refusals are
            // reached.
            if (pick == null) continue
            a.tap(row)
            // performItemClick picks row pick of the dialog's list, and the default 0 is the first
            // row.
            ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_select).performItemClick(null, pick, 0)
        }
        a.tap(R.id.bt_js)
        return a
    }

    private val man = listOf("175", "70", "30", "80")

    @Test
    fun bmrGivesFatBmrAndKcalAndResetClears() {
        val a = bmr(man)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("男", a.text(R.id.tv_select_sex))
        // The figures fit this man: 1648.75 = 10×70 + 6.25×175 − 5×30 + 5, and 1978.50 is 1.2
        // times that for the level at row 0.
        assertEquals(listOf("12.00%", "1648.75大卡", "1978.50大卡"),
            listOf(R.id.tv_ber_value, R.id.tv_bmr_value, R.id.tv_kll_value).map { a.text(it) })
        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("", a.text(R.id.et_yw) + a.text(R.id.tv_select_dj) + a.text(R.id.tv_select_sex))
    }

    private fun BmrActivity.refusal(): String {
        assertEquals(View.GONE, findViewById<View>(R.id.ll_result).visibility)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun bmrRefusesBadInputAndMissingChoices() {
        // Each input breaks one field: an empty age, a weight of 7a, a height of 301, a weight of
        // 0, an age of 151, or a waist of 0.
        mapOf(listOf("175", "70", "", "80") to "条件不足！", listOf("175", "7a", "30", "80") to "输入的数字不合法！",
            listOf("301", "70", "30", "80") to "请输入正常的身高！", listOf("175", "0", "30", "80") to "请输入正常的体重！",
            listOf("175", "70", "151", "80") to "请输入正常的年龄！", listOf("175", "70", "30", "0") to "请输入正常的腰围！"
        ).forEach { (input, toast) -> assertEquals(toast, bmr(input).refusal()) }
        assertEquals("请选择运动等级！", bmr(man, level = null).refusal())
        assertEquals("请选择性别！", bmr(man, sex = null).refusal())
    }

    @Test
    fun bmrShowsBodyFatErrorForNegativeEstimate() {
        // A 50 waist on this man makes the body-fat estimate negative, so an error dialog shows
        // and no result appears.
        val a = bmr(listOf("175", "70", "30", "50"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("app.widget.dialog.picker.BodyFatErrorDialog", dialog.javaClass.name)
        dialog.findViewById<View>(R.id.tv_body_fat_ok).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
    }
}
