/*
 * Lets an Epoxy controller configure a generated profit record model in a builder block and add it
 * in one call.
 */
package com.calridex.weihelite.live.ui.main.profit.model

import com.airbnb.epoxy.EpoxyController

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.profitRecord(modelInitializer: ProfitRecordModelBuilder.() -> Unit)
        = add(ProfitRecordModel_().apply(modelInitializer))
