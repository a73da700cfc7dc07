/*
 * Lets the user pick one of three tools (BMI, BMR or wish list) from a row of headers, then open
 * that tool's screen with a separate launch control. The `tab` field holds the current choice and
 * is shared by every click handler. Each header click writes `tab` and calls updateTabs to restyle
 * the header, and the launch click reads `tab` to choose the activity. initView looks views up
 * through requireView, so it depends on the fragment's view already existing, and it ends by
 * selecting tab 1.
 */
package app.ui.core.tools

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import app.ui.main.base.BaseFragment
import com.midator.ui.BmiActivity
import com.midator.ui.BmrActivity
import com.app.main.activity.WishListActivity
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R
import org.jetbrains.anko.startActivity

class TabFragment: BaseFragment() {

    override fun getLayoutId(): Int {
        return 2131492938
    }

    /**
     * Current selection: 1 for BMI, 2 for BMR, 3 for wish list. Any other value matches no branch,
     * so updateTabs would leave every header unselected and the launch click would start nothing.
     */
    var tab = 1

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {

        // Fits nsv_top under the status bar, then turns light status-bar mode off.
        StatusBarUtils.fitStatusBar(requireActivity(), requireView().findViewById(R.id.nsv_top))
        StatusBarUtils.setLightMode(requireActivity(), false)

        // throttleFirst keeps the first click and drops the rest for one second, so a quick double
        // tap restyles only once. Each kept click goes to ViewHelper.handleClick together with a
        // callback that sets the tab.
        RxView.clicks(requireView().findViewById(R.id.ll_bmi)).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe {  ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    tab = 1
                    updateTabs()
                }
            }, it) }
        RxView.clicks(requireView().findViewById(R.id.ll_health)).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe {  ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    tab = 2
                    updateTabs()
                }
            }, it) }
        RxView.clicks(requireView().findViewById(R.id.ll_wish)).throttleFirst(1, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe {  ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    tab = 3
                    updateTabs()
                }
            }, it) }


        // The launch control uses a two-second window. Taps at 0 s and 1.5 s start one activity,
        // and a third tap at 2.5 s starts another.
        RxView.clicks(requireView().findViewById(R.id.ll_ljsy)).throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe {  ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    // There is no else branch, so a tab value outside 1..3 makes this click do
                    // nothing.
                    when (tab) {
                        1 -> {
                            requireActivity().startActivity<BmiActivity>()
                        }
                        2 -> {
                            requireActivity().startActivity<BmrActivity>()
                        }
                        3 -> {
                            requireActivity().startActivity<WishListActivity>()
                        }
                    }
                }
            }, it) }

        // Sets the starting state so the BMI header is highlighted before any click.
        tab = 1
        updateTabs()
    }

    /**
     * Restyles the headers from `tab` and is safe to call repeatedly. It first resets all three
     * headers to 14sp regular text with hidden indicators, so the previous choice is cleared.
     * Without this reset, a header chosen earlier would stay bold.
     */
    fun updateTabs() {
        requireView().findViewById<TextView>(R.id.tv_bmi).textSize = 14f
        requireView().findViewById<TextView>(R.id.tv_bmi).typeface = Typeface.DEFAULT
        requireView().findViewById<View>(R.id.vi_bmi).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_health).textSize = 14f
        requireView().findViewById<TextView>(R.id.tv_health).typeface = Typeface.DEFAULT
        requireView().findViewById<View>(R.id.vi_health).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_wish).textSize = 14f
        requireView().findViewById<TextView>(R.id.tv_wish).typeface = Typeface.DEFAULT
        requireView().findViewById<View>(R.id.vi_wish).visibility = View.INVISIBLE

        // Only the chosen header becomes 18sp bold with its indicator shown. The background of
        // nsv_top and the image in iv_tools change only inside these branches, so they keep their
        // old values if `tab` is outside 1..3.
        when (tab) {
            1 -> {
                requireView().findViewById<NestedScrollView>(R.id.nsv_top).setBackgroundResource(2131558609)
                requireView().findViewById<ImageView>(R.id.iv_tools).setImageResource(2131558612)
                requireView().findViewById<TextView>(R.id.tv_bmi).textSize = 18f
                requireView().findViewById<TextView>(R.id.tv_bmi).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<View>(R.id.vi_bmi).visibility = View.VISIBLE
            }
            2 -> {
                requireView().findViewById<NestedScrollView>(R.id.nsv_top).setBackgroundResource(2131558610)
                requireView().findViewById<ImageView>(R.id.iv_tools).setImageResource(2131558613)
                requireView().findViewById<TextView>(R.id.tv_health).textSize = 18f
                requireView().findViewById<TextView>(R.id.tv_health).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<View>(R.id.vi_health).visibility = View.VISIBLE
            }
            3 -> {
                requireView().findViewById<NestedScrollView>(R.id.nsv_top).setBackgroundResource(2131558611)
                requireView().findViewById<ImageView>(R.id.iv_tools).setImageResource(2131558614)
                requireView().findViewById<TextView>(R.id.tv_wish).textSize = 18f
                requireView().findViewById<TextView>(R.id.tv_wish).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<View>(R.id.vi_wish).visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {

    }

}
