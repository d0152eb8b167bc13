package com.calridex.weihelite.microkernel.model.api.moments.privacy

/** The users who may (or may not) see a post; title says which. */
data class PrivacyDetail(
    var title: String = "",
    var users: List<PrivacyUser> = emptyList()
)
