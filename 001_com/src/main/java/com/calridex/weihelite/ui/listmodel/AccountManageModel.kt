/*
 * Binds one saved-account row in an Epoxy list: it loads the account's avatar, shows its nickname,
 * marks the account that is online, and shows a delete label only in manage mode. The account and
 * both listeners are lateinit, so bind throws if any of them is unset.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemAccountBinding
import com.calridex.weihelite.db.model.AccountDbEntity
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

@EpoxyModelClass(layout = R.layout.rv_item_account)
abstract class AccountManageModel : ViewBindingEpoxyModelWithHolder<RvItemAccountBinding>() {

    @EpoxyAttribute
    lateinit var account: AccountDbEntity

    @EpoxyAttribute
    var currentOnline = false

    @EpoxyAttribute
    var manageMode = false

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    @EpoxyAttribute
    lateinit var deleteClickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemAccountBinding

        ImageLoadManager.loadImage(binding.ivAvatar, account.avatarUrl)
        // The online account can never be deleted here: with manageMode true and currentOnline
        // true the delete label stays GONE.
        binding.tvDelete.visibility = if (manageMode && !currentOnline) View.VISIBLE else View.GONE
        binding.tvOnline.visibility = if (currentOnline) View.VISIBLE else View.GONE
        binding.tvUsername.text = account.nickName
        // Both listeners are reassigned on every bind, so a recycled view never keeps the previous
        // row's handlers.
        binding.root.setOnClickListener(clickListener)
        binding.tvDelete.setOnClickListener(deleteClickListener)

    }
}
