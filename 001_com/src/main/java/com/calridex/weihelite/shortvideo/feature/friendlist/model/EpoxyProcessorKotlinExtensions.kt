/*
 * Creates an SVFriendModel_, applies the builder block and adds the model to the collector.
 */
package com.calridex.weihelite.shortvideo.feature.friendlist.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.sVFriend(
  modelInitializer: SVFriendModelBuilder.() -> Unit
)
  = add(SVFriendModel_().apply(modelInitializer))
