/*
 * Shows one row per message category in an Epoxy-driven RecyclerView, fed by the view model's
 * last-message LiveData: each result replaces the activity's list and asks for a rebuild, and the
 * build callback turns that list into rows.
 */
package com.calridex.weihelite.microkernel.ui.message

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityAppMessageBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.microkernel.model.listmodel.message.AppMessageItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.viewmodel.message.AppMessageViewModel
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.LastAppMessage

class AppMessageActivity : BaseSettingToolbarActivity<ActivityAppMessageBinding>() {

    private val appMessageViewModel by viewModels<AppMessageViewModel>()
    private val lastAppMessageList: MutableList<LastAppMessage> = mutableListOf()
    /**
     * Keeps the first model build from adding the empty placeholder before any result has arrived.
     */
    private var isFirstLoad = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("消息")
        showDivider()

        binding.recyclerView.layoutManager = LinearLayoutManager(this@AppMessageActivity)

        binding.recyclerView.withModels {
            // Every build after the first adds the empty placeholder when the list has no rows.
            if (!isFirstLoad) {
                if (lastAppMessageList.isEmpty()) {
                    BaseEmptyDataModel_().id("empty").addTo(this)
                }
            } else {
                isFirstLoad = false
            }


            // Rows are keyed by classify, so each category keeps its row across rebuilds, and two
            // entries with the same classify would share an id.
            lastAppMessageList.forEach { message ->
                AppMessageItemModel_()
                    .id(message.classify)
                    .lastAppMessage(message)
                    .doOnItemClick {
                        // Only the fans category row reacts to a tap, by clearing its unread
                        // state.
                        if (message.classify == AppMessage.Classify.FANS_MESSAGE.value) {
                            appMessageViewModel.clearFansMessagesUnread()
                        }
                    }
                    .addTo(this)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        appMessageViewModel.lastAppMessageResult.observe(this) {
            // The list is emptied and a rebuild is requested before the new result is added, so
            // the rows shown come only from the latest result.
            lastAppMessageList.clear()
            binding.recyclerView.requestModelBuild()

            lastAppMessageList.addAll(it)
            binding.recyclerView.requestModelBuild()
        }
    }
}
