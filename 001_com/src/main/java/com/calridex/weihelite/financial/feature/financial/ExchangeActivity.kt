/*
 * Exchanges a balance from one coin into another after the user enters an amount and a payment
 * password. openExchange starts the screen with the two coin ids, and initData requires both of
 * them. initView sets the title and balance label from the coin names. initViewModel observes the
 * wallet list and then requests it. When the list arrives, the entry matching the source coin
 * fills the source label and balance and wires the "all" and exchange buttons, and the entry
 * matching the target coin fills the target label. A successful exchange shows a toast and closes
 * the screen.
 */
package com.calridex.weihelite.financial.feature.financial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.viewModels

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityExchangeBinding
import com.calridex.weihelite.financial.feature.financial.viewmodel.ExchangeViewModel
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.price
import com.calridex.weihelite.kt.ext.price2DecimalPlaces
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.microkernel.MicroConstant
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.widget.common.EditInputMoneyFilter
import com.calridex.weihelite.utils.ToastUtils

import java.math.BigDecimal

/**
 * 兑换界面
 */
class ExchangeActivity : BaseSettingToolbarActivity<ActivityExchangeBinding>() {
    internal val exchangeViewModel: ExchangeViewModel by viewModels()
    private val myWalletViewModel: MyWalletViewModel by viewModels()
    /**
     * This id is set in initData from a required extra. The !! makes the activity throw if a
     * launcher omits either id.
     */
    lateinit var fromCoinId: String
    lateinit var toCoinId: String

    override fun initData(savedInstanceState: Bundle?): Boolean {
        fromCoinId = intent.getStringExtra("fromCoinId")!!
        toCoinId = intent.getStringExtra("toCoinId")!!
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("兑换" + MicroConstant.getCoinName(this, toCoinId))
        // Only the label prefix is set here. The balance amount is appended once the wallet list
        // loads.
        binding.tvBalance.text = "可用${MicroConstant.getCoinName(this, fromCoinId)}："
        binding.etNumber.filters = arrayOf(EditInputMoneyFilter())
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each currency is checked against both ids with separate conditions, so one entry can
        // fill both labels when the ids are equal.
        myWalletViewModel.walletListResult.observe(this) { resource ->
            resource.doSuccess {
                for (currency in it.currencys) {
                    if (fromCoinId.contentEquals(currency.coinId)) {
                        binding.tvFromWallet.text = currency.currencyName
                        // For coin id 3001, the balance is wrapped in the rmb_format string
                        // resource. Other coins append the plain price text.
                        if ("3001".contentEquals(currency.coinId)) {
                            binding.tvBalance.append(String.format(getString(R.string.rmb_format), currency.balance.price))
                        } else {
                            binding.tvBalance.append(currency.balance.price)
                        }
                        binding.tvAll.setOnClickListener {
                            // This fills the field with the full balance in two-decimal form,
                            // which the exchange button then parses.
                            binding.etNumber.setText(currency.balance.price2DecimalPlaces)
                        }
                        binding.btnExchange.setOnClickListener {
                            val s = binding.etNumber.text.toString()
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.showToast("兑换金额不能为空")
                                binding.etNumber.showShakeAnimation()
                                return@setOnClickListener
                            }
                            // Text that the BigDecimal constructor rejects shows the input-error
                            // toast, and the password dialog is never opened.
                            try {
                                val bigDecimal = BigDecimal(s)
                                // The exchange request is sent only after the password dialog
                                // supplies the password. Its result LiveData drives the loading
                                // indicator and closes the screen on success.
                                PayUtils.openPayPassDialog(this) { payPass ->
                                    exchangeViewModel.exchange(fromCoinId, toCoinId, bigDecimal, payPass).observe(this) { rrs ->
                                        showLoading(rrs, "处理中")
                                        rrs.doSuccessDataCanNull {
                                            ToastUtils.showToast("兑换成功")
                                            finish()
                                        }
                                    }
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                ToastUtils.showToast(getString(R.string.money_input_error))
                            }
                        }
                    }
                    if (toCoinId.contentEquals(currency.coinId)) {
                        binding.tvToWallet.text = currency.currencyName
                    }
                }
            }
        }
        myWalletViewModel.walletList()
    }

    companion object {
        /**
         * 打开兑换界面
         */
        fun openExchange(
            context: Context,
            @MicroConstant.CoinId fromCoinId: String,
            @MicroConstant.CoinId toCoinId: String
        ) {
            val intent = Intent(context, ExchangeActivity::class.java)
            intent.putExtra("fromCoinId", fromCoinId)
            intent.putExtra("toCoinId", toCoinId)
            context.startActivity(intent)
        }
    }
}
