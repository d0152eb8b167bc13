/*
 * Shows a list of interactive messages with a drop-down panel for picking a filter, plus actions
 * to clear all messages or delete one. initViewModel chooses the filter list from the "filter"
 * extra, selects its first entry and observes messageResult. Each emission replaces
 * interactiveMessageList and rebuilds the message list. Picking a filter updates the title, asks
 * the view model to load that filter's messages and rebuilds the panel so the check mark moves.
 * Clear and delete requests go to the view model, and the screen changes only when messageResult
 * emits again.
 */
package com.calridex.weihelite.microkernel.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityInteractiveMessageBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.microkernel.model.listmodel.message.InteractiveFilterItemModel_
import com.calridex.weihelite.microkernel.model.listmodel.message.InteractiveMsgItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseLoadingModel_
import com.calridex.weihelite.microkernel.viewmodel.message.InteractiveMsgViewModel
import com.calridex.weihelite.model.message.InteractiveMessage
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.utilities.OptionsPopupDialog

class InteractiveMessageActivity : ViewBindingActivity<ActivityInteractiveMessageBinding>() {
    private val interactiveMsgVM: InteractiveMsgViewModel by viewModels()

    /**
     * Stays null until initViewModel assigns it, and while it is null the filter panel builds no
     * models.
     */
    private var filterList: List<String>? = null
    /**
     * Both animations are loaded in initView, so showFilter and hideFilter must not run before
     * then.
     */
    private lateinit var showAnimation: Animation
    private lateinit var hideAnimation: Animation

    /**
     * Holds a copy of the latest messageResult. The model builder and the clear button read it,
     * and the clear action passes it whole to the view model.
     */
    internal val interactiveMessageList = mutableListOf<InteractiveMessage>()

    /**
     * The first model build sets this to false, whatever the list holds, so the loading
     * placeholder can appear at most once.
     */
    private var isFirstLoad = true

    companion object {
        const val FILTER_ALL = 0
        const val FILTER_MOMENT = 1

        /**
         * Any value other than FILTER_ALL makes initViewModel pick the view model's
         * filterListDynamic.
         */
        fun start(activity: Context, filter: Int) {
            val intent = Intent(activity, InteractiveMessageActivity::class.java)
            intent.putExtra("filter", filter)
            activity.startActivity(intent)
        }
    }

