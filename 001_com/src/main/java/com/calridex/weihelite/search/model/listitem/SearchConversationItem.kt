/*
 * Wraps a chat found on the device: a display name, a portrait link and the underlying
 * Conversation. It is shown with the conversation row layout.
 */
package com.calridex.weihelite.search.model.listitem

import com.calridex.weihelite.search.SearchCategory
import io.rong.imlib.model.Conversation

/** A chat on the device whose contact name or latest message matches the search. */
class SearchConversationItem(
    val name: String?,
    val portraitUrl: String?,
    val bean: ConversationBean
) : SearchResultItem(SearchCategory.SEARCH_CATEGORY_CONVERSATION) {
    class ConversationBean(val conversation: Conversation)
}
