/*
 * Fills in the MyRewardBaseFragment hooks for the paid tab: list type 2, the views of the shared
 * refresh-recycler layout, and money text with a label prefix and a minus sign.
 */
package com.calridex.weihelite.financial.feature.financial

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import java.math.BigDecimal

class MyPayedRewardFragment : MyRewardBaseFragment<CommonRefreshRecyclerBinding>() {
    override fun getType(): Int = 2

    override fun findRecycler(): RecyclerView = binding.recyclerView

    override fun findSwipeLayout(): SwipeRefreshLayout = binding.refreshLayout

    override fun getHeaderTotalMoneyText(totalMoney: BigDecimal): String {
        // %.2f rounds half-up to two places using the default locale, so 3.005 shows as 3.01.
        return String.format("支出¥%.2f", totalMoney)
    }

    override fun getItemMoneyText(money: BigDecimal): String {
        // The minus comes from the format, not the value, so 5 becomes -5.00.
        return String.format("-%.2f", money)
    }
}
