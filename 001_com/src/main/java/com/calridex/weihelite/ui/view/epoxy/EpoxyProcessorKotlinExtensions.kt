/*
 * Extension functions let an EpoxyController build a report header, short-video or type model
 * inside a builder lambda and add it in one call.
 */
package com.calridex.weihelite.ui.view.epoxy

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.reportHeader(modelInitializer: ReportHeaderModelBuilder.() -> Unit) {
    // The lambda configures the new model before add, so the controller receives it fully set.
    add(ReportHeaderModel_().apply(modelInitializer))
}

inline fun EpoxyController.reportShortVideo(modelInitializer: ReportShortVideoModelBuilder.() -> Unit) {
    add(ReportShortVideoModel_().apply(modelInitializer))
}

inline fun EpoxyController.reportType(modelInitializer: ReportTypeModelBuilder.() -> Unit) {
    add(ReportTypeModel_().apply(modelInitializer))
}
