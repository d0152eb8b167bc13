/*
 * Shows the user's bank cards in a list and lets them add or remove cards. initViewModel observes
 * the list result and pushes each successful result into the adapter, then asks for the first
 * load. Adding a card goes through AddBankCardActivity, and a long press removes a card after the
 * pay password is entered. After an add returns RESULT_OK or a delete succeeds, the list is
 * requested again, and the same observer refreshes the rows.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.activity.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityBankCardListBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.BankCardViewModel
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.utilities.OptionsPopupDialog

/**
 * 银行卡列表
 */
class BankCardListActivity : BaseSettingToolbarActivity<ActivityBankCardListBinding>() {

    private val bankCardViewModel: BankCardViewModel by viewModels()
    /**
     * Assigned in initView and read by the list observer in initViewModel, so it must be set
     * before any list result arrives.
     */
    lateinit var adapter: BaseQuickAdapter<BankCard, BaseViewHolder>

    companion object {
        // Matched in onActivityResult to tell the add-card result apart from other results.
        const val REQUEST_ADD_BANK_CARD = 1
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("银行卡")
        showDivider()

        binding.btnAddBankCard.setOnClickListener {
            MobclickAgent.onEventObject(
                this, "bindTheBankCardClick", UmengEventUtils.getUserIDTimeExtra()
            )
            startActivityForResult(
                Intent(this, AddBankCardActivity::class.java),
                REQUEST_ADD_BANK_CARD
            )
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Passing null for the data makes the list start with no rows; rows come only from
        // setList.
        adapter = object : BaseQuickAdapter<BankCard, BaseViewHolder>(
            R.layout.item_bank_card_list, null
        ) {
            override fun convert(holder: BaseViewHolder, item: BankCard) {
                holder.setText(R.id.tv_bank_name, item.bankName)
                holder.setText(R.id.tv_bank_number, item.bankCardNo)
                ImageLoadManager.loadImage(holder.getView<ImageView>(R.id.iv_bank_icon), item.icon)

                // Set again on each bind because row views are recycled, so the listener always
                // holds the card now shown; returning true consumes the long press.
                holder.itemView.setOnLongClickListener {
                    handleBankCardItemLongClick(item)
                    true
                }
            }
        }

        binding.recyclerView.adapter = adapter

        adapter.setEmptyView(R.layout.empty_view_bank_list)
    }

    private fun handleBankCardItemLongClick(bankCard: BankCard) {
        val optionsPopupDialog = OptionsPopupDialog.newInstance(
            this, arrayOf(getString(R.string.remove_bank_card))
        ).setOptionsPopupDialogListener { which ->
            when (which) {
                // Index 0 is the only option, "remove"; the entered password goes with the card id
                // to the delete request.
                0 -> PayUtils.openPayPassDialog(this) { password ->
                    bankCardViewModel.deleteBankCard(bankCard.bankCardId, password)
                        .observe(this) {
                            // Called for each state the delete request emits, so loading shows and
                            // hides with it.
                            showLoading(it)
                            it.doSuccessDataCanNull {
                                ToastUtils.showToast("删除成功")
                                // The reload is delivered through the getBankCardResult observer,
                                // not here.
                                bankCardViewModel.getBankCardList()
                            }
                        }
                }
            }
        }

        optionsPopupDialog.show()
    }

    override fun initViewModel() {
        super.initViewModel()

        bankCardViewModel.getBankCardResult().observe(this) {
            it.doSuccessDataCanNull {
                // Replaces every row; if the list holds no cards, the empty view set in initView
                // is shown.
                adapter.setList(it)
            }
        }

        bankCardViewModel.getBankCardList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ADD_BANK_CARD -> {
                // A cancelled or failed add leaves the shown list as it was.
                if (resultCode == RESULT_OK) {
                    // 添加银行卡成功
                    bankCardViewModel.getBankCardList()
                }
            }
        }
    }

}
