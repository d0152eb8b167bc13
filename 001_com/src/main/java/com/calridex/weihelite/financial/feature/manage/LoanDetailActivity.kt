/*
 * Shows the loan detail layout. openLoanDetail starts it for a result, putting the loan id in a
 * "loanId" extra and passing the caller's request code along.
 */
package com.calridex.weihelite.financial.feature.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R

/** 借分详情 */
class LoanDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_detail)
    }

    companion object {
        fun openLoanDetail(activity: Activity, requestCode: Int, loanId: String) {
            activity.startActivityForResult(Intent(activity, LoanDetailActivity::class.java).putExtra("loanId", loanId), requestCode)
        }
    }
}
