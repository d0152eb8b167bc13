/*
 * Lets Epoxy model-building code create a PhoneAreaCodeModel_, configure it with the given lambda,
 * and add it.
 */
package com.calridex.weihelite.ui.adapter.models

import com.airbnb.epoxy.ModelCollector

/**
 * DSL-style builder method for `PhoneAreaCodeModel_`.
 */
fun ModelCollector.phoneAreaCode(modelInitializer: PhoneAreaCodeModelBuilder.() -> Unit) {
    add(PhoneAreaCodeModel_().apply { modelInitializer() })
}
