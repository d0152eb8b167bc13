/*
 * Provides ModelCollector builder functions for the five message-list Epoxy models, so a
 * controller can add rows such as appMessageItem { ... } while building models.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.appMessageItem(modelInitializer: AppMessageItemModelBuilder.() -> Unit) {
    val model_ = AppMessageItemModel_()
    // Each function creates the generated model, applies the caller's lambda to set its
    // attributes, and only then adds it, giving one new model per call.
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.greetMessageItem(modelInitializer: GreetMessageItemModelBuilder.() -> Unit) {
    val model_ = GreetMessageItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.interactiveFilterItem(modelInitializer: InteractiveFilterItemModelBuilder.() -> Unit) {
    val model_ = InteractiveFilterItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.interactiveMsgItem(modelInitializer: InteractiveMsgItemModelBuilder.() -> Unit) {
    val model_ = InteractiveMsgItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.notifyMessageItem(modelInitializer: NotifyMessageItemModelBuilder.() -> Unit) {
    val model_ = NotifyMessageItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}
