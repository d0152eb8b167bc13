/*
 * Lets an EpoxyController add a new ImageModel_ set up by the builder lambda.
 */
package com.calridex.weihelite.netshop.seller.myshop

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.image(modelInitializer: ImageModelBuilder.() -> Unit) {
  add(ImageModel_().apply(modelInitializer))
}
