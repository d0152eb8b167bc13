/*
 * Loads the page info (balance and hints) and the bank card list, and keeps the first card as the
 * target. When the user taps, the amount and card are checked before the pay password dialog and
 * cashOut run. The outcome arrives through getCashOutResult, which is observed once here. On
 * success it clears the input and reloads the page info, so the balance shown follows the request.
 */
package com.calridex.weihelite.financial.feature.financial

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.feature.me.viewmodel.CashOutViewModel
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

/** 提现: the balance to a bank card. */
class CashOutActivity : AppCompatActivity() {
    private val cashOutViewModel: CashOutViewModel by viewModels()
    /**
     * Null until the card list loads, and it stays null when the list is empty; the button refuses
     * to go on while it is null.
     */
    private var card: BankCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_out)
        val etMoney = findViewById<EditText>(R.id.et_money)
        findViewById<TextView>(R.id.tv_history).setOnClickListener {
            startActivity(Intent(this, CashOutHistoryActivity::class.java))
        }
        // This one observer also handles every reload that follows a successful cash-out.
        cashOutViewModel.takeOutPageInfo.observe(this) { resource ->
            resource.doSuccess {
                // The balance is shown with two decimal places and each hint on its own line.
                findViewById<TextView>(R.id.tv_balance).text = "可提现余额 ¥${it.balance.getPrice2DecimalPlaces()}"
                findViewById<TextView>(R.id.tv_hints).text = it.hints.joinToString("\n")
            }
        }
        cashOutViewModel.loadTakeOutPageInfo()
        cashOutViewModel.getBankCardListWithoutBanedCard().observe(this) { resource ->
            resource.doSuccess {
                // Takes the first card of a list that already excludes banned cards; an empty list
                // leaves null and shows the add-card prompt.
                card = it.firstOrNull()
                findViewById<TextView>(R.id.tv_bank_card).text =
                    card?.let { c -> "${c.bankName}(${c.bankCardNo?.takeLast(4)})" } ?: "请先添加银行卡"
            }
        }
        cashOutViewModel.getCashOutResult().observe(this) { resource ->
            resource.doSuccessDataCanNull {
                ToastUtils.showToast("提现申请已提交")
                etMoney.setText("")
                cashOutViewModel.loadTakeOutPageInfo()
            }
        }
        findViewById<TextView>(R.id.btn_cash_out).setOnClickListener {
            // Text that is empty or not a number parses to null. "0" and "-5" fail the sign check,
            // while "12.5" passes.
            val money = etMoney.text.toString().toBigDecimalOrNull()
            // Copied into a local so the null check smart-casts it and the lambda uses the card
            // that was checked.
            val bankCard = card
            when {
                money == null || money.signum() <= 0 -> ToastUtils.showToast(getString(R.string.money_input_error))
                bankCard == null -> ToastUtils.showToast("请先添加银行卡")
                else -> PayUtils.openPayPassDialog(this) { password ->
                    cashOutViewModel.cashOut(bankCard.bankCardId, money, password)
                }
            }
        }
    }
}
