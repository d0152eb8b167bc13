/*
 * Creates an SVDraftModel_, applies the builder block and adds the model to the collector.
 */
package com.calridex.weihelite.shortvideo.feature.draft.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.sVDraft(
  modelInitializer: SVDraftModelBuilder.() -> Unit
)
  = add(SVDraftModel_().apply(modelInitializer))
