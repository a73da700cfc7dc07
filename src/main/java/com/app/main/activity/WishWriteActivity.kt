/*
 * Provides a screen that records a new wish or edits an existing one, and writes the whole wish
 * list back to storage on save or delete. The wish travels through the companion's currentWish:
 * launch sets it, initData reads it to pick edit or new mode and to fill the fields, and save
 * copies the fields back into that same object. initView wires the tag list, the completion radio
 * group, the date picker, and the save and delete buttons. Tags, completion date and flags live in
 * activity fields until save or delete stores them.
 */
package com.app.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.midator.base.BaseActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding.view.RxView
import com.mh.gauge.intelligent.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import common.util.PrefUtils

import module.adapter.core.core.core.BaseListAdapter
import module.core.core.core.ListStorage
import app.util.view.StatusBarUtils
import app.util.view.ViewHelper
import module.feature.core.util.AddTagDialog
import module.feature.core.util.TagAdapter
import module.feature.core.util.WishBean
import module.feature.core.util.DateSelectDialog
import module.feature.core.util.ConfirmDialog
import module.feature.core.util.WishRepository

/**
 * Screen state is kept in the private fields at the end of the class; handlers in the companion
 * reach them through the activity they are handed.
 */
class WishWriteActivity : BaseActivity() {
    
    companion object {
        /**
         * currentWish must be set before the activity starts, because initData reads it and does
         * not receive it through the Intent.
         */
        fun launch(activity: Activity, wishBean: WishBean) {
            currentWish = wishBean
            activity.startActivity(Intent(activity, WishWriteActivity::class.java))
        }

        /**
         * This is static, so it outlives the activity; each launch overwrites it, and save mutates
         * this object in place rather than copying it.
         */
        var currentWish: WishBean? = null

        /**
         * An empty text shows a toast and returns before anything is stored or the screen is
         * closed; the save button's own enabling in afterTextChanged is a separate check.
         */
        fun save(activity: WishWriteActivity) {
            if (TextUtils.isEmpty((activity.findViewById<View>(R.id.et_content) as EditText).getText().toString())) {
                Toast.makeText(activity,"愿望内容不能为空~",Toast.LENGTH_SHORT).show()
                return
            }
            // The next new wish takes this stored value plus one as its id, so only the save of a
            // new wish writes it; an edit would hand an id that is in use to the next new wish.
            if (!activity.isEdit) PrefUtils.put("wish_id",activity.wishId)
            // Removes the "add" placeholder tag so it is not stored among the wish's real tags.
            activity.tags.remove("add")
            if (currentWish != null) {
                currentWish!!.id = activity.wishId
                currentWish!!.date = activity.date
                currentWish!!.content = (activity.findViewById<View>(R.id.et_content) as EditText).getText().toString()
                currentWish!!.tags = activity.tags
                currentWish!!.isCompleted = activity.isCompleted
                // An unfinished wish stores zeros for its completion date; initData later turns
                // each zero into the matching part of today's date.
                if (activity.isCompleted) {
                    currentWish!!.completeYear = activity.completeYear
                    currentWish!!.completeMonth = activity.completeMonth
                    currentWish!!.completeDay = activity.completeDay
                } else {
                    currentWish!!.completeYear = 0
                    currentWish!!.completeMonth = 0
                    currentWish!!.completeDay = 0
                }
                // Edit mode replaces the matching entry in place, so the wish keeps its position
                // in the stored list.
                if (activity.isEdit) {
                    val wishBeans =
                        WishRepository.all
                    for (i in wishBeans.indices) {
                        if (wishBeans[i].id == currentWish!!.id) {
                            wishBeans[i] = currentWish!!
                        }
                    }
                    if (wishBeans.isEmpty()) {
                        PrefUtils.put("wish","")
                    } else {
                        ListStorage.saveList(wishBeans, "wish")
                    }
                } else {
                    // New mode first drops any entry that already has this id, then appends the
                    // wish, so the list never holds two wishes with one id and new wishes go to
                    // the end.
                    val wishBeans =
                        WishRepository.all
                    val iterator = wishBeans.iterator()
                    while (iterator.hasNext()) {
                        val current = iterator.next()
                        if (current.id == currentWish!!.id) {
                            iterator.remove()
                        }
                    }
                    wishBeans.add(currentWish!!)
                    if (wishBeans.isEmpty()) {
                        PrefUtils.put("wish","")
                    } else {
                        ListStorage.saveList(wishBeans, "wish")
                    }
                }
            }
            activity.finish()
        }

        /**
         * Only the two known radio ids change state; any other id leaves both the flag and the
         * visibility of the completion-time row unchanged.
         */
        fun onCompleteChanged(activity: WishWriteActivity, radioGroup: RadioGroup?, id: Int) {
            if (id == R.id.tv_yes) {
                activity.findViewById<View>(R.id.ll_complete_time).visibility = View.VISIBLE
                activity.isCompleted = true
            } else if (id == R.id.tv_no) {
                activity.findViewById<View>(R.id.ll_complete_time).visibility = View.GONE
                activity.isCompleted = false
            }
        }

        /**
         * Clicks on tv_add only act on the "add" placeholder, so tapping the add view of a real
         * tag does nothing.
         */
        fun onTagClick(activity: WishWriteActivity, adapter: BaseListAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.tv_add -> if (activity.tags[position] == "add") {
                    val dialog = AddTagDialog(activity)
                    dialog.listener = object : AddTagDialog.OnAddListener {
                        override fun onAdd(content: String) {
                            // New tags go in at index 0, which keeps the placeholder as the last
                            // entry.
                            activity.tags.add(0, content)
                            activity.tagAdapter?.notifyDataSetChanged()
                        }
                    }
                    dialog.show()
                }
                R.id.tv_del -> {
                    // The bounds check makes a stale position from a fast repeated tap do nothing
                    // instead of throwing.
                    if (activity.tagAdapter != null && position < activity.tagAdapter!!.items.size) {
                        activity.tagAdapter!!.items.removeAt(position)
                        activity.tagAdapter!!.notifyItemRemoved(position)
                        if (activity.tagAdapter!!.items.size == 0) activity.tagAdapter!!.notifyDataSetChanged()
                        // Rebinds the rows after the removed one so their stored positions shift
                        // down; removing position 1 from four tags leaves three and rebinds 3 - 1
                        // = 2 rows starting at position 1.
                        activity.tagAdapter!!.notifyItemRangeChanged(
                            position,
                            activity.tagAdapter!!.items.size - position
                        )
                    }
                }
            }
        }

