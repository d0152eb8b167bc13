/*
 * Shows one wallet coin, or the profit balance when the coinId extra is "profit", with its
 * balance, an action button and a paged list of flow records. initView reads the coin id from the
 * launching intent, picks a balance header and sets the button's label and target for that coin.
 * initViewModel then wires observers that fill in the balance, the header and the list. refresh
 * runs on every resume and after a successful managed result: for a coin it requests wallet detail
 * and the first flow page, and for profit it requests the earnings figure. Paging state lives in
 * flowPage, which only the refresh and load-more observers change.
 */
package com.calridex.weihelite.financial.feature.financial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityCurrencyBinding
import com.calridex.weihelite.financial.feature.bill.BillListActivity
import com.calridex.weihelite.financial.feature.financial.header.BRTHeaderVH
import com.calridex.weihelite.financial.feature.financial.header.CashHeaderVH
import com.calridex.weihelite.financial.feature.financial.header.CurrencyHeaderViewHolder
import com.calridex.weihelite.financial.feature.financial.header.DefaultHeaderVH
import com.calridex.weihelite.financial.feature.financial.header.MicroCoinHeaderVH
import com.calridex.weihelite.financial.feature.financial.header.MicroHeaderVH
import com.calridex.weihelite.financial.feature.financial.viewmodel.CurrencyViewModel
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.feature.financial.viewmodel.TakeViewModel
import com.calridex.weihelite.financial.model.api.wallet.CurrencyFlow
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.live.LiveMainViewModel
import com.calridex.weihelite.live.ui.main.billing.LiveBillingActivity
import com.calridex.weihelite.live.ui.main.profit.ProfitTakeActivity
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.ui.dialog.BrtPopWindow
import java.math.BigDecimal

class CurrencyActivity : BaseSettingToolbarActivity<ActivityCurrencyBinding>() {
    companion object {
        /**
         * Request code given to the managing headers and to the buy and sell screens; a RESULT_OK
         * under it triggers refresh in onActivityResult.
         */
        private const val REQUEST_CODE_MANAGE = 10032
        /**
         * The coinId extra set here is required, since initView reads it with a non-null assertion
         * and throws without it.
         */
        fun openCurrencyDetail(context: Context, coinId: String) {
            val intent = Intent(context, CurrencyActivity::class.java)
            intent.putExtra("coinId", coinId)
            context.startActivity(intent)
        }
    }

    private lateinit var coinId: String
    private val myWalletViewModel by viewModels<MyWalletViewModel>()
    private val currencyViewModel by viewModels<CurrencyViewModel>()
    private val takeViewModel by viewModels<TakeViewModel>()
    private val liveMainViewModel by viewModels<LiveMainViewModel>()

    /**
     * The two parts of the profit balance, each kept at its latest value so updateProfitUI can add
     * them whichever answer comes first; both start at zero.
     */
    private var liveProfitValue = BigDecimal.valueOf(0)
    private var userEranValue = BigDecimal.valueOf(0)

