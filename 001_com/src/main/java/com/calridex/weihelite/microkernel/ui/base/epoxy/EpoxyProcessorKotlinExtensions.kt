/*
 * Adds empty, empty-data and loading models to an Epoxy ModelCollector builder-style: each
 * function creates its model, runs the caller's block on it, then adds it.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.baseEmpty(modelInitializer: BaseEmptyModelBuilder.() -> Unit) {
  val model_ = BaseEmptyModel_()
  model_.modelInitializer()
  // Added only after the block has run, so the collector receives the configured model.
  add(model_)
}

inline fun ModelCollector.baseEmptyData(modelInitializer: BaseEmptyDataModelBuilder.() -> Unit) {
  val model_ = BaseEmptyDataModel_()
  model_.modelInitializer()
  add(model_)
}

inline fun ModelCollector.baseLoading(modelInitializer: BaseLoadingModelBuilder.() -> Unit) {
  val model_ = BaseLoadingModel_()
  model_.modelInitializer()
  add(model_)
}
