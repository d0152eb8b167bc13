package com.calridex.weihelite.shortvideo.feature.friendlist.model

import com.airbnb.epoxy.p0

/**
 * Configures a new SVFriendModel_ with the lambda, then adds it.
 */
inline fun p0.sVFriend(
  modelInitializer: SVFriendModelBuilder.() -> Unit
)
  = add(SVFriendModel_().apply(modelInitializer))
