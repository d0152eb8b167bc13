package com.calridex.weihelite.shortvideo.feature.draft.model

import com.airbnb.epoxy.p0

/**
 * Configures a new SVDraftModel_ with the lambda, then adds it.
 */
inline fun p0.sVDraft(
  modelInitializer: SVDraftModelBuilder.() -> Unit
)
  = add(SVDraftModel_().apply(modelInitializer))
