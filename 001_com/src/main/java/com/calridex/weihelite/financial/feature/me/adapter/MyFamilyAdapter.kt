/*
 * Binds MyFamilyUser items into the rows of a BaseQuickAdapter list that also supports load-more
 * paging. Each row's views are looked up once in MyFamilyViewHolder. convert then fills them with
 * the portrait, the nickname, and the chat id, phone, join date and city, each wrapped in its own
 * string-resource format.
 */
package com.calridex.weihelite.financial.feature.me.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.model.api.me.MyFamilyUser
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.microkernel.widget.imageview.RoundedImageView

class MyFamilyAdapter(layoutResId: Int, data: MutableList<MyFamilyUser>?) :
    BaseQuickAdapter<MyFamilyUser, MyFamilyAdapter.MyFamilyViewHolder>(layoutResId, data),
    LoadMoreModule {

    override fun convert(holder: MyFamilyViewHolder, item: MyFamilyUser) {
        // The item is non-null, so this block always runs, and item and it refer to the same
        // value.
        item.let {
            ImageLoadManager.loadImage(holder.ivPortrait, it.portraitUri)
            holder.tvUsername.text = item.nickName
            holder.tvMicroNumber.text = String.format(
                context.getString(R.string.seal_st_account_content_format),
                it.chatId
            )
            holder.tvPhoneNumber.text =
                String.format(
                    context.getString(R.string.phone_number_format),
                    it.phone
                )
            // joinTimeAt is first turned into a year-month-day string by TimeUtil, then inserted
            // into the join-time format.
            holder.tvJoinTime.text =
                String.format(
                    context.getString(R.string.join_time_format),
                    TimeUtil.dateToString(it.joinTimeAt, "yyyy-MM-dd")
                )
            holder.tvRegion.text =
                String.format(
                    context.getString(R.string.region_format),
                    it.city
                )
        }
    }

    /**
     * Each child view is resolved by id once, when the holder is created, so convert never
     * searches the row again on rebinding. The layout passed to the adapter must contain all six
     * ids, because a missing one leaves findViewById null for a non-null property.
     */
    class MyFamilyViewHolder(view: View) : BaseViewHolder(view) {
        val ivPortrait: RoundedImageView = view.findViewById(R.id.iv_portrait)
        val tvUsername: TextView = view.findViewById(R.id.tv_username)
        val tvMicroNumber: TextView = view.findViewById(R.id.tv_micro_number)
        val tvPhoneNumber: TextView = view.findViewById(R.id.tv_phone_number)
        val tvJoinTime: TextView = view.findViewById(R.id.tv_join_time)
        val tvRegion: TextView = view.findViewById(R.id.tv_region)
    }
}
