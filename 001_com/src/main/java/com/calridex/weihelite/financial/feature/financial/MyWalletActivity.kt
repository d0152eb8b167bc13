/*
 * Shows the user's wallet: two balances keyed by coin ids "3001" and "3008", a list of wallet
 * service rows, and buttons that open bill lists, recharge and cash-out screens. initView sets up
 * the toolbar, click handlers and the service rows. initViewModel registers observers on two
 * LiveData streams from MyWalletViewModel and asks for the currency descriptions once. onResume
 * asks for the wallet list every time the screen returns to the foreground, so the balances
 * refresh after the user comes back from a recharge or cash-out screen. The descriptions are kept
 * in descList and read later when a balance title is tapped.
 */
package com.calridex.weihelite.financial.feature.financial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMyWalletBinding
import com.calridex.weihelite.financial.feature.bill.BillListActivity
import com.calridex.weihelite.financial.feature.financial.dialog.DescriptionDialog
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.feature.me.BankCardListActivity
import com.calridex.weihelite.financial.feature.payment.PaymentRechargeActivity
import com.calridex.weihelite.financial.model.api.wallet.Currency
import com.calridex.weihelite.financial.model.api.wallet.CurrencyDesc
import com.calridex.weihelite.financial.model.api.wallet.WalletService
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.live.ui.main.profit.ProfitDetailActivity
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.ui.view.SettingItemView

class MyWalletActivity : BaseSettingToolbarActivity<ActivityMyWalletBinding>() {
    private val myWalletViewModel: MyWalletViewModel by viewModels()

    /**
     * getCoinTitle reads this list to pick titles for the bill list screen. The wallet-list
     * observer clears it each time a successful result arrives.
     */
    val dataList = mutableListOf<Currency>()
    /**
     * Holds the most recent successful description list. Until that list arrives, tapping a
     * balance title finds no entry and shows nothing.
     */
    private val descList = mutableListOf<CurrencyDesc>()

    private val walletServiceList = mutableListOf<WalletService>()
    /**
     * Binds each WalletService to a row: its icon, its title, and its own click listener attached
     * to the whole row view.
     */
    private val walletServiceAdapter =
        object : BaseQuickAdapter<WalletService, BaseViewHolder>(R.layout.item_my_wallet_coin, walletServiceList) {
            override fun convert(holder: BaseViewHolder, item: WalletService) {
                val view = holder.getView<SettingItemView>(R.id.itemView)
                view.setImage(item.iconRes)
                view.setContent(item.title)
                holder.itemView.setOnClickListener(item.clickListener)
            }
        }


    private var footer: View? = null
    private var isAddLove = false

    /**
     * Does a linear scan and returns the currencyName of the first currency whose coinId matches.
     * It returns an empty string when the list is empty or no id matches.
     */
    fun getCoinTitle(id: String): String {
        if (dataList.isEmpty()) return ""
        for (currency in dataList) {
            if (currency.coinId == id) {
                return currency.currencyName
            }
        }
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("我的钱包")
        getRightText()?.text = "记录"
        getRightText()?.textSize = 14f
        getRightText()?.setTextColor(resources.getColor(R.color.color_666666))
        // The toolbar's right text opens the bill list for coin "3001", the same target as tapping
        // the cash balance.
        getRightText()?.setOnClickListener(View.OnClickListener {
            BillListActivity.start(
                this,
                "3001",
                getCoinTitle("3001")
            )
        })
        showDivider()

        binding.rvWalletService.layoutManager = LinearLayoutManager(this)
        binding.rvWalletService.adapter = walletServiceAdapter

        binding.tvCash.setOnClickListener {
            BillListActivity.start(
                this,
                "3001",
                getCoinTitle("3001")
            )
        }
        binding.tvWHB.setOnClickListener {
            BillListActivity.start(this, "3008", getCoinTitle("3008"))
        }
        binding.tvTitleWHB.clickWithDebounce {
            // Each entry whose code is "whb" opens its own dialog. Duplicate codes open several
            // dialogs, and no match opens none.
            descList.forEach {
                if (it.code == "whb") {
                    DescriptionDialog.show(this, it.title, it.desc)
                }
            }
        }
        binding.tvTitleBalance.clickWithDebounce {
            descList.forEach {
                if (it.code == "yue") {
                    DescriptionDialog.show(this, it.title, it.desc)
                }
            }
        }

        // Rows appear in the order they are added here: bank cards first, then gift profit.
        walletServiceList.add(
            WalletService(
                R.drawable.ic_wallet_cards, "银行卡", View.OnClickListener {
                    startActivity(Intent(this, BankCardListActivity::class.java))
                })
        )
        walletServiceList.add(
            WalletService(
                R.drawable.ic_wallet_live_profit, "礼物收益", View.OnClickListener {
                    startActivity(Intent(this, ProfitDetailActivity::class.java))
                })
        )
        walletServiceAdapter.setList(walletServiceList)

        binding.tvOutCash.setOnClickListener {
            startActivity(Intent(this, CashOutActivity::class.java))
        }

        binding.tvRechargeCash.setOnClickListener {
            // The analytics event is sent before the recharge screen starts, so a tap is logged
            // even if navigation fails.
            MobclickAgent.onEventObject(this, "changeTopUpClick", UmengEventUtils.getUserIDTimeExtra())
            startActivity(Intent(this, PaymentRechargeActivity::class.java))
        }
        binding.tvRechargeWHB.setOnClickListener {
            MobclickAgent.onEventObject(this, "weiheTopUpClick", UmengEventUtils.getUserIDTimeExtra())
            startActivity(Intent(this, MicroCoinRechargeActivity::class.java))
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Only a successful result updates the screen. Currencies whose id is neither "3001" nor
        // "3008" are skipped, and a balance with no matching entry keeps its previous text.
        myWalletViewModel.walletListResult.observe(this, {
            it.doSuccess {
                dataList.clear()
                for (resp in it!!.currencys) {
                    val id = resp!!.coinId
                    if ("3001".contentEquals(id)) {
                        // The cash balance gets a "¥ " prefix and two-decimal formatting, while
                        // the "3008" balance below uses getPrice without the prefix.
                        binding.tvCash.text = "¥ ${resp.balance.getPrice2DecimalPlaces()}"
                    }
                    if ("3008".contentEquals(id)) {
                        binding.tvWHB.text = resp.balance.getPrice()
                    }
                }
            }
        })
        myWalletViewModel.currencyDescList.observe(this, {
            if (it.isSuccess) {
                descList.clear()
                // Assumes a successful result carries a non-null list. The old descriptions are
                // replaced entirely, not merged.
                descList.addAll(it.data!!)
            }
        })
        // Descriptions are requested once per activity instance, unlike the wallet list, which is
        // fetched again on every resume.
        myWalletViewModel.getCurrencyDesc()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first display and again on each return to this screen, keeping both balances
        // current.
        myWalletViewModel.walletList()
    }
}
