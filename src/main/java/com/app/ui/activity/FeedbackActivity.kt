/*
 * Runs a feedback screen where the user picks a category, types a message and an 11-character
 * phone number, and submits them through FeedbackPresenter. initView wires the view listeners. The
 * radio group writes feedbackType, which submitFeedback reads together with the two text fields
 * once validateFeedbackData passes. The request goes out through presenter.launchRequest, and
 * observeData turns each value of feedbackResult into a toast followed by finish(). A separate
 * path opens a contact dialog, created on first use, whose copy button puts a fixed text on the
 * clipboard.
 */
package com.app.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.midator.base.BaseMvvmActivity
import com.module.viewmodel.FeedbackPresenter
import com.gitl.model.FeedbackRequest
import com.mh.gauge.intelligent.R

import common.util.PrefUtils
import common.util.AppUtils

import app.util.view.StatusBarUtils
import lib.utils.common.DeviceUtils

import lib.request.common.SubmitFeedbackBlock

class FeedbackActivity : BaseMvvmActivity<FeedbackPresenter>() {
    var dialog: Dialog? = null
    /**
     * Starts at 1, so submitting without touching the radio group sends the first category; only
     * onFeedbackTypeChanged changes it afterwards.
     */
    var feedbackType: Int = 1 // rb_jy=1, rb_ts=2, rb_gz=3, rb_qt=99

    override fun getLayoutId(): Int {
        return 2131493063
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.fitStatusBar(this, rl_top)
        StatusBarUtils.setLightMode(this, true)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            onCloseClick(it)
        })

        val et_idea = findViewById<EditText>(R.id.et_idea)
        et_idea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Fires on every edit, deletions included, while the text is 200 characters or longer,
            // so the toast can repeat; the watcher itself does not cut the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val maxLength = 200
                if (findViewById<EditText>(R.id.et_idea).text.length >= maxLength) {
                    PrefUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        val et_phone = findViewById<EditText>(R.id.et_phone)
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Every category change goes through onFeedbackTypeChanged, which both stores the numeric
        // type and recolours the four buttons.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(
                group,
                checkedId
            )
        }
        // This second listener on iv_back replaces the one set above; both lead to finish().
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            submitFeedback(it)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContactDialog(it)
        }
    }

    override fun initData() {

    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun createViewModel(): FeedbackPresenter {
        return PrefUtils.getViewModel(this, FeedbackPresenter::class, null, null) as FeedbackPresenter
    }

    /**
     * Each branch sets feedbackType and repaints all four buttons so that exactly one carries the
     * selected colour; an id outside the four leaves both the type and the colours unchanged.
     */
    private fun onFeedbackTypeChanged(group: RadioGroup, checkedId: Int) {

        // 2131099711 为选中项的文字颜色，2131099723 为其余项的文字颜色
        when (checkedId) {
            R.id.rb_jy -> {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(2131099711))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(2131099723))
            }

            R.id.rb_ts -> {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(2131099711))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(2131099723))
            }

            R.id.rb_gz -> {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(2131099711))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(2131099723))
            }

            R.id.rb_qt -> {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(2131099723))
                findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(2131099711))
            }
        }
    }

    /**
     * The Dialog is built once and then reused, but its content view and both click listeners are
     * set again on every open.
     */
    private fun showContactDialog(view: View) {
        if (dialog == null) {
            dialog = Dialog(this, 2131820776)
        }
        dialog!!.setContentView(2131493080)
        dialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissDialog(it)
        }
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            copyToClipboard(it)
        }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }


    private fun dismissDialog(view: View) {
        // The non-null assertion holds because this listener is attached only in
        // showContactDialog, after dialog has been assigned.
        dialog!!.dismiss()
    }

    private fun submitFeedback(view: View) {
        // Returns before building the request when validation fails; validateFeedbackData has
        // already shown its toast.
        val 反馈请求数据是否有效 = validateFeedbackData()
        if (!反馈请求数据是否有效) return
        val 反馈请求数据 = FeedbackRequest().apply {
            setAppSource("zlxyy")
            setAppVersion(AppUtils.getAppVersion())
            setDeviceId(DeviceUtils.getDeviceId())
            // Trimming with it <= ' ' strips leading and trailing spaces and control characters,
            // so "  hi\n" is sent as "hi".
            setContent(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
            setContactInformation(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
            setFeedbackType(feedbackType)
        }
        val presenter = mViewModel as FeedbackPresenter
        // The outcome is not returned here; it arrives later through feedbackResult, which
        // observeData watches.
        presenter.launchRequest(SubmitFeedbackBlock(presenter, 反馈请求数据, null))
    }

    /**
     * Checks the untrimmed phone length first, so a 10-digit number fails with the phone toast. An
     * 11-character phone with blank content passes that check and then fails the second one with
     * the empty-content toast.
     */
    private fun validateFeedbackData(): Boolean {
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            PrefUtils.showToast("请输入正确的手机号码")
            return false
        }
        if (findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }.isEmpty()
            || findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.isEmpty()
            || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
        ) {
            PrefUtils.showToast("反馈内容或者联系人不能为空")
            return false
        }
        return true
    }

    override fun observeData() {
        val presenter = mViewModel as FeedbackPresenter
        // With the activity as lifecycle owner, updates are delivered only while it is active;
        // each value is shown as a toast and then the screen closes.
        presenter.feedbackResult.observe(this) { showMessageAndFinish(it) }
    }

    private fun showMessageAndFinish(message: String?) {
        PrefUtils.showToast(message)
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Writes true under isFirst on every pause, not only when the screen closes.
        PrefUtils.put("isFirst", true)
    }

    private fun copyToClipboard(view: View?) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip text is a fixed literal that is unrelated to anything typed on this screen.
        val clipData = ClipData.newPlainText("Label", "123456789")
        clipboardManager.setPrimaryClip(clipData)
        // 提示用户
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
