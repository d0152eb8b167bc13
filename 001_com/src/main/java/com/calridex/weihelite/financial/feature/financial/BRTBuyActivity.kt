/*
 * Shows the amount passed as a plain-string extra. On pay, it creates a BRT order, asks for the
 * pay password and pays that order from the balance. Each step starts only after the previous one
 * succeeds, because the observers are nested. Success returns RESULT_OK to whoever called
 * openBuyActivity.
 */
package com.calridex.weihelite.financial.feature.financial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.feature.financial.viewmodel.BRTRechargeViewModel
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal

/** 购买BRT: pays the amount chosen on BRTRechargeActivity from the balance. */
class BRTBuyActivity : AppCompatActivity() {
    private val brtViewModel: BRTRechargeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brt_buy)
        // The amount travels as toPlainString text and is rebuilt as a BigDecimal, so a value such
        // as 0.10 comes back exactly, with its scale, and never goes through a double.
        val money = BigDecimal(intent.getStringExtra("money")!!)
        findViewById<TextView>(R.id.tv_money).text = "¥${money.toPlainString()}"
        findViewById<TextView>(R.id.btn_pay).setOnClickListener {
            // Every tap calls createBRTOrder again and observes the new LiveData.
            brtViewModel.createBRTOrder(money).observe(this) { order ->
                order.doSuccess {
                    // The password dialog opens only once the order exists, because its order
                    // number is needed for the payment.
                    PayUtils.openPayPassDialog(this) { password ->
                        brtViewModel.payBRTOrderUseBalance(it.orderNumber, "3001", password).observe(this) { paid ->
                            paid.doSuccessDataCanNull {
                                ToastUtils.showToast("购买成功")
                                // The caller receives RESULT_OK under the request code it passed
                                // to openBuyActivity.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun openBuyActivity(activity: Activity, requestCode: Int, money: BigDecimal) {
            activity.startActivityForResult(Intent(activity, BRTBuyActivity::class.java).putExtra("money", money.toPlainString()), requestCode)
        }
    }
}
