package com.calridex.weihelite.financial.feature.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.model.entity.manage.CurrencyManage

/** 币种管理 */
class CurrencyManageInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_manage_info)
    }

    companion object {
        /** type: CurrencyManage.TYPE_CURRENCY_INVEST or TYPE_CURRENCY_LOAN */
        fun openCurrencyManageInfo(activity: Activity, requestCode: Int, @CurrencyManage.Type type: String) {
            activity.startActivityForResult(Intent(activity, CurrencyManageInfoActivity::class.java).putExtra("type", type), requestCode)
        }
    }
}
