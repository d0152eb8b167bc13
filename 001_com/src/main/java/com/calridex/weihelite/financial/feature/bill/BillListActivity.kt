/*
 * Shows the bill list from its layout and puts the "title" extra on the bar; start is the way in,
 * passing the coin id and title as extras.
 */
package com.calridex.weihelite.financial.feature.bill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 账单 */
class BillListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        // Without a title extra, the bar keeps the layout's own text.
        intent.getStringExtra("title")?.let { findViewById<TextView>(R.id.tv_title).text = it }
    }

    companion object {
        /** Bills of one coin; title goes on the bar. */
        fun start(context: Context, coinId: String, title: String) {
            context.startActivity(Intent(context, BillListActivity::class.java).putExtra("coinId", coinId).putExtra("title", title))
        }
    }
}
