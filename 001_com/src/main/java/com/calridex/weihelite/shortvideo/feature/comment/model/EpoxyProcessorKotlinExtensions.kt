/*
 * Three ModelCollector extensions build the comment, child comment and "more" list models. Each
 * one creates the generated model, applies the caller's builder block, then adds the model to the
 * collector.
 */
package com.calridex.weihelite.shortvideo.feature.comment.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.sVComment(
  modelInitializer: SVCommentModelBuilder.() -> Unit
)
  = add(SVCommentModel_().apply(modelInitializer))

inline fun ModelCollector.sVCommentChild(
  modelInitializer: SVCommentChildModelBuilder.() -> Unit
)
  = add(SVCommentChildModel_().apply(modelInitializer))

inline fun ModelCollector.sVCommentMore(
  modelInitializer: SVCommentMoreModelBuilder.() -> Unit
)
  = add(SVCommentMoreModel_().apply(modelInitializer))