    /** The balance header of a wallet coin (none for "profit") and the coin's flow records, 10 a page. */
    private var header: CurrencyHeaderViewHolder<*>? = null
    /**
     * Last flow page loaded; the refresh observer resets it to 1 and each successful load-more
     * adds one.
     */
    private var flowPage = 1
    private val flowAdapter = object : BaseQuickAdapter<CurrencyFlow, BaseViewHolder>(R.layout.rv_item_bill_record), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: CurrencyFlow) {
            holder.setText(R.id.tvCurrencyFlowTitle, item.title)
            holder.setText(R.id.tvCurrencyFlowTime, item.time)
            // Only positive amounts get a leading plus, so 5 shows as a plus followed by
            // getPrice's text, while zero and negatives show getPrice's output alone.
            holder.setText(R.id.tvCurrencyFlowMoney, (if (item.money.signum() > 0) "+" else "") + item.money.getPrice())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // coinId is lateinit and both initViewModel and refresh read it, so both depend on this
        // line having run first.
        coinId = intent.getStringExtra("coinId")!!
        header = when (coinId) {
            "profit" -> null
            "3001" -> CashHeaderVH(this)
            "3008" -> MicroCoinHeaderVH(this, REQUEST_CODE_MANAGE)
            "3002" -> MicroHeaderVH(this, REQUEST_CODE_MANAGE)
            "3009" -> BRTHeaderVH(this, REQUEST_CODE_MANAGE)
            else -> DefaultHeaderVH(this)
        }
        header?.let { binding.flHeader.addView(it.headerView) }
        binding.rvFlow.layoutManager = LinearLayoutManager(this)
        binding.rvFlow.adapter = flowAdapter
        // Asks for the page after the last one loaded, for example page 2 right after a refresh;
        // flowPage itself only advances when that page arrives.
        flowAdapter.loadMoreModule.setOnLoadMoreListener { currencyViewModel.moreCurrencyFlow(coinId, flowPage + 1) }

        // The default right-hand toolbar action opens the bill list for this coin; the profit
        // branch below sets it again.
        getRightText()?.also {
            it.setTextColor(it.resources.getColor(R.color.textColor333333))
            it.text = "交易记录"
            it.clickWithDebounce {
                BillListActivity.start(this, coinId, "交易记录")
            }
        }
        when (coinId) {
            "3008" -> {
                binding.ivCurrency.setImageResource(R.drawable.ic_currency_whb)
                binding.tvCurrency.text = "我的微核币"
                binding.btnConfirm.setBackgroundResource(R.drawable.bg_btn_primary_radius_8dp_slt)
                binding.btnConfirm.setTextColor(Color.WHITE)
                binding.btnConfirm.text = "充值"
                binding.btnConfirm.clickWithDebounce {
                    MobclickAgent.onEventObject(
                        this,
                        "weiheTopUpClick",
                        UmengEventUtils.getUserIDTimeExtra()
                    )
                    val intent = Intent(this, MicroCoinRechargeActivity::class.java)
                    startActivity(intent)
                }
            }
            "3001" -> {
                binding.ivCurrency.setImageResource(R.drawable.ic_currency_cash)
                binding.tvCurrency.text = "我的余额(元)"
                binding.btnConfirm.setBackgroundResource(R.drawable.bg_white_radius_8dp_slt)
                binding.btnConfirm.setTextColor(resources.getColor(R.color.textColor333333))
                binding.btnConfirm.text = "提现"
                binding.btnConfirm.clickWithDebounce {
                    val intent = Intent(this, CashOutActivity::class.java)
                    startActivity(intent)
                }
            }
            "3009" -> {
                binding.btnConfirm.text = "买卖"
                binding.btnConfirm.clickWithDebounce {
                    // Both choices start for a result with the shared request code, so a
                    // successful buy or sell reloads this page.
                    BrtPopWindow(this, object : BrtPopWindow.OnPopWindowItemClickListener {
                        override fun onBuyClick() = startActivityForResult(Intent(this@CurrencyActivity, BRTRechargeActivity::class.java), REQUEST_CODE_MANAGE)
                        override fun onSellClick() = startActivityForResult(Intent(this@CurrencyActivity, TakeBRTActivity::class.java), REQUEST_CODE_MANAGE)
                    }).showPopupWindow(binding.btnConfirm)
                }
            }
            "profit" -> {
                binding.ivCurrency.setImageResource(R.drawable.ic_currency_profit)
                binding.tvCurrency.text = "收益余额(元)"
                binding.btnConfirm.setBackgroundResource(R.drawable.bg_white_radius_8dp_slt)
                binding.btnConfirm.setTextColor(resources.getColor(R.color.textColor333333))
                binding.btnConfirm.text = "兑换"
                binding.btnConfirm.clickWithDebounce {
                    ProfitTakeActivity.start(this, 2)
                }
                // Runs after the shared setup above, so on the profit page the right text and its
                // click target are set again, this time to the live billing screen.
                getRightText()?.also {
                    it.setTextColor(it.resources.getColor(R.color.textColor333333))
                    it.text = "账单记录"
                    it.clickWithDebounce {
                        LiveBillingActivity.start(this)
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        // Wallet detail fills both the balance text and the chosen header; for profit the header
        // is null, so only the text would change.
        myWalletViewModel.walletDetailResult.observe(this){
            it.doSuccess {
                binding.tvBalance.text = it.balance.getPrice()
                header?.setupHeader(it)
            }
        }
        currencyViewModel.getCurrencyFlowRefreshResult().observe(this) {
            // A refresh replaces the list and resets the page counter, while the more result below
            // appends; both then let onFlowPage decide whether more pages remain.
            it.doSuccess { flows -> flowPage = 1; flowAdapter.setList(flows); onFlowPage(flows) }
        }
        currencyViewModel.getCurrencyFlowMoreResult().observe(this) {
            it.doSuccess { flows -> flowPage++; flowAdapter.addData(flows); onFlowPage(flows) }
        }
        // Only the profit page sums live profit; on a coin's page its answer would overwrite the coin's balance.
        if (coinId == "profit") liveMainViewModel.myProfitData.observe(this){
            it.doSuccess {
                liveProfitValue = BigDecimal.valueOf(it.profitCash)
                updateProfitUI()
            }
        }

        // Earnings arrive from refresh on the profit page, and the balance shown is their sum with
        // the latest live profit.
        takeViewModel.userEranResult.observe(this){
            it.doSuccess {
                userEranValue = it.balance
                updateProfitUI()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_MANAGE) {
            if (resultCode == Activity.RESULT_OK) {
                refresh()
            }
        }
    }

    /**
     * Reloading on every resume also picks up changes made in recharge or cash-out screens that
     * were started without a result.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        // The profit page requests only earnings; a coin requests its detail and the first flow
        // page, which the observers in initViewModel handle.
        if (coinId == "profit") {
            takeViewModel.getUserEran()
        } else {
            myWalletViewModel.walletDetail(coinId)
            currencyViewModel.refreshCurrencyFlow(coinId)
        }

    }

    private fun onFlowPage(flows: List<CurrencyFlow>) {
        // Page size is 10: a short page such as 7 items ends loading, while a full page of 10
        // keeps it open, so the next scroll requests another page even if that one comes back
        // empty.
        if (flows.size < 10) flowAdapter.loadMoreModule.loadMoreEnd() else flowAdapter.loadMoreModule.loadMoreComplete()
    }

    // The profit balance shows live profit and earnings added together.
    fun updateProfitUI(){
        // Example: earnings of 12.50 arriving before live profit show 12.50; when a live profit of
        // 3 arrives, the text becomes 15.50.
        binding.tvBalance.text = (liveProfitValue+userEranValue).getPrice()

    }

}
