package com.calridex.weihelite.shortvideo.feature.comment.model

import com.airbnb.epoxy.p0

/**
 * Each helper builds a fresh model, applies the builder lambda to it, then passes it to add.
 */
inline fun p0.sVComment(
  modelInitializer: SVCommentModelBuilder.() -> Unit
)
  = add(SVCommentModel_().apply(modelInitializer))

inline fun p0.sVCommentChild(
  modelInitializer: SVCommentChildModelBuilder.() -> Unit
)
  = add(SVCommentChildModel_().apply(modelInitializer))

inline fun p0.sVCommentMore(
  modelInitializer: SVCommentMoreModelBuilder.() -> Unit
)
  = add(SVCommentMoreModel_().apply(modelInitializer))
