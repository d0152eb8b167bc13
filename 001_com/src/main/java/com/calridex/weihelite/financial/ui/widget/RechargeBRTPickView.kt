/*
 * Shows recharge amounts in a three-column grid with a free-form amount field below it, and tracks
 * which one the user has picked. currentSelect holds the choice: a list index, CUSTOM_INDEX for
 * the field, or Int.MAX_VALUE for none. Taps on a grid cell or on the field go through
 * selectPosition, which highlights the new choice and un-highlights the old one. setupData
 * replaces the list and resets the choice from the items' isSelect flags, and getMoney reads the
 * amount of the current choice.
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

class RechargeBRTPickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // Selection index used for the custom amount input
        private const val CUSTOM_INDEX = -3
    }

    /**
     * Int.MAX_VALUE means nothing is chosen. It is never a valid index, so the size check in
     * selectPosition and getOrNull in getMoney both treat it as empty.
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
                // The position is looked up from the item when the cell is clicked, so it matches
                // the list as it is after setupData replaces it.
                selectPosition(data.indexOf(item))
            }
        }

    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_recharge_brt_pick, null, false))
    }

    /**
     * Property initializers run in source order after the first init block, so the inflated layout
     * is already attached when findViewById looks up these children.
     */
    private val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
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
        // A tap can fire both click and focus. The second call returns early at the equality
        // guard. Losing focus (b false) does nothing, so clearFocus in selectPosition does not
        // call back into it.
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

        // Undo the old choice. For the field, this drops its frame, closes the keyboard and
        // removes focus; for a cell, it clears its flag and redraws it.
        if (currentSelect == CUSTOM_INDEX) {
            llCustomMoney.background = null
            (context as Activity).hideInput()
            cetCustomMoney.clearFocus()
        } else {
            // This skips the "none" state. For example, going from Int.MAX_VALUE to cell 1 only
            // marks cell 1.
            if (currentSelect < adapter.data.size) {
                adapter.data[currentSelect].isSelect = false
                adapter.notifyItemChanged(currentSelect)
            }
        }

        currentSelect = select
    }

    fun getMoney(): String {
        return if (currentSelect != CUSTOM_INDEX) {
            // When nothing is chosen, getOrNull returns null and the result is an empty string.
            adapter.data.getOrNull(currentSelect)?.money?.toString() ?: ""
        } else {
            cetCustomMoney.text.toString().trim()
        }
    }

    fun setupData(chargeItems: List<BalanceRechargeItem>) {
        if (currentSelect == CUSTOM_INDEX) {
            llCustomMoney.background = null
            (context as Activity).hideInput()
            cetCustomMoney.clearFocus()
        }

        currentSelect = Int.MAX_VALUE
        // If several items arrive with isSelect set, the last one becomes currentSelect.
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