    private fun setupClickEvent() {
        binding.imToolbarBack.setOnClickListener { finish() }

        binding.tvToolbarRightText.setOnClickListener {
            // Shows a toast and skips the confirmation dialog when there is nothing to clear.
            if (interactiveMessageList.isEmpty()) {
                ToastUtils.showToast("消息为空")
                return@setOnClickListener
            }

            CommonDialog.Builder()
                .setContentMessage(getString(R.string.moment_interact_message_clear_tips))
                .setPositiveTextColor(resources.getColor(R.color.clear_message_positive_color))
                .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
                    override fun onPositiveClick(v: View?, bundle: Bundle?) {
                        // Passes every currently shown message. The list empties on screen only
                        // after messageResult emits.
                        interactiveMsgVM.clearInteractiveMsg(interactiveMessageList)
                    }

                    override fun onNegativeClick(v: View?, bundle: Bundle?) {}
                })
                .build()
                .show(supportFragmentManager, "clear_dialog")
        }

        // The title row toggles the panel, while taps on the shade or the panel itself only close
        // it.
        binding.llTitle.setOnClickListener {
            if (binding.rvFilterSelect.visibility == View.VISIBLE) {
                hideFilter()
            } else {
                showFilter()
            }
        }

        binding.shadeView.setOnClickListener {
            if (binding.rvFilterSelect.visibility == View.VISIBLE) {
                hideFilter()
            }
        }

        binding.rvFilterSelect.setOnClickListener {
            if (binding.rvFilterSelect.visibility == View.VISIBLE) {
                hideFilter()
            }
        }
    }

    private fun showFilter() {
        binding.ivArrow.setImageResource(R.drawable.ic_arrow_close)
        binding.rvFilterSelect.startAnimation(showAnimation)
        binding.rvFilterSelect.visibility = View.VISIBLE
        binding.shadeView.visibility = View.VISIBLE
    }

    internal fun hideFilter() {
        binding.ivArrow.setImageResource(R.drawable.ic_arrow_open)
        binding.rvFilterSelect.startAnimation(hideAnimation)
        binding.rvFilterSelect.visibility = View.GONE
        binding.shadeView.visibility = View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        StatusBarUtils.setStatusBarColor(window, resources.getColor(R.color.white), true)

        setupClickEvent()

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_top_in)
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_top_out)

        binding.rvFilterSelect.withModels {
            filterList?.let {
                for (filter in it) {
                    // isChecked compares against currentFilter, so the panel has to be rebuilt
                    // after every change of selection.
                    InteractiveFilterItemModel_()
                        .id(filter)
                        .filter(filter)
                        .isChecked(filter == currentFilter)
                        .onClick {
                            // Stores the choice before changeFilter runs, so the rebuild that
                            // changeFilter requests marks this entry as checked.
                            currentFilter = filter
                            hideFilter()
                            changeFilter(currentFilter!!)
                        }
                        .addTo(this)
                }
            }
        }

        binding.recyclerView.withModels {
            // The first build shows a loading placeholder; later builds show the empty state instead
            if (isFirstLoad) {
                if (interactiveMessageList.isEmpty()) {
                    BaseLoadingModel_()
                        .id("loading")
                        .status(0)
                        .addTo(this)
                }
                // Example: the first build with an empty list adds a loading model with status 0.
                // If the next emission is also empty, the else branch shows the empty model
                // instead.
                isFirstLoad = false
            } else {
                if (interactiveMessageList.isEmpty()) {
                    BaseEmptyDataModel_()
                        .id("empty")
                        .addTo(this)
                    // Returning here skips the message loop, which would add nothing anyway.
                    return@withModels
                }
            }

            for (message in interactiveMessageList) {
                InteractiveMsgItemModel_()
                    .id(message.id)
                    .interactiveMessage(message)
                    .onLongClick { content ->
                        val items = arrayOf<String>(getString(R.string.msg_dialog_item_message_delete))
                        val dialog: OptionsPopupDialog =
                            OptionsPopupDialog.newInstance(this@InteractiveMessageActivity, items)
                        // The dialog has only the delete item, so index 0 is the delete choice.
                        dialog.setOptionsPopupDialogListener { which ->
                            if (which == 0) {
                                interactiveMsgVM.deleteMsg(content)
                            }
                        }
                            .show()
                        // This true is the lambda's result for the model's long-click callback.
                        true
                    }
                    .addTo(this)
            }
        }
    }

    /**
     * Stays null until initViewModel sets it to the first filter. After that it holds the entry
     * the user last picked.
     */
    internal var currentFilter: String? = null

    /**
     * The parameter shadows the property of the same name. Callers pass the value they have just
     * stored in it.
     */
    internal fun changeFilter(currentFilter: String) {
        binding.tvToolbarTitle.text = currentFilter
        interactiveMsgVM.getInteractiveMsgList(currentFilter)
        binding.rvFilterSelect.requestModelBuild()
    }

    override fun initViewModel() {
        super.initViewModel()

        // Runs every time initViewModel is called, before the filter list is chosen.
        interactiveMsgVM.clearReadStatus()

        filterList = if (intent.getIntExtra("filter", FILTER_ALL) == FILTER_ALL) {
            interactiveMsgVM.filterList
        } else {
            interactiveMsgVM.filterListDynamic
        }

        // The null check keeps a selection that has already been made rather than resetting it to
        // the first entry.
        if (currentFilter == null) {
            // This requires the chosen filter list to be non-empty.
            currentFilter = filterList!![0]
            binding.tvToolbarTitle.text = currentFilter
        }
        binding.rvFilterSelect.requestModelBuild()

        // Tied to the activity's lifecycle. Each result replaces the whole list rather than
        // appending to it.
        interactiveMsgVM.messageResult.observe(this) {
            interactiveMessageList.clear()
            interactiveMessageList.addAll(it)
            binding.recyclerView.requestModelBuild()
        }
    }
}
