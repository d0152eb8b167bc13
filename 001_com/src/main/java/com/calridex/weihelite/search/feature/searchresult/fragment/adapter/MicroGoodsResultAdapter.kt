/*
 * Binds goods search results. Title rows show the query and its category label. Goods rows show
 * the first image, the title with each query occurrence coloured by getSearchMark, and the sale
 * price, and they open product details on tap. convert chooses by isTitle, then binds category 4
 * items as GoodsSearchResult, so an item of another class there throws ClassCastException.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.netshop.productdetails.ProductDetailsActivity
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.goods.GoodsSearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle

class MicroGoodsResultAdapter(
    searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMicroSearchResultAdapter(searchContent, data) {

    init {
        addItemType(R.layout.item_micro_search_title, R.layout.item_micro_search_title)
        addItemType(R.layout.item_micro_goods, R.layout.item_micro_goods)
    }

    private fun setupGoods(
        holder: BaseViewHolder,
        goodsSearchResult: GoodsSearchResult,
    ) {

        // Only the first image is shown. An empty imgs leaves the image cleared.
        val firstImage = goodsSearchResult.imgs.firstOrNull()
        if (firstImage != null) {
            ImageLoadManager.loadImage(holder.getView(R.id.iv_goods_image),
                firstImage.url)
        } else {
            // Clearing is needed because holders are recycled: without it, a goods row with no
            // images would keep the picture of the row bound before it.
            holder.setImageDrawable(R.id.iv_goods_image, null)
        }
        holder.setText(
            R.id.tv_goods_title,
            getSearchMark(goodsSearchResult.contentText, searchContent)
        )
        holder.setText(
            R.id.tv_goods_price,
            goodsSearchResult.salePrice
        )

        holder.itemView.setOnClickListener {
            // Uses the dataId of the item this holder was last bound to, since rebinding replaces
            // the listener.
            ProductDetailsActivity.gotoProductDetailsActivity(
                context,
                goodsSearchResult.dataId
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
                4 -> setupGoods(holder, item as GoodsSearchResult)
            }
        }
    }
}
