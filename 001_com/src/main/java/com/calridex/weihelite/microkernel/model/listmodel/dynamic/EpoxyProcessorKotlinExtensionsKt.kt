/*
 * Gives each dynamic-list Epoxy model a builder function on ModelCollector, so a controller can
 * write dynamicItem { ... } inside its model-building code. Every function follows one path: it
 * creates the generated model class, runs the caller's lambda on it to set attributes, then adds
 * it to the collector. The functions share no state, and each call adds exactly one new model.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.dynamicAD(modelInitializer: DynamicADModelBuilder.() -> Unit) {
    val model_ = DynamicADModel_()
    // The initializer runs before add, so the collector receives a model that is already
    // configured; setting attributes after adding would change a model the collector already
    // holds.
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicBanner(modelInitializer: DynamicBannerModelBuilder.() -> Unit) {
    val model_ = DynamicBannerModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicComment(modelInitializer: DynamicCommentModelBuilder.() -> Unit) {
    val model_ = DynamicCommentModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicFriendEmpty(modelInitializer: DynamicFriendEmptyModelBuilder.() -> Unit) {
    val model_ = DynamicFriendEmptyModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicFriendItem(modelInitializer: DynamicFriendItemModelBuilder.() -> Unit) {
    val model_ = DynamicFriendItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicImageItem(modelInitializer: DynamicImageItemModelBuilder.() -> Unit) {
    val model_ = DynamicImageItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicItem(modelInitializer: DynamicItemModelBuilder.() -> Unit) {
    val model_ = DynamicItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicLikeUser(modelInitializer: DynamicLikeUserModelBuilder.() -> Unit) {
    val model_ = DynamicLikeUserModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicRewardItem(modelInitializer: DynamicRewardItemModelBuilder.() -> Unit) {
    val model_ = DynamicRewardItemModel_()
    model_.apply(modelInitializer)
    add(model_)
}

fun ModelCollector.dynamicSearch(modelInitializer: DynamicSearchModelBuilder.() -> Unit) {
    val model_ = DynamicSearchModel_()
    model_.apply(modelInitializer)
    add(model_)
}
