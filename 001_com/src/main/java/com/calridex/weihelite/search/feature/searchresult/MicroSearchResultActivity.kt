/*
 * Shows search results as a tabbed ViewPager with one fragment per type in searchTypeList, and
 * passes each query to SearchNotifyViewModel rather than to the fragments directly. Other screens
 * open it through beginSearch, which carries the type and text as extras. initData reads and
 * checks those extras. initView then builds the tabs, selects the requested tab and runs an
 * initial search if the text is non-empty. Later searches come from the button or the keyboard
 * action and overwrite searchContent, while switchPagerLiveData lets the view model move the pager
 * to a given type.
 */
package com.calridex.weihelite.search.feature.searchresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMicroSearchResultBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.setupTitleList
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.feature.searchresult.common.viewmodel.SearchNotifyViewModel
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchAllFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchConversationFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchGoodsFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchMomentFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchNewsFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.MicroSearchShortVideoFragment
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils

// 搜一搜结果页
class MicroSearchResultActivity : ViewBindingActivity<ActivityMicroSearchResultBinding>(), View.OnClickListener {
    /**
     * Obtained with viewModels(), so it is scoped to this activity.
     */
    private val searchNotifyViewModel: SearchNotifyViewModel by viewModels()

    // 搜一搜默认 0,动态,新闻,视频,商城,筒聊
    private var searchType = 0
    /**
     * Set in initData, and read by initSearch; reading it before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchContent: String

    /**
     * The order of searchTypeList is the tab order, and a type's page index is its indexOf in this
     * list; for example, type 4 is tab 3.
     */
    companion object {
        const val SEARCH_TYPE = "searchType"
        const val SEARCH_CONTENT = "searchContent"

        // 见 SearchCategory：全部、动态、视频、商城、筒聊
        val searchTypeList = arrayListOf(0, 1, 3, 4, 5)

        /**
         * An unsupported type, such as 2, only shows a toast and starts nothing. Empty content is
         * allowed through.
         */
        fun beginSearch(searchType: Int, searchContent: String, context: Context) {
            if (!searchTypeList.contains(searchType)) {
                ToastUtils.showToast("不支持该类型搜索")
                return
            }
            val intent = Intent(context, MicroSearchResultActivity::class.java).apply {
                putExtra(SEARCH_TYPE, searchType)
                putExtra(SEARCH_CONTENT, searchContent)
            }
            context.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // When the extra is missing, the type falls back to searchTypeList[0], which is 0.
        searchType = intent.getIntExtra(SEARCH_TYPE, searchTypeList[0])
        // The !! throws NullPointerException if the content extra is absent; beginSearch always
        // puts it.
        searchContent = intent.getStringExtra(SEARCH_CONTENT)!!
        // Repeats the check from beginSearch for intents not built there, shows a toast and
        // returns false to the base class.
        if (!searchTypeList.contains(searchType)) {
            showToast("不支持该类型搜索")
            return false
        }
        return true
    }

    /**
     * Because initData rejects types not in searchTypeList, indexOf here is never -1; type 5 gives
     * page 4. The page jumps without a scroll animation.
     */
    private fun initSearch() {
        // 定位到当前页面
        binding.viewPager.setCurrentItem(searchTypeList.indexOf(searchType), false)
        // 初次进入页面，搜索
        if (searchContent.isNotEmpty()) {
            // The text is put into the box before searching, so the field shows the query the page
            // opened with.
            binding.etMicroSearch.setText(searchContent)
            search(searchContent)
        }
    }

    /**
     * Titles follow searchTypeList order, so tab i, getItem(i) and getPageTitle(i) all refer to
     * the same type. An offscreen limit of 7 is above the five pages, so every page stays alive
     * once created.
     */
    private fun initTabLayout() { // title列表
        val tabTitles = ArrayList<String>().apply {
            for (i in searchTypeList.indices) {
                add(getString(
                    SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[searchTypeList[i]]
                        ?: error("")
                ))
            }
        }

        binding.searchTabLayout.setupTitleList(tabTitles)

        // 设置ViewPager的适配器，用于显示"搜一搜"的各个类型的内容
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, tabTitles)
        // viewpager缓存显示
        binding.viewPager.offscreenPageLimit = 7

        // 将ViewPager与TabLayout关联，实现搜索选项卡的切换功能
        binding.searchTabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * initTabLayout must run before initSearch so the pager already has an adapter when initSearch
     * selects the starting page.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.white), true)
        binding.ivBack.setOnClickListener(this)
        // 搜索按钮
        binding.btnMicroSearch.setOnClickListener(this)
        // 搜索框搜索事件
        binding.etMicroSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The field is updated even if the text is empty, although search then declines to
                // run.
                searchContent = binding.etMicroSearch.text.toString().trim()
                search(searchContent)
                true
            } else {
                false
            }
        }
        initTabLayout()
        initSearch()
    }

    /**
     * Empty text only shows a toast. Otherwise the query goes to the shared view model, and the
     * activity does nothing else with results.
     */
    private fun search(searchContent: String) {
        if (searchContent.isEmpty()) {
            ToastUtils.showToast("搜索内容不能为空")
            return
        }
        searchNotifyViewModel.searchContentUpdate(searchContent)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each emitted value is a type id, turned into a page index the same way as in initSearch.
        searchNotifyViewModel.switchPagerLiveData.observe(this) {
            binding.viewPager.setCurrentItem(searchTypeList.indexOf(it), false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_micro_search -> {
                searchContent = binding.etMicroSearch.text.toString().trim()
                search(searchContent)
            }
            else -> {}
        }
    }

    // 搜一搜分类内容
    inner class ViewPagerAdapter(fm: FragmentManager, private val tabTitles: List<String>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * One page per entry in searchTypeList, currently five.
         */
        override fun getCount(): Int {
            return searchTypeList.size
        }

        /**
         * The fragment is chosen by the type id at that position, not by the position itself; for
         * example, position 2 holds type 3, the short video fragment. FragmentPagerAdapter calls
         * this only when no fragment exists yet for the position, and with
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches the resumed state.
         */
        override fun getItem(position: Int): Fragment {
            // 0,动态,新闻,视频,商城,筒聊
            return when (searchTypeList[position]) {
                0 -> {
                    MicroSearchAllFragment()
                }
                1 -> {
                    MicroSearchMomentFragment()
                }
                2 -> {
                    MicroSearchNewsFragment()
                }
                3 -> {
                    MicroSearchShortVideoFragment()
                }
                4 -> {
                    MicroSearchGoodsFragment()
                }
                5 -> {
                    MicroSearchConversationFragment()
                }

                else -> {
                    MicroSearchAllFragment()
                }
            }
        }

        /**
         * Uses the titles list built in initTabLayout, which has the same length and order as
         * searchTypeList.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }
}
