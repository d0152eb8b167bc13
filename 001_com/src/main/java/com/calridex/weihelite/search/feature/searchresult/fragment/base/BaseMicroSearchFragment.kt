/*
 * Shows a paged list of search results for one category: a subclass supplies categoryType and
 * builds the adapter, while this base class drives SearchViewModel and turns its JSON results into
 * list items. firstLoadData must run first, because it registers the observers and the
 * pull-to-refresh listener. doSearch and pull-to-refresh then call refresh, whose result either
 * replaces the list or shows the empty view. The first non-empty refresh creates the adapter, and
 * resetLoadMore makes each scroll to the end request the next page. currentPage is shared by the
 * refresh observer (reset to 1), the load-more listener (incremented) and the more observer
 * (stepped back on error).
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.base

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.search.feature.searchresult.common.SearchResultFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.BaseMicroSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.viewmodel.SearchViewModel
import com.calridex.weihelite.search.model.api.SearchResult
import com.calridex.weihelite.search.model.api.goods.GoodsSearchResult
import com.calridex.weihelite.search.model.api.moment.MomentSearchResult
import com.calridex.weihelite.search.model.api.news.NewsSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.SVItemSearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle
import com.calridex.weihelite.utils.CharacterParser
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

abstract class BaseMicroSearchFragment<T : FragmentMicroSearchBinding> : SearchResultFragment<T>() {
    @JvmField
    protected var adapter: BaseMicroSearchResultAdapter? = null

    //类型
    abstract val categoryType: Int
    private val searchViewModel: SearchViewModel by viewModels()
    private var currentPage = 1
    /**
     * Parses date fields written as "yyyy-MM-dd HH:mm:ss"; a string that does not parse becomes a
     * null Date instead of failing the whole result.
     */
    private val gson = GsonBuilder().registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
        @SuppressLint("SimpleDateFormat")
        var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
            return try {
                df.parse(json.asString)
            } catch (e: ParseException) {
                null
            }
        }
    }).create()

    /**
     * Called only on the first non-empty refresh result, with the current search text and
     * converted rows; the returned adapter is kept in adapter and reused afterwards.
     */
    abstract fun initAdapter(searchContent: String, itemList: ArrayList<SearchResultItem>): BaseMicroSearchResultAdapter

    /**
     * Open so a subclass can change the layout; it runs only right after initAdapter.
     */
    protected open fun initRecyclerView(adapter: BaseMicroSearchResultAdapter) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    /**
     * Builds the rows for a refresh: each section with results gets a SearchResultTitle followed
     * by its items, and sections with totalCount 0 are skipped. The title's last argument is true
     * when fewer items came back than exist, e.g. 3 items of totalCount 10 gives true. Sections of
     * dataType 3 get no title.
     */
    protected fun convertData(resultList: List<SearchResult>): ArrayList<SearchResultItem> {
        val itemList = ArrayList<SearchResultItem>()
        for (i in resultList.indices) {
            if (resultList[i].totalCount != 0) {
                if (resultList[i].dataType != 3) {
                    val dataItems = convertDataItems(resultList[i].dataItems, resultList[i].dataType)
                    itemList.add(SearchResultTitle(searchContent, resultList[i].dataType, dataItems.size < resultList[i].totalCount))
                    itemList.addAll(dataItems)
                } else {
                    val dataItems = convertDataItems(resultList[i].dataItems, resultList[i].dataType)
                    itemList.addAll(dataItems)
                }
            }
        }
        return itemList
    }

    /**
     * Only categories 1 to 4 are handled; for any other value resultList is null and the !! below
     * throws. Category 3 items are tagged with searchCategory 1003 instead of 3, while the others
     * keep their category number.
     */
    private fun convertDataItems(dataItems: JsonArray, category: Int): List<SearchResultItem> {
        var tempCategory = category
        val resultList: List<SearchResultItem>? = when (category) {
            1 -> {
                val itemType = object : TypeToken<List<MomentSearchResult?>?>() {}.type
                gson.fromJson(dataItems, itemType)
            }
            2 -> {
                val itemType = object : TypeToken<List<NewsSearchResult?>?>() {}.type
                gson.fromJson(dataItems, itemType)
            }
            3 -> {
                val itemType = object : TypeToken<List<SVItemSearchResult?>?>() {}.type
                tempCategory = 1003
                gson.fromJson(dataItems, itemType)
            }
            4 -> {
                val itemType = object : TypeToken<List<GoodsSearchResult?>?>() {}.type
                gson.fromJson(dataItems, itemType)
            }
            else -> null
        }
        for (i in resultList!!.indices) {
            resultList[i].searchCategory = tempCategory
        }
        return resultList
    }

    /**
     * Same parsing as convertData but without titles, because these rows are appended under
     * sections that already have one.
     */
    protected fun convertMoreData(resultList: List<SearchResult>): ArrayList<SearchResultItem> {
        val itemList = ArrayList<SearchResultItem>()
        for (i in resultList.indices) {
            if (resultList[i].totalCount != 0) {
                val dataItems = convertDataItems(resultList[i].dataItems, resultList[i].dataType)
                itemList.addAll(dataItems)
            }
        }
        return itemList
    }

    private fun hideEmptyView() {
        binding.tvEmptyView.visibility = View.GONE
        adapter?.headerLayout?.visibility = View.VISIBLE
    }

    private fun initSwipeLayout() {
        binding.refreshLayout.setColorSchemeColors(resources.getColor(R.color.main_theme_color), resources.getColor(R.color.red_dark), resources.getColor(R.color.wechat_green_bg), resources.getColor(R.color.black))
        binding.refreshLayout.setOnRefreshListener { refresh() }
    }

    private fun lazyInitViewModel() {
        // A LOADING state hides the empty view and shows the refresh spinner. An empty success
        // only shows the empty view and leaves the adapter's rows untouched. A non-empty success
        // resets to page 1 and rewires load-more before filling the list.
        searchViewModel.refreshSearchResult.observe(this, Observer { searchResultResource ->
            if (searchResultResource.status === Status.LOADING) {
                hideEmptyView()
            }
            binding.refreshLayout.isRefreshing = searchResultResource.status === Status.LOADING
            searchResultResource
                    .doSuccess { data ->
                        val itemList = convertData(data)
                        if (itemList.isEmpty()) {
                            showEmptyView()
                        } else {
                            currentPage = 1
                            resetLoadMore()
                            if (adapter == null) {
                                adapter = initAdapter(searchContent, itemList)
                                initRecyclerView(adapter!!)
                            } else {
                                adapter?.setList(itemList)
                            }
                        }
                    }
        })
        // Any finished state, success or error, stops the load-more indicator. On error the page
        // number is rolled back so the next scroll retries it, e.g. a failed page 3 sets
        // currentPage to 2, and the next request asks for 3 again. An empty page ends loading
        // more.
        searchViewModel.moreRefreshSearchResult.observe(this, Observer { searchResultResource ->
            if (searchResultResource.status !== Status.LOADING) {
                adapter?.loadMoreModule?.loadMoreComplete()
                if (searchResultResource.status === Status.ERROR && currentPage > 1) currentPage--
            }
            searchResultResource
                    .doSuccess { data ->
                        val itemList = convertMoreData(data)
                        if (itemList.isEmpty()) {
                            adapter?.loadMoreModule?.loadMoreEnd(false)
                        } else {
                            adapter?.addData(itemList)
                        }
                    }
        })
    }

    private fun loadMore(currentPage: Int) {
        searchViewModel.more(currentPage, categoryType, searchContent)
    }

    private fun refresh() {
        searchViewModel.refresh(categoryType, searchContent)
    }

    /**
     * The listener pre-increments currentPage, so the first scroll after a refresh asks for page
     * 2. Load-more is not started while the list is shorter than the screen.
     */
    protected fun resetLoadMore() {
        adapter?.loadMoreModule.apply {
            this?.setOnLoadMoreListener {
                loadMore(++currentPage)
            }
            this?.isAutoLoadMore = true
            this?.isEnableLoadMoreIfNotFullPage = false
        }
    }

    /**
     * Inserts the search text into the string resource, then finds it again in the result so
     * CharacterParser can mark just that span. The adapter header is hidden while the empty text
     * shows.
     */
    protected fun showEmptyView() {
        val text = getString(R.string.seal_search_empty)
        val strHtml = String.format(text, searchContent)
        val startIndex = strHtml.indexOf(searchContent)
        binding.tvEmptyView.text = CharacterParser.getSpannable(strHtml, startIndex, startIndex + searchContent.length)
        binding.tvEmptyView.visibility = View.VISIBLE
        adapter?.headerLayout?.visibility = View.GONE
    }

    /**
     * Clears the old rows and passes the new search text to the adapter before the request. Until
     * the first non-empty result creates the adapter, both steps do nothing.
     */
    override fun doSearch() {
        adapter?.searchContent = searchContent
        adapter?.setList(null)
        searchViewModel.refresh(categoryType, searchContent)
    }

    /**
     * The observers must be registered here, before any refresh result is delivered.
     */
    override fun firstLoadData() {
        lazyInitViewModel()
        initSwipeLayout()
    }
}
