/*
 * Builds an SVPostModel_, runs the given builder block on it, and adds it to this collector.
 */
package com.calridex.weihelite.shortvideo.feature.profile.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.sVPost(modelInitializer: SVPostModelBuilder.() -> Unit) {
  val model_ = SVPostModel_()
  modelInitializer(model_)
  add(model_)
}
