/*
 * Binds conversation search results in two kinds of row. Title rows show the query and its
 * category label. Conversation rows show the avatar, the name with a private or group suffix, and
 * the latest message coloured around the query by CharacterParser. Tapping a conversation row
 * opens that chat through RongIM. convert picks the row kind by isTitle and then by
 * searchCategory, and casts the item to the matching subclass, so a mismatched item throws
 * ClassCastException.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle
import com.calridex.weihelite.utils.CharacterParser
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class MicroConversationSearchResultAdapter(
    searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMicroSearchResultAdapter(searchContent, data) {

    init {
        // Each layout id also serves as its type key, so an item is drawn with the layout whose id
        // equals its itemType.
        addItemType(R.layout.item_micro_search_title, R.layout.item_micro_search_title)
        addItemType(R.layout.item_micro_search_conversation, R.layout.item_micro_search_conversation)
    }

    private fun setupConversation(holder: BaseViewHolder,
                                  searchConversationItem: SearchConversationItem) {
        ImageLoadManager.loadPortrait(holder.getView(R.id.iv_avatar),
            searchConversationItem.portraitUrl)
        val bean = searchConversationItem.bean
        // Any conversation type other than PRIVATE gets the group suffix.
        if (bean.conversation.conversationType == Conversation.ConversationType.PRIVATE) {
            holder.setText(R.id.tv_nickname, "${searchConversationItem.name}（个人）")
        }
        else {
            holder.setText(R.id.tv_nickname, "${searchConversationItem.name}（群）")
        }
        holder.setText(
            R.id.tv_conversation_content,
            CharacterParser.getColoredChattingRecord(
                searchContent,
                bean.conversation.latestMessage,
                context)
        )

        //跳转到聊天界面
        holder.itemView.setOnClickListener {
            // Rebinding a recycled holder replaces this listener, so a tap always uses the item
            // last bound to the row.
            val bean = searchConversationItem.bean
            RongIM.getInstance().startConversation(
                context,
                bean.conversation.conversationType,
                bean.conversation.targetId,
                searchConversationItem.name,
                bean.conversation.sentTime
            )
        }
    }

    private fun setupTitle(holder: BaseViewHolder, item: SearchResultTitle) {
        holder.setText(R.id.tv_search_content, item.searchContent)
        holder.setText(
            R.id.tv_search_category,
            " - " + context.resources.getString(
                SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[item.searchCategory] ?: error("")
            )
        )
    }

    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        if (item.isTitle) {
            setupTitle(holder, item as SearchResultTitle)
        } else {
            when (item.searchCategory) {
                // Non-title items with any category other than 5 get no binding here.
                5 -> setupConversation(holder, item as SearchConversationItem)
            }
        }
    }
}