        fun onBackClick(activity: WishWriteActivity, view: View) {
            activity.finish()
        }
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_wish_write
    }

    /**
     * Everything here only wires views and listeners; the wish's contents are filled in by
     * initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        StatusBarUtils.fitStatusBar(this, findViewById<View>(R.id.rl_write_top) as RelativeLayout)
        (findViewById<View>(R.id.rv_tag) as RecyclerView).layoutManager = FlexboxLayoutManager(this)
        tagAdapter = TagAdapter(this, 1)
        (findViewById<View>(R.id.rv_tag) as RecyclerView).adapter = tagAdapter
        // the "add" entry is the placeholder tag that opens the add-tag dialog
        tags.add("add")
        tagAdapter?.setData(tags)
        tagAdapter?.onItemClickListener = { adapter, view, position -> onTagClick(this, adapter, view, position) }

        findViewById<View>(R.id.iv_back).setOnClickListener { view: View -> onBackClick(this, view) }

        (findViewById<View>(R.id.rg_complete) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            onCompleteChanged(this, group, checkedId)
        }

        // throttleFirst lets the first click through and drops further clicks for two seconds, so
        // a double tap opens just one date dialog.
        RxView.clicks(findViewById(R.id.tv_complete_time)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(object : ViewHelper.OnClickEvent {
                override fun onEvent() {
                    // The dialog opens on the stored completion date, which initData has set to
                    // today's date when none was stored.
                    val dialog = DateSelectDialog(
                        this@WishWriteActivity, completeYear,
                        completeMonth, completeDay
                    )
                    dialog.listener =
                        object : DateSelectDialog.OnDateSelectListener {
                            override fun onDateSelected(year: Int, month: Int, day: Int) {
                                // The picked date is kept in fields and only copied into the wish
                                // on save; the label shows it unpadded, for example year, 3 and 7
                                // joined by dashes.
                                completeYear = year
                                completeMonth = month
                                completeDay = day
                                (findViewById<View>(R.id.tv_complete_time) as TextView).text =
                                    completeYear.toString() + "-" + completeMonth + "-" + completeDay
                            }
                        }
                    dialog.show()
                }
            }, it)
        }

        // The delete button is shown only in edit mode by initData, and deleting needs a
        // confirmation from the dialog.
        RxView.clicks(findViewById(R.id.tv_delete)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(object : ViewHelper.OnClickEvent {

                override fun onEvent() {
                    val dialog = ConfirmDialog(this@WishWriteActivity)
                    dialog.listener =
                        object : ConfirmDialog.OnConfirmListener {
                            override fun onConfirm() {
                                // Removes every stored wish whose id matches the current one; the
                                // toast and the closing of the screen happen even when there is no
                                // current wish.
                                if (WishWriteActivity.currentWish != null) {
                                    val wishBeans =
                                        WishRepository.all
                                    val iterator =
                                        wishBeans.iterator()
                                    while (iterator.hasNext()) {
                                        if (iterator.next().id == currentWish!!.id) {
                                            iterator.remove()
                                        }
                                    }
                                    // An emptied list is stored as an empty string under "wish"
                                    // rather than as an empty saved list.
                                    if (wishBeans.isEmpty()) {
                                        PrefUtils.put("wish","")
                                    } else {
                                        ListStorage.saveList(wishBeans, "wish")
                                    }
                                }
                                PrefUtils.showToast("删除成功");
                                this@WishWriteActivity.finish()
                            }
                        }
                    dialog.show()
                }
            }, it)
        }

        RxView.clicks(findViewById(R.id.tv_save)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            ViewHelper.handleClick(object : ViewHelper.OnClickEvent {

                override fun onEvent() {
                    save(this@WishWriteActivity)
                }
            }, it)
        }

        (findViewById<View>(R.id.et_content) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // The save button is enabled only while the text is non-empty.
            override fun afterTextChanged(editable: Editable?) {
                (findViewById<View>(R.id.tv_save) as TextView).isEnabled = !(editable == null || editable.length == 0)
            }
        })
    }

    /**
     * Edit mode copies the wish into the fields and views; new mode assigns the next id and stamps
     * the current time.
     */
    override fun initData() {
        // no wish, or a wish with id 0, is a new one; anything else is edited
        if (WishWriteActivity.currentWish != null && WishWriteActivity.currentWish!!.id != 0) {
            isEdit = true
            (findViewById<View>(R.id.tv_title) as TextView).text = "编辑心愿"
            // A missing id falls back to 0 here.
            wishId = WishWriteActivity.currentWish?.id ?: 0
            date = WishWriteActivity.currentWish?.date.toString()
            (findViewById<View>(R.id.tv_date) as TextView).text = date
            content = WishWriteActivity.currentWish?.content
            (findViewById<View>(R.id.et_content) as EditText).setText(content)
            // Existing tags go in ahead of the placeholder added in initView, so "add" stays last.
            if (!WishWriteActivity.currentWish?.tags.isNullOrEmpty()) {
                WishWriteActivity.currentWish?.tags?.let { tags.addAll(0, it) }
            }
            isCompleted = WishWriteActivity.currentWish?.isCompleted!!
            val mYear = WishWriteActivity.currentWish?.completeYear!!
            // Zero marks an unset completion date; for example a stored year of 0 becomes the
            // current year from today.
            completeYear = if (mYear != 0) mYear else today[0]
            val mMonth = WishWriteActivity.currentWish?.completeMonth!!
            completeMonth = if (mMonth != 0) mMonth else today[1]
            val mDay = WishWriteActivity.currentWish?.completeMonth!!
            completeDay = if (mDay != 0) WishWriteActivity.currentWish?.completeDay!! else today[2]

            (findViewById<View>(R.id.tv_complete_time) as TextView).text =
                completeYear.toString() + "-" + completeMonth + "-" + completeDay

            // The completion section and the delete button are made visible only on this edit
            // path.
            findViewById<View>(R.id.ll_wish_complete).visibility = View.VISIBLE
            if (isCompleted) {
                (findViewById<View>(R.id.tv_yes) as RadioButton).isChecked = true
                (findViewById<View>(R.id.tv_no) as RadioButton).isChecked = false
                findViewById<View>(R.id.ll_complete_time).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.tv_yes) as RadioButton).isChecked = false
                (findViewById<View>(R.id.tv_no) as RadioButton).isChecked = true
            }
            findViewById<View>(R.id.tv_delete).visibility = View.VISIBLE
        } else {
            isEdit = false
            (findViewById<View>(R.id.tv_title) as TextView).text = "记录心愿"
            // With no wish handed over (the screen was recreated), save fills a fresh one.
            if (WishWriteActivity.currentWish == null) WishWriteActivity.currentWish = WishBean()
            // With no stored wishes the ids restart at 1; otherwise the stored last id plus one is
            // used, so a stored 4 gives 5, and save then stores 5.
            if (WishRepository.all.size == 0) {
                wishId = 1
            } else {
                wishId = PrefUtils.getInt("wish_id") + 1
            }
            // The timestamp has minute precision, formatted by year-month-day then hour:minute,
            // and only new wishes get one here.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
            date = formatter.format(Date())
            (findViewById<View>(R.id.tv_date) as TextView).text = "写于"+date
        }
    }

    private var tagAdapter: TagAdapter? = null
    private var wishId = 0
    private var isCompleted = false
    private var completeYear = 0
    private var completeMonth = 0
    private var completeDay = 0
    /**
     * Holds the real tags followed by the "add" placeholder while the screen is open; save removes
     * the placeholder before storing.
     */
    private val tags = ArrayList<String>()
    private var date = ""
    private var content: String? = ""
    private var isEdit = false
    /**
     * Computed once when the activity is created; Calendar months are zero-based, so 1 is added to
     * give March as 3.
     */
    private val today = Calendar.getInstance().let {
        intArrayOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
    }
}
