/*
 * Lists greeting notifications in an Epoxy-driven RecyclerView and lets the user read, delete or
 * clear them. Each result from the view model's LiveData replaces the activity's list and asks for
 * a rebuild. The build callback turns that list into rows, and uses isFirstLoad to choose between
 * a loading placeholder and an empty placeholder. Read status is cleared when the view model is
 * wired up, and delete and clear requests are passed to the view model.
 */
package com.calridex.weihelite.microkernel.ui.message

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityGreetMessageBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.model.listmodel.message.GreetMessageItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseLoadingModel_
import com.calridex.weihelite.microkernel.viewmodel.message.GreetMessageViewModel
import com.calridex.weihelite.model.message.GreetMessage
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.dialog.GreetMsgDialog
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.utilities.OptionsPopupDialog

class GreetMessageActivity : BaseSettingToolbarActivity<ActivityGreetMessageBinding>() {

    private val greetMessageViewModel by viewModels<GreetMessageViewModel>()
    private val greetMessageList: MutableList<GreetMessage> = mutableListOf()
    private var isFirstLoad = true
    /**
     * One dialog instance serves every row, and each tap sets its content before showing it.
     */
    private val greetMsgDialog = GreetMsgDialog()


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("打招呼通知")
        showDivider()

        getRightText()?.apply {
            setTextColor(Color.parseColor("#6854FF"))
            text = "清空"
            textSize = getPx(14f)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this@GreetMessageActivity)

        binding.recyclerView.withModels {
            // After the first build, an empty list shows the empty placeholder.
            if (!isFirstLoad) {
                if (greetMessageList.isEmpty()) {
                    BaseEmptyDataModel_()
                        .id("empty")
                        .addTo(this)
                }
            } else {
                // On the first build an empty list shows a loading placeholder instead. The flag
                // is then cleared either way, so any later empty list shows the empty placeholder.
                if (greetMessageList.isEmpty()) {
                    BaseLoadingModel_()
                        .id("loading")
                        .status(0)
                        .addTo(this)

                }

                isFirstLoad = false
            }

            // Rows are keyed by message id so Epoxy can match each message to its row across
            // rebuilds.
            greetMessageList.forEach { message ->
                GreetMessageItemModel_()
                    .id(message.id)
                    .greetMessage(message)
                    .onMsgShowClick {
                        greetMsgDialog.greetContent = it
                        greetMsgDialog.show(supportFragmentManager, "greetMsg")
                    }
                    .onLongClick { content ->
                        val options = arrayOf(getString(R.string.msg_dialog_item_message_delete))
                        // The popup offers a single delete option, so index 0 is the only choice
                        // that does anything.
                        OptionsPopupDialog.newInstance(this@GreetMessageActivity, options)
                            .setOptionsPopupDialogListener { which ->
                                when (which) {
                                    0 -> greetMessageViewModel.deleteMsg(content)
                                    else -> {}
                                }
                            }.show()
                        // Returning true marks the long press as handled.
                        return@onLongClick true
                    }
                    .addTo(this)
            }
        }

        getRightText()?.setOnClickListener {
            // Clearing an empty list only shows a toast and never opens the confirmation dialog.
            if (greetMessageList.isEmpty()) {
                ToastUtils.showToast("消息为空")
                return@setOnClickListener
            }
            CommonDialog.Builder()
                .setContentMessage(getString(R.string.moment_interact_message_clear_tips))
                .setPositiveTextColor(resources.getColor(R.color.clear_message_positive_color))
                .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                    override fun onPositiveClick(v: View?, bundle: Bundle?) {
                        // The clear request reaches the view model only after the user confirms it
                        // in the dialog.
                        greetMessageViewModel.clearGreetMessages()
                    }

                    override fun onNegativeClick(v: View?, bundle: Bundle?) {
                    }
                })
                .build()
                .show(supportFragmentManager, "clear_dialog")
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        // Read status is cleared as soon as the screen wires up its view model, before any result
        // is observed.
        greetMessageViewModel.clearReadStatus()

        greetMessageViewModel.greetMessageResult.observe(this) {
            // Each result replaces the list wholesale and triggers a single rebuild.
            greetMessageList.clear()
            greetMessageList.addAll(it)
            binding.recyclerView.requestModelBuild()
        }
    }
}
