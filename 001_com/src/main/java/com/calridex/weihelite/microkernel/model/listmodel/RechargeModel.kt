package com.calridex.weihelite.microkernel.model.listmodel

import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMicroCoinRechargeBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder

/** A recharge option row (the model behind EpoxyController.recharge). */
@EpoxyModelClass(layout = R.layout.item_micro_coin_recharge)
abstract class RechargeModel : ViewBindingEpoxyModelWithHolder<ItemMicroCoinRechargeBinding>()
