/*
 * Builds a MicroCoinRechargeModel_, runs the caller's builder lambda on it, then adds it to the
 * controller.
 */
package com.calridex.weihelite.financial.feature.financial.listmodel

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.microCoinRecharge(
    modelInitializer: MicroCoinRechargeModelBuilder.() -> Unit
) {
    val model = MicroCoinRechargeModel_()
    model.modelInitializer()
    add(model)
}
