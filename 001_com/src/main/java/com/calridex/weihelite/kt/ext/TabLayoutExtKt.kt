/*
 * Fills a TabLayout with one tab per title, selects the tab at selectTabPosition and returns the
 * tabs in title order. When isTextCustom is set, the selected tab shows a bold, centered TextView
 * in the given color in place of its plain text. A selection listener moves that one view from tab
 * to tab.
 */
package com.calridex.weihelite.kt.ext

import android.content.Context
import android.view.Gravity
import android.widget.TableLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.calridex.weihelite.R
import kotlin.jvm.JvmOverloads

/**
 * Bold, centered text view used as the custom view of the selected tab.
 */
private fun createTabSelectedTextView(
    context: Context,
    @ColorRes selectTextColorResId: Int
): TextView {
    return TextView(context).apply {

        setTextColor(context.resources.getColor(selectTextColorResId))
        // Plain textSize is in sp units, so this is 17sp.
        textSize = 17F
        paint.isFakeBoldText = true
        gravity = Gravity.CENTER
        layoutParams = TableLayout.LayoutParams().apply {
            gravity = Gravity.CENTER
            width = TableLayout.LayoutParams.WRAP_CONTENT
            height = TableLayout.LayoutParams.WRAP_CONTENT
        }
    }

}

/**
 * tab可选择，文字"加粗"
 * [isTextCustom]：true，tab选中文字加粗
 */
@JvmOverloads
fun TabLayout.setupTitleList(
    titleList: MutableList<String>,
    selectTabPosition: Int = 0,
    isTextCustom: Boolean = true,
    @ColorRes selectTextColorResId: Int = R.color.main_theme_color
): MutableList<Tab> {

    // 创建textView
    val textView =
        createTabSelectedTextView(this.context, selectTextColorResId)

    // 默认选中的TabPosition
    var seletedTab: Tab? = null

    // 返回集合tab
    val tabList = mutableListOf<Tab>()

    // 遍布下tab，以便切换
    for (index in 0.until(titleList.size)) {
        // The tab at selectTabPosition is kept so it can receive the custom view and be selected
        // after the loop. If the position is outside the titles, no tab is kept.
        if (index == selectTabPosition) {
            seletedTab = newTab().apply {
                text = titleList[index]
                addTab(this)
            }
            tabList.add(seletedTab)
        } else {
            val tab = newTab().apply {
                text = titleList[index]
            }
            addTab(tab)
            tabList.add(tab)
        }
    }

    // 设置TextCustom 文字自定义
    if (isTextCustom) {
        // One TextView serves all tabs. onTabUnselected detaches it from the old tab, and
        // onTabSelected sets it on the new tab with that tab's title.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                textView.text = tab.text
                tab.customView = textView
            }

            override fun onTabUnselected(tab: Tab) {
                tab.customView = null
            }

            override fun onTabReselected(tab: Tab) {
            }
        })

        // 为选中的设置文字
        textView.text = titleList[0]
        // With isTextCustom, selectTabPosition must index an existing title, since the kept tab is
        // dereferenced here.
        seletedTab!!.customView = textView
    }

    // 选中Tab position
    selectTab(seletedTab)

    return tabList
}
