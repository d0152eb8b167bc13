/*
 * Kotlin DSL helpers that let an Epoxy ModelCollector build and add the neighbour row, the
 * empty-state row and the total-count row, each configured by its builder lambda.
 */
package com.calridex.weihelite.financial.feature.me.listmodel

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.myNeighbour(modelInitializer: MyNeighbourModelBuilder.() -> Unit) {
    add(MyNeighbourModel_().apply(modelInitializer))
}

fun ModelCollector.myNeighbourEmpty(modelInitializer: MyNeighbourEmptyModelBuilder.() -> Unit) {
    add(MyNeighbourEmptyModel_().apply(modelInitializer))
}

fun ModelCollector.totalNeighbours(modelInitializer: TotalNeighboursModelBuilder.() -> Unit) {
    add(TotalNeighboursModel_().apply(modelInitializer))
}
