/*
 * Shows the mixed search results for one query as a single list. A SearchViewModel refresh
 * delivers a list of SearchResult groups, and convertData flattens each non-empty group into a
 * SearchResultTitle header followed by its rows. Groups of data type 5 already carry conversation
 * items, type 3 is parsed from JSON into one ShortVideoSearchResult, and other types go through
 * convertDataItems with the shared Gson. The adapter is created on the first non-empty result and
 * refilled after that, while later pages are appended. Both doSearch and pull-to-refresh ask the
 * view model again with category 5 and the current searchContent.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import android.view.View
import androidx.fragment.app.viewModels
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
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.search.feature.searchresult.common.SearchResultFragment
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroConversationSearchResultAdapter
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

class MicroSearchConversationFragment : SearchResultFragment<FragmentMicroSearchBinding>() {

    /**
     * Scoped to this fragment by viewModels(); both observers set up in lazyInitViewModel read
     * from it, and every request goes through it.
     */
    private val searchViewModel: SearchViewModel by viewModels()

    /**
     * 对日期做单独处理
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date?> {
            // One formatter for the pattern year-month-day hour:minute:second serves every Date
            // field parsed through this Gson.
            var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            @Throws(JsonParseException::class)
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Date? {
                var date: Date? = null
                // A ParseException is swallowed, so a date string that does not match the pattern
                // becomes a null Date rather than stopping the whole list from being parsed.
                try {
                    date = df.parse(json.asString)
                } catch (e: ParseException) {
                }
                return date
            }
        }).create()

    /**
     * Always 5, the same data type that convertData treats as conversation items; it is the
     * category sent with every request from this fragment.
     */
    private val categoryType: Int
        get() = 5

    /**
     * Sets up the list, the observers and the pull-to-refresh listener; it starts no request
     * itself, so rows appear only after refresh or doSearch asks the view model.
     */
    override fun firstLoadData() {
        initRecyclerView()
        lazyInitViewModel()
        initSwipeLayout()
    }

    private fun hideEmptyView() {
        binding.tvEmptyView.visibility = View.GONE
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initSwipeLayout() {
        binding.refreshLayout.setColorSchemeColors(
            resources.getColor(R.color.main_theme_color),
            resources.getColor(R.color.red_dark),
            resources.getColor(R.color.wechat_green_bg),
            resources.getColor(R.color.black)
        )
        binding.refreshLayout.setOnRefreshListener { refresh() }
    }

    private fun lazyInitViewModel() {
        searchViewModel.refreshSearchResult.observe(this) { resource ->
            if (resource.status === Status.LOADING) {
                hideEmptyView()
            }
            // The spinner follows the status: shown while LOADING and hidden for any other status,
            // errors included.
            binding.refreshLayout.isRefreshing = resource.status === Status.LOADING
            resource.doSuccess {

                val list = convertData(it)

                // An empty list only shows the empty message; otherwise the first non-empty list
                // creates and attaches the adapter, and later lists replace its rows through
                // setList.
                if (list.isEmpty()) {
                    showEmptyView()
                } else if (adapter == null) {
                    adapter = MicroConversationSearchResultAdapter(searchContent, list)
                    binding.recyclerView.adapter = adapter
                } else {
                    adapter?.setList(list)
                }
            }
        }
        // Further pages are converted the same way and appended; while no adapter exists yet,
        // because no earlier result was non-empty, the page is dropped by the safe call.
        searchViewModel.moreRefreshSearchResult.observe(this) { resource ->
            resource.doSuccess {
                val list: ArrayList<SearchResultItem> = convertData(it)
                adapter?.addData(list)
            }
        }
    }

    private fun refresh() {
        searchViewModel.refresh(categoryType, searchContent)
    }


    /**
     * Stays null until the first non-empty result arrives, so every use goes through a safe call.
     */
    var adapter: MicroConversationSearchResultAdapter? = null
    /**
     * Puts the query into the seal_search_empty template and highlights the first place indexOf
     * finds it, e.g. query "tea" in the message "No results for tea" gives the span 15 to 18.
     */
    fun showEmptyView() {
        val s = String.format(
            getString(R.string.seal_search_empty),
            searchContent
        )
        val startIndex = s.indexOf(searchContent)
        binding.tvEmptyView.text =
            CharacterParser.getSpannable(
                s,
                startIndex,
                startIndex + searchContent.length
            )
        binding.tvEmptyView.visibility = View.VISIBLE
    }

    /**
     * Points the adapter at the new query and empties it before requesting, so rows from the
     * previous query do not stay on screen while the new one loads.
     */
    override fun doSearch() {
        adapter?.searchContent = searchContent
        adapter?.setList(null)
        searchViewModel.refresh(categoryType, searchContent)
    }

    /**
     * Keeps the groups in their given order. A group with totalCount 0 adds nothing; any other
     * group adds one SearchResultTitle, then its rows. For example, a type 1 group with totalCount
     * 7 whose dataItems hold 3 entries adds a title whose third argument is true, then 3 rows.
     */
    fun convertData(resultList: List<SearchResult>): ArrayList<SearchResultItem> {
        val list = ArrayList<SearchResultItem>()

        for (i in resultList.indices) {
            if (resultList[i].totalCount == 0) {
                continue
            }

            var title: SearchResultTitle

            when (resultList[i].dataType) {
                5 -> {
                    val conversationItems: List<SearchConversationItem> = resultList[i].conversationItems
                    // Conversation groups always pass false as the title's third argument,
                    // whatever their totalCount.
                    title = SearchResultTitle(searchContent, resultList[i].dataType, false)
                    list.add(title)
                    list.addAll(conversationItems)
                }

                3 -> {
                    val svSearchResultsCodeString = resultList[i].dataItems
                    val svSearchResultsType: Type =
                        object : TypeToken<List<SVItemSearchResult>>() {}.type

                    // Short video items are parsed from dataItems and wrapped, together with their
                    // group, in one ShortVideoSearchResult, so the whole group adds just a title
                    // and a single row.
                    val svSearchResults: List<SVItemSearchResult> = gson.fromJson(
                        svSearchResultsCodeString,
                        svSearchResultsType
                    )
                    val shortVideoSearchResult =
                        ShortVideoSearchResult(resultList[i], svSearchResults)
                    title = SearchResultTitle(
                        searchContent,
                        resultList[i].dataType,
                        svSearchResults.size < resultList[i].totalCount
                    )
                    list.add(title)
                    list.add(shortVideoSearchResult)
                }

                else -> {
                    val dataItems: JsonArray = resultList[i].dataItems
                    val searchResultItems =
                        convertDataItems(dataItems, resultList[i].dataType)
                    // Same rule as for short videos: 3 items against a totalCount of 3 gives
                    // false, against 8 gives true.
                    if (searchResultItems!!.size < resultList[i].totalCount) {
                        title = SearchResultTitle(
                            searchContent, resultList[i].dataType, true
                        )
                    } else {
                        title = SearchResultTitle(
                            searchContent, resultList[i].dataType, false
                        )
                    }
                    list.add(title)
                    list.addAll(searchResultItems)
                }
            }
        }
        return list
    }


    /**
     * Picks the Gson element type from the category, GoodsSearchResult for 4, MomentSearchResult
     * for 1 and NewsSearchResult for 2, and parses the array into that list.
     */
    private fun convertDataItems(dataItems: JsonArray?, category: Int): List<SearchResultItem>? {
        var data: List<SearchResultItem>? = null
        var type: Type?
        when (category) {
            4 -> {
                type = object : TypeToken<List<GoodsSearchResult>>() {}.type
                data = gson.fromJson(dataItems, type)
            }

            1 -> {
                type = object : TypeToken<List<MomentSearchResult>>() {}.type
                data = gson.fromJson(dataItems, type)
            }

            2 -> {
                type = object : TypeToken<List<NewsSearchResult>>() {}.type
                data = gson.fromJson(dataItems, type)
            }
        }
        // Each parsed item gets the category it was parsed under written into searchCategory.
        for (i in data!!.indices) {
            data[i].searchCategory = category
        }
        return data
    }


}
