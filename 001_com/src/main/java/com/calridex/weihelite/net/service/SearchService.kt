/*
 * A Retrofit GET interface for server search that sends keyword, category, page and pageSize in
 * the query string. SearchViewModel calls it with page 1 on refresh and 20 rows per page.
 */
package com.calridex.weihelite.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.search.model.api.SearchResult
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    /** Category 0 asks for every category, each limited to its first rows. */
    @GET("search/all")
    fun search(
        @Query("keyword") keyword: String,
        @Query("category") category: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): LiveData<MicroResult<List<SearchResult>>>
}
