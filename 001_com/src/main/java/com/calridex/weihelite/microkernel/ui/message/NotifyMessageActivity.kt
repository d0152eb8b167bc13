/*
 * Shows the notification messages of one category, chosen by the integer and title passed in the
 * intent extras. After the view model is given the category, its specialMessageResult observer
 * copies each delivered list into notifyMessageList and asks the Epoxy RecyclerView to rebuild.
 * Each rebuild draws a loading placeholder on the first pass, an empty view on later passes if the
 * list is empty, and one row per message. A long press on a row offers deletion, and the toolbar's
 * right text clears all messages after a confirmation dialog; both go through the view model, so
 * the list changes only when the observer fires again.
 */
package com.calridex.weihelite.microkernel.ui.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityNotifyMessageBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.model.listmodel.message.NotifyMessageItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseLoadingModel_
import com.calridex.weihelite.microkernel.viewmodel.message.NotifyMessageViewModel
import com.calridex.weihelite.model.message.SpecialMessage
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.utilities.OptionsPopupDialog

/**
 * @desc: 通知类消息
 */
class NotifyMessageActivity : BaseSettingToolbarActivity<ActivityNotifyMessageBinding>() {

    /**
     * viewModels() scopes the view model to this activity, so it is kept across configuration
     * changes.
     */
    private val notifyMessageViewModel: NotifyMessageViewModel by viewModels()

    /**
     * 0 stands for a missing category and is rejected in initData.
     */
    private var classify = 0
    private lateinit var notifyTitle: String

    /**
     * Local copy of the latest observed list, read by the model builder and by the clear button.
     */
    private val notifyMessageList = arrayListOf<SpecialMessage>()

    /**
     * True only until the first model build has run.
     */
    private var isLoading = true


    companion object {
        private const val NOTIFY_CLASSIFY_KEY = "notify_classify_key"
        private const val NOTIFY_TITLE_KEY = "notify_title_key"
        /**
         * Puts the category and title under the private keys and starts the activity; the caller
         * gets back Unit, not the intent.
         */
        fun openNotifyMessage(context: Context, classify: Int, notifyTitle: String) =
            Intent(context, NotifyMessageActivity::class.java).apply {
                putExtra(NOTIFY_CLASSIFY_KEY, classify)
                putExtra(NOTIFY_TITLE_KEY, notifyTitle)
            }.run {
                context.startActivity(this)
            }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // A missing extra yields the default 0, which triggers the toast and finish below.
        classify = intent.getIntExtra(NOTIFY_CLASSIFY_KEY, 0)
        if (classify == 0) {
            ToastUtils.showToast("参数错误")
            finish()
        }
        notifyTitle = intent.getStringExtra(NOTIFY_TITLE_KEY)!!
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(notifyTitle)
        showDivider()
        // The right text view may be null, in which case both its styling and its click listener
        // are skipped.
        getRightText()?.apply {
            setTextColor(Color.parseColor("#6854FF"))
            text = "清空"
            textSize = 14f.getPx()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // This block runs again on every requestModelBuild. For example, the first build with an
        // empty list adds the loading model, and a later build after the observer delivers an
        // empty list adds the empty model instead.
        binding.recyclerView.withModels {
            if (isLoading) {
                if (notifyMessageList.isEmpty()) {
                    add(BaseLoadingModel_().apply {
                        id("loading")
                        status(0)
                    })
                }
                // Cleared even when the list is non-empty, so the loading placeholder can appear
                // only on the first build.
                isLoading = false
            } else {
                if (notifyMessageList.isEmpty()) {
                    add(BaseEmptyDataModel_().apply {
                        id("empty")
                    })
                }
            }
            for (it in notifyMessageList) {
                add(NotifyMessageItemModel_().apply {
                    // Keying rows by message id lets Epoxy match each row across rebuilds.
                    id(it.id)
                    specialMessage(it)
                    onLongClick { content ->
                        val item = arrayOf(getString(R.string.msg_dialog_item_message_delete))
                        val dialog = OptionsPopupDialog.newInstance(
                            this@NotifyMessageActivity,
                            item
                        ).setOptionsPopupDialogListener { which ->
                            if (which == 0) {
                                // The row is not removed here; it disappears only when the view
                                // model publishes an updated list.
                                notifyMessageViewModel.deleteMsg(content)
                            }
                        }
                        dialog.show()
                        // Returning true consumes the long click.
                        true
                    }
                })
            }
        }
        //清空消息
        getRightText()?.setOnClickListener {
            // This checks the local copy, so it reports empty until the first result has been
            // observed.
            if (notifyMessageList.isEmpty()) {
                ToastUtils.showToast("消息为空")
            } else {
                CommonDialog.Builder()
                    .setContentMessage(getString(R.string.moment_interact_message_clear_tips))
                    .setPositiveTextColor(resources.getColor(R.color.clear_message_positive_color))
                    .setDialogButtonClickListener(object :
                        CommonDialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(v: View?, bundle: Bundle?) {
                            notifyMessageViewModel.clearNotifyMessage()
                        }

                        override fun onNegativeClick(v: View?, bundle: Bundle?) {
                        }
                    }).build()
                    .show(supportFragmentManager, "clear_dialog")
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Hands the category from the intent to the view model before the read-status call and the
        // observer registration.
        notifyMessageViewModel.setClassify(classify)
        //清除已读未读消息状态
        notifyMessageViewModel.clearReadStatus()

        notifyMessageViewModel.specialMessageResult.observe(this) {
            // The whole list is replaced rather than merged, so each emission must carry the full
            // set of messages.
            notifyMessageList.clear()
            notifyMessageList.addAll(it)
            binding.recyclerView.requestModelBuild()
        }
    }


}
