/*
 * Checks the home screen's bottom tabs and its back handling. Tab fragments are told apart from
 * other fragments by their container id. Each tap idles the main looper so fragment transactions
 * commit before anything is read: the visible fragment, the tab's selected state, its icon and the
 * label color. The activity is created lazily, once per test instance.
 */
package com.fenvavo.home

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.core.tools.TabFragment
import app.ui.main.fragment.DeviceUtils
import app.ui.main.settings.SettingsFragment
import app.ui.page.sugar.BloodSugarFragment
import com.mh.gauge.intelligent.R
import health.monitor.ui.chart.ChartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val activity by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    // the tab fragments in the container (ImmersionBar adds a hidden fragment of its own)
    private fun tabFragments() = activity.supportFragmentManager.fragments.filter { it.id == R.id.container }

    private fun visibleFragments() = tabFragments().filter { it.isVisible }

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsOnPressureTabAndEachTabShowsItsFragment() {
        assertTrue(visibleFragments().single() is DeviceUtils)
        // ll_one comes last, so the test also returns to the first tab after every other tab has
        // been shown.
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.iv_two, BloodSugarFragment::class.java),
            Triple(R.id.ll_three, R.id.iv_three, ChartFragment::class.java),
            Triple(R.id.ll_four, R.id.iv_four, TabFragment::class.java),
            Triple(R.id.ll_five, R.id.iv_five, SettingsFragment::class.java),
            Triple(R.id.ll_one, R.id.iv_one, DeviceUtils::class.java)
        )
        for ((tab, icon, kind) in tabs) {
            tap(tab)
            assertTrue(kind.isInstance(visibleFragments().single()))
            assertTrue(activity.findViewById<View>(tab).isSelected)
            val selectedIcon = shadowOf(activity.findViewById<ImageView>(icon).drawable).createdFromResId
            // The expected icon name comes from the tab id. For example, ll_two gives two, so its
            // icon must be the mipmap tab_two_selected.
            assertEquals(activity.resources.getIdentifier("tab_${tabName(tab)}_selected", "mipmap", activity.packageName), selectedIcon)
        }
        // The loop ended on ll_one, so its label has the selected color and ll_two's label has the
        // unselected one.
        assertEquals(activity.getColor(R.color.home_tab_unselected), activity.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertEquals(activity.getColor(R.color.home_tab_selected), activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        // the active tab: no new fragment, still one visible
        tap(R.id.ll_one)
        // Five fragments, one per tab, show that each tab's fragment was made once and that
        // tapping the active tab added none.
        assertEquals(5, tabFragments().size)
        assertTrue(visibleFragments().single() is DeviceUtils)
    }

    private fun tabName(tab: Int) = activity.resources.getResourceEntryName(tab).removePrefix("ll_")

    @Test
    fun backTwiceWithinTwoSecondsFinishes() {
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The second back comes at once, well inside the two seconds the test name allows.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
