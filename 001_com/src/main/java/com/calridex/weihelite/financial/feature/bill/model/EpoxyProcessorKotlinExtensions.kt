/*
 * Builder helpers: each creates a BillRecordItemModel_ or BillTypeModel_, runs the initializer on
 * it and adds it to the collector.
 */
package com.calridex.weihelite.financial.feature.bill.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.billRecordItem(modelInitializer: BillRecordItemModelBuilder.() -> Unit) {
    add(BillRecordItemModel_().apply(modelInitializer))
}
fun ModelCollector.billType(modelInitializer: BillTypeModelBuilder.() -> Unit) {
    add(BillTypeModel_().apply(modelInitializer))
}
