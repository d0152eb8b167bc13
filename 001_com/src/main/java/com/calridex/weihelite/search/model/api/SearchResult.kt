package com.calridex.weihelite.search.model.api

import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.google.gson.JsonArray

/**
 * One category's part of a search answer: [dataItems] holds the raw rows, parsed by the caller
 * according to [dataType] (a SearchCategory id). Local chat matches come in [conversationItems].
 */
class SearchResult(
    val dataType: Int = 0,
    val totalCount: Int = 0,
    val dataItems: JsonArray = JsonArray(),
    @Transient val conversationItems: List<SearchConversationItem> = emptyList()
)
