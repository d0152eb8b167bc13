/*
 * Pages through a fixed list of fragments, giving each page its title from the array at the same
 * index.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fixed fragments with their tab titles. */
class CommPagerAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    private val items: List<Fragment>,
    private val titles: Array<String>,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT
) : FragmentPagerAdapter(fm, behavior) {
    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * titles needs at least as many entries as items; otherwise asking for the title of a later
     * page throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
