/*
 * Works the same as the BRT picker: a three-column grid of recharge amounts plus a custom amount
 * field, with a single currentSelect value shared by every method. Grid and field taps go through
 * selectPosition, which swaps the highlight from the old choice to the new one. setupData reloads
 * the list and takes its preselection from the items, getMoney returns the chosen amount as text,
 * and the selectPosition property exposes the raw choice.
 */
package com.calridex.weihelite.financial.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.model.api.brt.BalanceRechargeItem
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.microkernel.widget.common.EditInputMoneyFilter
import com.calridex.weihelite.ui.widget.ClearWriteEditText

class RechargeMoneyPickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // Selection index used for the custom amount input
        private const val CUSTOM_INDEX = -3
    }

    /**
     * The value is a list index, CUSTOM_INDEX (-3) for the typed field, or Int.MAX_VALUE when
     * nothing is chosen.
     */
    private var currentSelect = Int.MAX_VALUE

    private val adapter = object : BaseQuickAdapter<BalanceRechargeItem, BaseViewHolder>(R.layout.item_rechage_pick, mutableListOf()) {
        override fun convert(holder: BaseViewHolder, item: BalanceRechargeItem) {
            val textView = holder.getView<TextView>(R.id.tv_recharge_pick)
            textView.text = item.moneyDec
            if (item.isSelect) {
                textView.background = selectedBackground
                textView.setTextColor(resources.getColor(R.color.white))
            } else {
                textView.background = normalBackground
                textView.setTextColor(resources.getColor(R.color.normal_moments_font_color))
            }

            textView.setOnClickListener {
                // The index is found by looking up the bound item in the adapter's current data at
                // click time, not by a position captured at bind time.
                selectPosition(data.indexOf(item))
            }
        }

    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_recharge_money_pick, null, false))
    }

    /**
     * These lookups must come after the init block that inflates the layout. Placed before it,
     * findViewById would find no children.
     */
    private var recyclerView: RecyclerView = findViewById(R.id.recycler_view)
    private var cetCustomMoney: ClearWriteEditText = findViewById(R.id.cet_custom_money)
    private var llCustomMoney: LinearLayout = findViewById(R.id.ll_custom_money)
    val normalBackground = resources.getDrawable(R.drawable.bg_recharge)
    val selectedBackground = resources.getDrawable(R.drawable.bg_recharge_selected)
    private val customSelectedBackground = resources.getDrawable(R.drawable.bg_recharge)

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter

        cetCustomMoney.setOnClickListener {
            selectPosition(CUSTOM_INDEX)
        }
        // Only gaining focus selects the field. The false event caused by clearFocus is ignored,
        // and repeat calls stop at the equality guard.
        cetCustomMoney.setOnFocusChangeListener { _, b ->
            if (b) selectPosition(CUSTOM_INDEX)
        }
        cetCustomMoney.filters = arrayOf(EditInputMoneyFilter())
    }

    private fun selectPosition(select: Int) {
        if (currentSelect == select) {
            return
        }
        if (select == CUSTOM_INDEX) {
            llCustomMoney.background = customSelectedBackground

        } else {
            adapter.data[select].isSelect = true
            adapter.notifyItemChanged(select)
        }

        // Clear the previous choice. Leaving the field hides the keyboard and drops focus; leaving
        // a cell resets its isSelect flag and rebinds that row.
        if (currentSelect == CUSTOM_INDEX) {
            llCustomMoney.background = null
            (context as Activity).hideInput()
            cetCustomMoney.clearFocus()
        } else {
            // Int.MAX_VALUE fails this size check, so going from "none" to a choice does not touch
            // any row.
            if (currentSelect < adapter.data.size) {
                adapter.data[currentSelect].isSelect = false
                adapter.notifyItemChanged(currentSelect)
            }
        }

        currentSelect = select
    }

    fun getMoney(): String {
        // The "none" state is checked first and returns an empty string, because Int.MAX_VALUE
        // cannot be used as an index into adapter.data.
        return if (currentSelect == Int.MAX_VALUE) {
            ""
        } else if (currentSelect != CUSTOM_INDEX) {
            adapter.data[currentSelect].money.toString()
        } else {
            cetCustomMoney.text.toString().trim()
        }
    }

    /**
     * Callers get the raw value, so they must handle both sentinels: -3 for the custom field and
     * Int.MAX_VALUE for no choice.
     */
    val selectPosition: Int
        get() = currentSelect

    fun setupData(chargeItems: List<BalanceRechargeItem>) {
        if (currentSelect == CUSTOM_INDEX) {
            llCustomMoney.background = null
            (context as Activity).hideInput()
            cetCustomMoney.clearFocus()
        }

        currentSelect = Int.MAX_VALUE
        // The scan has no break, so when several items are flagged, the highest index wins.
        chargeItems.forEachIndexed { index, item ->
            if (item.isSelect) {
                currentSelect = index
            }
        }
        adapter.data.clear()
        adapter.addData(chargeItems)
        adapter.notifyDataSetChanged()
    }
}
