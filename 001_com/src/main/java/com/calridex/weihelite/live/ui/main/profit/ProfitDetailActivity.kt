package com.calridex.weihelite.live.ui.main.profit

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Profit details. */
class ProfitDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_detail)
    }
}
