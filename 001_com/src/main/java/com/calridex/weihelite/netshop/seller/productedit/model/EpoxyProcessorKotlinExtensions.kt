/*
 * Lets an EpoxyController add a new EditSkuModel_ set up by the builder lambda.
 */
package com.calridex.weihelite.netshop.seller.productedit.model

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.editSku(modelInitializer: EditSkuModelBuilder.() -> Unit) {
  add(EditSkuModel_().apply(modelInitializer))
}
