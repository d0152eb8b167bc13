package com.calridex.weihelite.ui.activity.prettyid.model

import com.airbnb.epoxy.EpoxyController

/** Kotlin extension version of PrettyIDModel_ builder using trailing lambda. */
inline fun EpoxyController.prettyID(
    modelInitializer: PrettyIDModelBuilder.() -> Unit
) {
    val model_ = PrettyIDModel_()
    // The lambda configures the model before add, so the controller receives it fully built.
    model_.modelInitializer()
    add(model_)
}

/** Kotlin extension version of PrettyIDGroupTitleModel_ builder using trailing lambda. */
inline fun EpoxyController.prettyIDGroupTitle(
    modelInitializer: PrettyIDGroupTitleModelBuilder.() -> Unit
) {
    val model_ = PrettyIDGroupTitleModel_()
    // Same order as prettyID: configure first, then add.
    model_.modelInitializer()
    add(model_)
}
