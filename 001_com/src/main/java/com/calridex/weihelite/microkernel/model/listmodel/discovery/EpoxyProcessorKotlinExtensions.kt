/*
 * Two Epoxy controller shortcuts, for the discovery header and discovery item models. Each one
 * creates the generated model, applies the caller's builder block and adds the model.
 */
package com.calridex.weihelite.microkernel.model.listmodel.discovery

import com.airbnb.epoxy.EpoxyController

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.discoveryHeader(modelInitializer: DiscoveryHeaderModelBuilder.() -> Unit)
        = add(DiscoveryHeaderModel_().apply(modelInitializer))

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.discoveryItem(modelInitializer: DiscoveryItemModelBuilder.() -> Unit)
        = add(DiscoveryItemModel_().apply(modelInitializer))
