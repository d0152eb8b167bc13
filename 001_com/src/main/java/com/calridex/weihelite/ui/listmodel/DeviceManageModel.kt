/*
 * Binds one row of the device list in one of two modes. In manage mode the row shows a delete
 * label, hides the more icon and the current-device badge, and ignores row taps. Otherwise a row
 * tap asks for a rename, and the badge shows when the row's deviceID equals currentDeviceId. Both
 * callbacks receive the bound UserDevice.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDeviceManageBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.model.device.UserDevice

@EpoxyModelClass(layout = R.layout.item_device_manage)
abstract class DeviceManageModel : ViewBindingEpoxyModelWithHolder<ItemDeviceManageBinding>() {

    @EpoxyAttribute
    var manageMode: Boolean = false

    @EpoxyAttribute
    lateinit var currentDeviceId: String

    @EpoxyAttribute
    lateinit var device: UserDevice

    @EpoxyAttribute
    lateinit var onDeviceDeleteClick: (device: UserDevice) -> Unit

    @EpoxyAttribute
    lateinit var onDeviceRenameClick: (device: UserDevice) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemDeviceManageBinding

        if (manageMode) {
            binding.ivMore.visibility = View.GONE
            binding.tvDelete.visibility = View.VISIBLE
            // The empty listener replaces any rename listener that a recycled view still holds
            // from normal mode.
            binding.root.setOnClickListener {
                // Row clicks are ignored while in manage mode
            }
            binding.tvCurrentDevice.visibility = View.GONE
        } else {
            binding.ivMore.visibility = View.VISIBLE
            binding.tvDelete.visibility = View.GONE
            binding.root.setOnClickListener {
                onDeviceRenameClick(device)
            }
            // The strings are compared by content, and the GONE branch is needed so a recycled row
            // drops a badge it showed earlier.
            if (currentDeviceId.contentEquals(this.device.deviceID)) {
                binding.tvCurrentDevice.visibility = View.VISIBLE
            } else {
                binding.tvCurrentDevice.visibility = View.GONE
            }
        }

        // The delete listener is set in both modes, but the label can only be tapped in manage
        // mode because it is GONE otherwise.
        binding.tvDelete.setOnClickListener({
            onDeviceDeleteClick(device)
        })
        binding.tvDeviceName.text = device.deviceName
        binding.tvLastLoginTime.text = TimeUtil.getTimeString(device.lastTime.time)
    }

}
