/*
 * Shows search results from all categories in one RecyclerView, with pull-to-refresh and an
 * empty-state message. firstLoadData sets up the list, the LiveData observers and the refresh
 * layout. doSearch and the swipe gesture ask SearchViewModel to refresh with category 0. A
 * successful refresh is flattened by convertData into title rows followed by item rows, then a
 * conversation search is observed and its converted rows appended before the adapter is created or
 * refilled. One Gson instance with a Date deserializer parses each category's JSON array into
 * typed items.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.search.feature.searchresult.common.SearchResultFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.viewmodel.SearchViewModel
import com.calridex.weihelite.search.model.api.SearchResult
import com.calridex.weihelite.search.model.api.goods.GoodsSearchResult
import com.calridex.weihelite.search.model.api.moment.MomentSearchResult
import com.calridex.weihelite.search.model.api.news.NewsSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.SVItemSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.ShortVideoSearchResult
import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle
import com.calridex.weihelite.utils.CharacterParser
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class MicroSearchAllFragment : SearchResultFragment<FragmentMicroSearchBinding>() {

    /**
     * Shared parser for every dataItems array; Date fields are read with the pattern below.
     */
    private val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
                var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                @Throws(JsonParseException::class)
                override fun deserialize(json: JsonElement, typeOfT: Type,
                        context: JsonDeserializationContext): Date? {
                    var date: Date? = null
                    try {
                        // A string that does not match the pattern is caught and leaves the field
                        // null instead of failing the whole parse.
                        date = df.parse(json.asString)
                    } catch (e: ParseException) {
                    }
                    return date
                }
            })
            .create()

    /**
     * Scoped to this fragment, so the ViewModel lives as long as the fragment does.
     */
    internal val searchViewModel by viewModels<SearchViewModel>()

    /**
     * Stays null until the first successful result with at least one row; after that, rows are
     * replaced through setList.
     */
    private var adapter: MicroSearchResultAdapter? = null

    /**
     * Always returns 0, which is the category passed to every refresh call.
     */
    private val categoryType: Int
        get() = 0

    /**
     * Walks the results in order and skips any with totalCount 0; each kept result adds a
     * SearchResultTitle followed by its rows. For example, dataType 2 with totalCount 5 and three
     * parsed items yields a title with isTotalTip true, then three item rows.
     */
    internal fun convertData(resultList: List<SearchResult>): ArrayList<SearchResultItem> {
        val data: ArrayList<SearchResultItem> = ArrayList<SearchResultItem>()
        var i = 0
        val size = resultList.size
        while (i < size) {
            val result = resultList[i]
            if (result.totalCount != 0) {
                when (result.dataType) {
                    // short videos
                    3 -> {
                        // The short-video list is wrapped into a single ShortVideoSearchResult, so
                        // this category adds one row after its title, not one row per video.
                        val items: List<SVItemSearchResult> =
                                gson.fromJson<List<SVItemSearchResult>>(
                                        result.dataItems,
                                        object :
                                                TypeToken<List<SVItemSearchResult>>() {}.type)
                        val svSearchResult = ShortVideoSearchResult(result, items)
                        // The total tip is shown only when the server returned fewer items than
                        // totalCount; 3 items of 3 gives false.
                        val isTotalTip = items.size < result.totalCount
                        data.add(SearchResultTitle(searchContent, result.dataType, isTotalTip))
                        data.add(svSearchResult)
                    }
                    // conversations
                    5 -> {
                        val chats: List<SearchConversationItem> = result.conversationItems
                        // The conversation title never shows the total tip, and conversationItems
                        // are added as they are without JSON parsing.
                        data.add(SearchResultTitle(searchContent, result.dataType, false))
                        data.addAll(chats)
                    }
                    else -> {
                        val jsonArray = result.dataItems
                        // Every other dataType is parsed by convertDataItems.
                        val items: List<SearchResultItem> = convertDataItems(jsonArray,result.dataType)
                        val isTotalTip = items.size < result.totalCount
                        data.add(SearchResultTitle(searchContent, result.dataType, isTotalTip))
                        data.addAll(items)
                    }
                }
            }
            i++
        }
        return data
    }

    /**
     * Picks the item class from the category: 2, 4 or 1. Any other value leaves the list null, so
     * the !! below throws a NullPointerException.
     */
    private fun convertDataItems(dataItems: JsonArray, category: Int): List<SearchResultItem> {
        var searchResultList:List<SearchResultItem>? = null
        when(category){
            2 -> {
                val type: Type = object : TypeToken<List<NewsSearchResult>>() {}.type
                searchResultList = gson.fromJson<List<NewsSearchResult>>(dataItems, type)
            }
            4 -> {
                val type: Type = object : TypeToken<List<GoodsSearchResult>>() {}.type
                searchResultList = gson.fromJson<List<GoodsSearchResult>>(dataItems, type)
            }
            1 -> {
                val type: Type = object : TypeToken<List<MomentSearchResult>>() {}.type
                searchResultList = gson.fromJson<List<MomentSearchResult>>(dataItems, type)
            }
        }
        // Tags every parsed item with its category; the backward order has no effect on the
        // result.
        var i = searchResultList!!.size -1
        while (i>=0){
            searchResultList[i].searchCategory = category
            i--
        }
        return searchResultList
    }


    /**
     * Clears the visible rows and updates the adapter's search text before requesting new data.
     * Both adapter calls do nothing if no adapter exists yet.
     */
    override fun doSearch() {
        adapter?.searchContent = searchContent
        adapter?.setList(null)
        searchViewModel.refresh(categoryType, searchContent)
    }

    private fun hideEmptyView() {
        binding.tvEmptyView.visibility = View.GONE
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initSwipeLayout() {
        // 下拉刷新组件设置
        binding.refreshLayout.setColorSchemeColors(
                resources.getColor(R.color.main_theme_color),
                resources.getColor(R.color.red_dark),
                resources.getColor(R.color.wechat_green_bg),
                resources.getColor(R.color.black))
        // A swipe repeats the current search without clearing the rows first, so old rows stay
        // until new data arrives.
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun lazyInitViewModel() {
        // Tied to this fragment's lifecycle. LOADING hides the empty view and shows the spinner;
        // every other status stops it.
        searchViewModel.refreshSearchResult.observe(this, Observer<Resource<List<SearchResult>>> {
            if (it.status === Status.LOADING) {
                hideEmptyView()
                binding.refreshLayout.isRefreshing = true
            } else {
                binding.refreshLayout.isRefreshing = false
            }
            it.doSuccess { resultList ->
                // 根据每一类型是否有条目总数进行对应转换布局
                var results = convertData(resultList)
                // After each successful refresh, the conversation search is requested and
                // observed. The main results appear only once that second request succeeds,
                // appended after the main rows.
                searchViewModel.searchConversation(searchContent).observe(this,
                        Observer<Resource<List<SearchResult>>> { chatResult ->
                            binding.refreshLayout.isRefreshing = chatResult.isLoading
                            chatResult.doSuccessDataCanNull { result ->
                                //其他条目及关键词搜索
                                if (result != null && !result.isEmpty()) {
                                    results.addAll(convertData(result))
                                }
                                // When both searches give no rows, only the empty view is shown.
                                // The adapter is not touched, so it keeps the null list set by
                                // doSearch.
                                if (results.isEmpty()) {
                                    showEmptyView()
                                } else {
                                    if (adapter == null) {
                                        // The click callback passes the expanded item's value to
                                        // searchNotifyViewModel.switchPager.
                                        adapter = MicroSearchResultAdapter(searchContent, results){
                                            // 展开item的点击事件
                                            searchNotifyViewModel.switchPager(it)
                                        }
                                        binding.recyclerView.adapter = adapter
                                    } else {
                                        adapter?.setList(results)
                                    }
                                }
                            }
                        })
            }
        })
        // Load-more results are appended to the current rows. If no adapter exists yet, they are
        // dropped.
        searchViewModel.moreRefreshSearchResult.observe(this, Observer<Resource<List<SearchResult>>> { listResource ->
            listResource.doSuccess { resultList ->
                // 根据每一类型是否有条目总数进行对应转换布局
                var results = convertData(resultList)
                adapter?.addData(results)
            }
        })
    }

    private fun refresh() {
        searchViewModel.refresh(categoryType, searchContent)
    }

    /**
     * Formats the empty message with the search text and highlights the first occurrence of that
     * text. For example, with the formatted text "No result for ab", start is 14 and end is 16.
     */
    internal fun showEmptyView() {
        val emptyInput = getString(R.string.seal_search_empty)
        val emptySource = String.format(emptyInput, searchContent)
        val start = emptySource.indexOf(searchContent)
        val end = start + searchContent.length
        val emptyContent = CharacterParser.getSpannable(emptySource, start, end)
        binding.tvEmptyView.text = emptyContent
        binding.tvEmptyView.visibility = View.VISIBLE
    }

    /**
     * The layout manager is set before the observers can deliver results, and the swipe listener
     * is set last.
     */
    override fun firstLoadData() {
        initRecyclerView()
        lazyInitViewModel()
        initSwipeLayout()
    }
}
