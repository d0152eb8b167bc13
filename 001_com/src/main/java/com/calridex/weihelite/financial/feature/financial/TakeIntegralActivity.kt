package com.calridex.weihelite.financial.feature.financial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 积分提分 */
class TakeIntegralActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_integral)
        findViewById<View>(R.id.tv_history).setOnClickListener {
            startActivity(Intent(this, IntegralOutHistoryActivity::class.java))
        }
    }
}
