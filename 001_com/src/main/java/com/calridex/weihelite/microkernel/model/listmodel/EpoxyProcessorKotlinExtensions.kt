/*
 * Lets an Epoxy controller configure a generated recharge model in a builder block and add it in
 * one call.
 */
package com.calridex.weihelite.microkernel.model.listmodel

import com.airbnb.epoxy.EpoxyController

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.recharge(modelInitializer: RechargeModelBuilder.() -> Unit)
        = add(RechargeModel_().apply(modelInitializer))
