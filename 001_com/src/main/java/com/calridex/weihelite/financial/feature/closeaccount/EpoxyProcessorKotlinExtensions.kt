/*
 * Lets an Epoxy controller create a reason row through a configuration lambda and add it.
 */
package com.calridex.weihelite.financial.feature.closeaccount

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.cAReason(modelInitializer: CAReasonModelBuilder.() -> Unit) {
    val model = CAReasonModel_()
    modelInitializer(model)
    add(model)
}
