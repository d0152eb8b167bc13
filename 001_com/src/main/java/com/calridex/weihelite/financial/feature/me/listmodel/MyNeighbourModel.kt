/*
 * An Epoxy row for a single neighbour. bind fills the portrait, the nickname and a labelled chat
 * id from the user attribute, then makes the whole row open that user's detail screen. Everything
 * shown comes from user, so it must be assigned before the model is bound.
 */
package com.calridex.weihelite.financial.feature.me.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemMyNeighbourBinding
import com.calridex.weihelite.financial.model.api.me.MyFamilyUser
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.ui.activity.UserDetailActivity

/**
 * 邻居单布局
 */
@EpoxyModelClass(layout = R.layout.item_my_neighbour)
abstract class MyNeighbourModel : ViewBindingEpoxyModelWithHolder<ItemMyNeighbourBinding>() {

    /**
     * bind reads this directly, so a model bound without it throws because the property is
     * lateinit.
     */
    @EpoxyAttribute
    lateinit var user: MyFamilyUser

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        with(holder.viewBinding as ItemMyNeighbourBinding) {

            ImageLoadManager.loadPortrait(ivPortrait, user.portraitUri)

            tvNickname.text = user.nickName

            // The account text is the fixed label followed by chatId, for example the label then
            // 10086.
            val tvMicroAccount = "${"微核号："}${user.chatId}"
            // The this. qualifier is needed because the local val above shadows the binding's view
            // of the same name.
            this.tvMicroAccount.text = tvMicroAccount

            root.clickWithDebounce {
                // Passes the row's context and the bound user's id to openFriendDetail, along with
                // the fixed argument 12.
                UserDetailActivity.openFriendDetail(
                    root.context,
                    user.userId,
                    12
                )
            }
        }
    }
}
