/*
 * Binds the empty-state row of the friends' dynamics feed: an empty image with title and text,
 * plus an optional horizontal carousel of recommended users. When a recommendation list is
 * present, the inner RecyclerView builds one DynamicFriendItemModel per user, so that model's card
 * layout and clicks apply to each entry.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicFriendEmptyBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.model.nearly.NearlyUser

@EpoxyModelClass(layout = R.layout.item_dynamic_friend_empty)
abstract class DynamicFriendEmptyModel :
    ViewBindingEpoxyModelWithHolder<ItemDynamicFriendEmptyBinding>() {
    @EpoxyAttribute
    var recommendUser: List<NearlyUser>? = null

    @EpoxyAttribute
    open var showEmptyImage: Boolean = true

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        val viewBinding = holder.viewBinding as ItemDynamicFriendEmptyBinding
        // A new horizontal layout manager is attached on every bind, so the carousel scrolls
        // sideways whichever view is recycled here.
        viewBinding.recyclerView.layoutManager =
            LinearLayoutManager(viewBinding.root.context, RecyclerView.HORIZONTAL, false)

        // With a null list, no models are built for the carousel here; an empty list builds zero
        // items.
        if (recommendUser != null) {
            viewBinding.recyclerView.withModels {
                recommendUser!!.forEach { user ->
                    val itemModel = DynamicFriendItemModel_()
                    // Each card's Epoxy id is its userId, which keeps ids stable when the list is
                    // rebuilt.
                    itemModel.id(user.userId)
                    itemModel.user(user)
                    add(itemModel)
                }
            }
        }

        // Only the image depends on the flag; the title and content text are made visible in both
        // branches.
        if (showEmptyImage) {
            viewBinding.ivEmptyImage.visibility = View.VISIBLE;
            viewBinding.tvEmptyTitle.visibility = View.VISIBLE;
            viewBinding.tvEmptyContent.visibility = View.VISIBLE;
        } else {
            viewBinding.ivEmptyImage.visibility = View.GONE;
            viewBinding.tvEmptyTitle.visibility = View.VISIBLE;
            viewBinding.tvEmptyContent.visibility = View.VISIBLE;
        }
    }
}
