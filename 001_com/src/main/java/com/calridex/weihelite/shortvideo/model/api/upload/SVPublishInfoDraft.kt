package com.calridex.weihelite.shortvideo.model.api.upload

/** JSON body that publishes or edits a saved draft. */
data class SVPublishInfoDraft(val videoId: String = "", val title: String = "", val isDraft: Boolean = false)
