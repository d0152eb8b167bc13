/*
 * Supplies one builder-style function per list-row model, so code holding a ModelCollector can
 * declare rows as blocks such as accountManage { ... }. Each function creates the concrete
 * underscore-suffixed model, runs the caller's lambda on it through the matching Builder
 * interface, and then adds that model to the collector. The rows are added in the order the
 * functions are called.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.ModelCollector

/**
 * add runs after the initializer, so the collector receives the model with whatever attributes and
 * id the caller set already applied.
 */
fun ModelCollector.accountManage(modelInitializer: AccountManageModelBuilder.() -> Unit) {
    AccountManageModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.chatTopAd(modelInitializer: ChatTopAdModelBuilder.() -> Unit) {
    ChatTopAdModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.deviceManage(modelInitializer: DeviceManageModelBuilder.() -> Unit) {
    DeviceManageModel_().let {
        modelInitializer(it)
        add(it)
    }
}

/**
 * DeviceTipModel declares no attributes, so the initializer has none of its own to set, and the
 * row is still added even if the lambda is empty.
 */
fun ModelCollector.deviceTip(modelInitializer: DeviceTipModelBuilder.() -> Unit) {
    DeviceTipModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.discoveryActionItem(modelInitializer: DiscoveryActionItemModelBuilder.() -> Unit) {
    DiscoveryActionItemModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.mutedUser(modelInitializer: MutedUserModelBuilder.() -> Unit) {
    MutedUserModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.newFriendItem(modelInitializer: NewFriendItemModelBuilder.() -> Unit) {
    NewFriendItemModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.option(modelInitializer: OptionModelBuilder.() -> Unit) {
    OptionModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.safeCenterHeader(modelInitializer: SafeCenterHeaderModelBuilder.() -> Unit) {
    SafeCenterHeaderModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.safeCenterQuestion(modelInitializer: SafeCenterQuestionModelBuilder.() -> Unit) {
    SafeCenterQuestionModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.systemNoticeImage(modelInitializer: SystemNoticeImageModelBuilder.() -> Unit) {
    SystemNoticeImageModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.systemNoticeText(modelInitializer: SystemNoticeTextModelBuilder.() -> Unit) {
    SystemNoticeTextModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.terms(modelInitializer: TermsModelBuilder.() -> Unit) {
    TermsModel_().let {
        modelInitializer(it)
        add(it)
    }
}

fun ModelCollector.vipCard(modelInitializer: VipCardModelBuilder.() -> Unit) {
    VipCardModel_().let {
        modelInitializer(it)
        add(it)
    }
}
