/*
 * Adds an InviteUserModel_, configured by the given builder lambda, to an Epoxy ModelCollector.
 */
package com.calridex.weihelite.financial.feature.me.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.inviteUser(modelInitializer: InviteUserModelBuilder.() -> Unit) {
    add(InviteUserModel_().apply(modelInitializer))
}
