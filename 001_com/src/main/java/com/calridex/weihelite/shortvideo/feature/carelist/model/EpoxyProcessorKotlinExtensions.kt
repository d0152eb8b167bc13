package com.calridex.weihelite.shortvideo.feature.carelist.model

import com.airbnb.epoxy.EpoxyController

/**
 * Auto generated extension to add the SVFansModel to an EpoxyController
 */
fun EpoxyController.sVFans(modelInitializer: SVFansModelBuilder.() -> Unit) {
    // Configures the generated model through its builder, then adds it.
    add(SVFansModel_().apply(modelInitializer))
}
