/*
 * Declares a list row inflated from item_device_tip, and it adds no attributes or bind logic of
 * its own.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDeviceTipBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_device_tip)
abstract class DeviceTipModel : ViewBindingEpoxyModelWithHolder<ItemDeviceTipBinding>() {

}
