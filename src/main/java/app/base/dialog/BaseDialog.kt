/*
 * Base for the app's dialogs. onCreate inflates the subclass layout, sizes the window to a share
 * of the screen width and then calls initView, so subclasses can find their views there. show and
 * dismiss wrap the platform calls with the optional animators, which always target the window's
 * decor view.
 */
package app.base.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.mh.gauge.intelligent.R

/** The app's base dialog: its layout, its width as a share of the screen, and optional enter and exit animations. */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** A step to run once a dialog's work is done, such as closing it and its screen. */
    interface Task : Runnable

    open fun getWidthRatio(): Float = 0.8f

    /** null: the dialog shows without animation. */
    open fun getEnterAnimator(): AnimatorSet? = null

    /** null: the dialog closes without animation. */
    open fun getExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The width is the screen width in pixels times the ratio, truncated: a 1080 px screen at
        // 0.8 gives 864 px, and the height follows the content.
        val width = (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    override fun show() {
        super.show()
        // super.show() runs first so the window and its decor view exist when the animator gets
        // its target.
        getEnterAnimator()?.apply { setTarget(window?.decorView) }?.start()
    }

    override fun dismiss() {
        // With no exit animator the dialog closes at once. With one, Dialog's own dismiss runs
        // only when the animation ends; calling this override there would start the animation
        // again.
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
