/*
 * Kotlin DSL helpers for building list rows: each creates a fresh model, runs the caller's lambda
 * on it to set attributes, then adds it to the collector, so rows appear in call order.
 */
package com.calridex.weihelite.financial.feature.payment.listmodel

import com.airbnb.epoxy.ModelCollector

/**
 * Inside an EpoxyController the lambda must also set an id, because the controller rejects models
 * added without one.
 */
fun ModelCollector.billMonthHeader(modelInitializer: BillMonthHeaderModelBuilder.() -> Unit) {
    add(BillMonthHeaderModel_().apply { modelInitializer() })
}

fun ModelCollector.flowRecordItem(modelInitializer: FlowRecordItemModelBuilder.() -> Unit) {
    add(FlowRecordItemModel_().apply { modelInitializer() })
}

fun ModelCollector.merchantComplainItem(modelInitializer: MerchantComplainItemModelBuilder.() -> Unit) {
    add(MerchantComplainItemModel_().apply { modelInitializer() })
}

fun ModelCollector.paymentOrderItem(modelInitializer: PaymentOrderItemModelBuilder.() -> Unit) {
    add(PaymentOrderItemModel_().apply { modelInitializer() })
}

fun ModelCollector.userPaymentOrderItem(modelInitializer: UserPaymentOrderItemModelBuilder.() -> Unit) {
    add(UserPaymentOrderItemModel_().apply { modelInitializer() })
}
