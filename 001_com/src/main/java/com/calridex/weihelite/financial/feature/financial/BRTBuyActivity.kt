package com.calridex.weihelite.financial.feature.financial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import java.math.BigDecimal

/** 购买BRT */
class BRTBuyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brt_buy)
    }

    companion object {
        fun openBuyActivity(activity: Activity, requestCode: Int, money: BigDecimal) {
            activity.startActivityForResult(Intent(activity, BRTBuyActivity::class.java).putExtra("money", money.toPlainString()), requestCode)
        }
    }
}
