/*
 * Shows the user's signed-in devices in a pull-to-refresh, paged Epoxy list and lets the user
 * delete or rename each entry. The refresh and load-more listeners ask the view model for data,
 * and two observers copy each result into the shared deviceList, reset or step back page, and
 * request a model rebuild. The model builder reads deviceList, isInManageMode, randomDouble and
 * deviceId every time it runs, so each change to them is followed by requestModelBuild. Delete and
 * rename go through dialogs and change deviceList in place only after the server call succeeds.
 */
package com.calridex.weihelite.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.databinding.ActivityDeviceManageBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.device.UserDevice
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.ui.dialog.DeviceNameInputDialog
import com.calridex.weihelite.ui.listmodel.DeviceManageModel_
import com.calridex.weihelite.ui.listmodel.DeviceTipModel_
import com.calridex.weihelite.viewmodel.DeviceManageViewModel
import io.rong.imlib.common.DeviceUtils
import kotlin.random.Random

class DeviceManageActivity : BaseSettingToolbarActivity<ActivityDeviceManageBinding>() {
    private lateinit var manageBtn: TextView
    private val deviceManageViewModel: DeviceManageViewModel by viewModels()
    /**
     * Last page requested by load-more; it is set back to 1 after every successful refresh.
     */
    private var page = 1
    private val deviceList: MutableList<UserDevice> = mutableListOf()
    /**
     * Mixed into every row id and redrawn on each refresh, so rows after a refresh get ids that
     * differ from the old rows even when the dataID is the same.
     */
    private var randomDouble = Random.nextDouble()
    private var isInManageMode = false
    /**
     * ID of the running device, handed to every row so it can compare it with its own device.
     */
    private lateinit var deviceId: String

    private fun refresh() {
        randomDouble = Random.nextDouble()
        // The refresh request passes -2 and true, while getMore passes the real page number and
        // false.
        deviceManageViewModel.getUserDeviceList(-2, true)
    }

    private fun getMore(page: Int) {
        deviceManageViewModel.getUserDeviceList(page, false)
    }

    private fun switchToManageMode() {
        isInManageMode = true
        // Switching modes only flips the flag and the label; the rebuild hands the new flag to
        // every row.
        manageBtn.text = "完成"
        binding.recyclerView.requestModelBuild()
    }

    private fun switchToNormalMode() {
        isInManageMode = false
        manageBtn.text = "编辑"
        binding.recyclerView.requestModelBuild()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("登录设备管理")

        deviceId = DeviceUtils.getDeviceId(this)
        // The !! throws if the base toolbar provides no right-hand text view.
        manageBtn = getRightText()!!
        manageBtn.setTextColor(Color.parseColor("#333333"))
        manageBtn.textSize = 15.toFloat().getPx()
        manageBtn.text = "编辑"
        manageBtn.setOnClickListener {
            if (isInManageMode) {
                switchToNormalMode()
            } else {
                switchToManageMode()
            }
        }

        binding.refreshLayout.run {
            setOnRefreshListener { refresh() }
            // page is bumped before the request, stepped back if it fails, and reset by a successful refresh.
            setOnLoadMoreListener { getMore(++page) }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Local to this builder closure, so only the very first build is skipped.
        var firstLoading = true
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@DeviceManageActivity)
            withModels {
                // The first build happens before any data is loaded, so it is skipped
                if (firstLoading) {
                    firstLoading = false
                    return@withModels
                }
                // Also reached when a refresh returns null or an empty list, or when the last
                // device is deleted.
                if (deviceList.isEmpty()) {
                    add(BaseEmptyDataModel_().apply {
                        id("empty")
                        hint("没有登录过的设备")
                    })
                } else {
                    add(DeviceTipModel_().apply {
                        id("deviceTip")
                    })
                    deviceList.forEach { device ->
                        add(DeviceManageModel_().apply {
                            // For example, a device keeps its dataID across refreshes, but its id
                            // changes because randomDouble was redrawn.
                            id(device.dataID + randomDouble)
                            device(device)
                            currentDeviceId(deviceId)
                            manageMode(isInManageMode)
                            onDeviceDeleteClick { device ->
                                CommonVer3Dialog.Builder().setContentMessage("确定要将“${device.deviceName}”从常用设备中删除？")
                                    .setDialogButtonClickListener(object :
                                        CommonVer3Dialog.OnDialogButtonClickListener {
                                        override
                                        fun onPositiveClick(v: View?, bundle: Bundle?) {
                                            // The row is removed only when the delete succeeds; on
                                            // failure the list stays as it was.
                                            deviceManageViewModel.deleteUserDevice(device.dataID)
                                                .observe(this@DeviceManageActivity) {
                                                    it.doSuccessDataCanNull {
                                                        // Removes the same object the row was built from, so
                                                        // the matching entry disappears on the rebuild.
                                                        deviceList.remove(device)
                                                        binding.recyclerView.requestModelBuild()
                                                    }
                                                }
                                        }

                                        override
                                        fun onNegativeClick(v: View?, bundle: Bundle?) {}
                                    }).build().show(
                                        supportFragmentManager, "confirm dialog"
                                    )
                            }

                            onDeviceRenameClick { device ->
                                val deviceNameInputDialog = DeviceNameInputDialog()
                                deviceNameInputDialog.setContentText(device.deviceName)
                                deviceNameInputDialog.setInputDialogListener { text ->
                                    deviceManageViewModel.setDeviceName(
                                        device.dataID, text.text.toString().trim()
                                    ).observe(this@DeviceManageActivity) {
                                        it.doSuccessDataCanNull {
                                            // The trimmed name sent to the server is also written
                                            // into the local object, so the rebuild shows it
                                            // without a reload.
                                            device.deviceName = text.text.toString().trim()
                                            binding.recyclerView.requestModelBuild()
                                        }
                                    }
                                    // Returns true at once, before the rename request has
                                    // finished.
                                    true
                                }
                                deviceNameInputDialog.show(
                                    supportFragmentManager,
                                    "device rename dialog"
                                )
                            }
                        })
                    }
                }
            }
        }

        deviceManageViewModel.deviceListRefreshResult.observe(this) {
            // The spinner stops on any finished result, whether it succeeded or failed.
            if (!it.isLoading()) {
                binding.refreshLayout.finishRefresh()
            }
            // The lambda parameter shadows the field, which is why the field is reached through
            // this and this@DeviceManageActivity.
            it.doSuccessDataCanNull { deviceList ->
                this.page = 1
                this.deviceList.clear()
                deviceList?.run {
                    if (isNotEmpty()) {
                        this@DeviceManageActivity.deviceList.addAll(this)
                    }
                }
                binding.recyclerView.requestModelBuild()
            }
        }

        deviceManageViewModel.deviceListMoreResult.observe(this) {
            if (!it.isLoading()) {
                binding.refreshLayout.finishLoadMore()
                // For example, page 1 becomes 2 on load-more; if that request fails, page goes
                // back to 1, so a retry asks for page 2 again.
                if (!it.isSuccess() && page > 1) page--
            }
            it.doSuccessDataCanNull { deviceList ->
                if (deviceList.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    this.deviceList.addAll(deviceList)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }

        // Starts the first load: autoRefresh fires the refresh listener set in initView, which
        // calls refresh.
        binding.refreshLayout.autoRefresh()
    }
}
