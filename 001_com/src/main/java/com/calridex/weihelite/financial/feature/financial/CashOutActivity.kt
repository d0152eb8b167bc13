package com.calridex.weihelite.financial.feature.financial

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 提现 */
class CashOutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_out)
    }
}
