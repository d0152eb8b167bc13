/*
 * Fills in the MyRewardBaseFragment hooks for the earned tab: list type 1, the views of the shared
 * refresh-recycler layout, and money text with a label prefix and a plus sign.
 */
package com.calridex.weihelite.financial.feature.financial

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import java.math.BigDecimal

class MyEarnedRewardFragment : MyRewardBaseFragment<CommonRefreshRecyclerBinding>() {
    override fun getType(): Int = 1

    override fun findRecycler(): RecyclerView = binding.recyclerView

    override fun findSwipeLayout(): SwipeRefreshLayout = binding.refreshLayout

    override fun getHeaderTotalMoneyText(totalMoney: BigDecimal): String {
        // %.2f rounds the BigDecimal half-up to two places, so 12.345 shows as 12.35. It uses the
        // default locale, so the separator may be a comma.
        return String.format("收入¥%.2f", totalMoney)
    }

    override fun getItemMoneyText(money: BigDecimal): String {
        // The sign comes from the format, so 5 becomes +5.00.
        return String.format("+%.2f", money)
    }
}
