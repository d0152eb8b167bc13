package com.calridex.weihelite.search.model.api.shortvideo

import com.calridex.weihelite.search.model.api.SearchVideo

data class SVItemSearchResult(
    val dataId: String = "",
    val userId: String = "",
    val contentText: String = "",
    val video: SearchVideo = SearchVideo()
)
