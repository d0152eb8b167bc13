/*
 * Takes a list of video ids with the resource status it came with. A status other than loading
 * ends the load-more spinner, and an error also clears preloading. The ids then replace the stored
 * list and trigger a refresh, or are appended and trigger load-more.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status

class VideoIdListHandler(
    private val videoIdListResource: Resource<List<String>>,
    private val fragment: ShortVideoRecommendFeedFragment
) : (List<String>) -> Unit {

    override fun invoke(it: List<String>) {
        if (videoIdListResource.status != Status.LOADING) {
            if (videoIdListResource.status == Status.ERROR) {
               fragment. isPreLoadingMore = false
            }
           fragment. binding.refreshLayout.finishLoadMore(videoIdListResource.status == Status.SUCCESS)
        }
        // Read after the error branch, so an error always takes the refresh path.
        if (!fragment.isPreLoadingMore) {
            fragment.svMainViewModel.clearIdList()
            fragment.svMainViewModel.addVideoIdAll(it)

                fragment.svMainViewModel.doRefresh()

        } else {
            fragment.svMainViewModel.addVideoIdAll(it)
                fragment.svMainViewModel.doLoadMore()
        }
    }
}
