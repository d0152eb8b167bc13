/*
 * Shows the signed-in user's friends feed as an Epoxy list, with ad placeholder rows mixed in and
 * actions for like, comment, reward, delete and "not interested". Refresh and load-more results
 * from DynamicTabPageViewModel go into addData. addData appends the raw posts to
 * dynamicOriginDataList, and geneAdData works out which rows, ads included, still need to be
 * appended to dynamicDataList, the list the controller renders. Each user action changes the
 * affected DynamicData in place or removes it from both lists, then asks for a model rebuild.
 * Loaded ad objects are collected as they bind and destroyed with the fragment.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyController
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.databinding.FragmentDynamicListBinding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicADModel_
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicFriendEmptyModel_
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicImageItemModel_
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.dialog.GiftCommonDialogFragment
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicGiftNotifyViewModel
import com.calridex.weihelite.microkernel.viewmodel.trends.DynamicTabPageViewModel
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.log.SLog
import com.meishu.sdk.core.ad.recycler.RecyclerAdData
import kotlin.random.Random

class DynamicFriendsFragment : ViewBindingFragment<FragmentDynamicListBinding>() {
    /**
     * Scoped to this fragment; it holds the friend feed, like, gift, delete and nearby-user
     * requests.
     */
    private val dynamicTabPageVM by viewModels<DynamicTabPageViewModel>()
    /**
     * Scoped to the activity, so a gift sent here can be observed by other screens in the same
     * activity.
     */
    private val dynamicGiftNotify: DynamicGiftNotifyViewModel by activityViewModels()
    /**
     * The rendered rows: posts plus ad placeholders, in display order.
     */
    private val dynamicDataList = mutableListOf<DynamicData>()
    /**
     * Only the fetched posts, with no ads. geneAdData lays out ads from this list, so any removal
     * must be applied to both lists to keep them aligned.
     */
    private val dynamicOriginDataList = mutableListOf<DynamicData>()
    private var isLoaded = false
    /**
     * The post last opened from the list; onActivityResult applies the detail screen's result to
     * it.
     */
    private var lastDynamicData: DynamicData? = null
    /**
     * Added to model ids and regenerated on each refresh, so rows from a new refresh get ids that
     * differ from the previous ones.
     */
    private var randomNum = Random.nextDouble()
    /**
     * Set once from the first non-empty nearby-user result and shown in the friend-empty row.
     */
    private var recommendedUserList: List<NearlyUser>? = null
    /**
     * Ads reported by ad rows once loaded, released in onDestroy.
     */
    private val adDataList = mutableListOf<RecyclerAdData>()

    /**
     * Besides opening the detail screen, remembers the post so a returned result can be matched to
     * it.
     */
    private val openDetail: (DynamicData) -> Unit = {
        DynamicDetailActivity.openDynamicDetail(this, it.dataId, it)
        lastDynamicData = it
    }

    private val commentClick: (DynamicData) -> Unit = {
        DynamicDetailActivity.openDynamicDetail(this, it.dataId, it, true)
        lastDynamicData = it
    }

    /**
     * Toggles by current state: a post already liked goes to doLike, which sends the unlike
     * request, and an unliked post goes to doUnlike, which sends the like request.
     */
    private val likeClick: (DynamicData) -> Unit = {
        if (it.isLike) {
            doLike(it)
        } else {
            doUnlike(it)
        }
    }

    /**
     * Asks for confirmation first; the post is removed locally only after the server reports
     * success.
     */
    private val doDelete: (DynamicData) -> Unit = {
        CommonVer3Dialog.Builder()
            .setContentMessage("确定删除该动态吗？")
            .setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: View?, bundle: Bundle?) {
                    // Observed with the fragment as owner, so the result is dropped if the
                    // fragment is destroyed first.
                    dynamicTabPageVM.deleteMoment(it.dataId).observe(this@DynamicFriendsFragment) { res ->
                        res.doSuccessDataCanNull { _ ->
                            dynamicDataList.remove(it)
                            dynamicOriginDataList.remove(it)
                            binding.recyclerView.requestModelBuild()
                        }
                    }
                }

                override fun onNegativeClick(v: View?, bundle: Bundle?) {
                }
            })
            .build().show(childFragmentManager, "delete dialog")
    }

    /**
     * Hides the post from this feed once the server accepts the request.
     */
    private val doUninterested: (DynamicData) -> Unit = {
        dynamicTabPageVM.setUninterested(it.dataId).observe(this) { res ->
            res.doSuccessDataCanNull { _ ->
                dynamicDataList.remove(it)
                dynamicOriginDataList.remove(it)
                binding.recyclerView.requestModelBuild()
            }
        }
    }

    /**
     * Opens the gift picker for the post's author, then asks for the pay password before the gift
     * request is sent.
     */
    private val doReward: (DynamicData) -> Unit = {
        if (IMManager.getInstance().currentId.contentEquals(it.fromUser.userId)) {
            ToastUtils.showToast("自己不能给自己礼物")
        } else {
            MobclickAgent.onEventObject(context, "dynamicGraphicClick", UmengEventUtils.getUserIDTimeExtra())
            GiftCommonDialogFragment.show(
                requireActivity(),
                it.fromUser.portraitUri,
                it.fromUser.nickName,
                it.fromUser.userId,
                object : GiftCommonDialogFragment.SendGiftListener {
                    override fun onGiftSendClick(item: DynamicGiftItem) {
                        PayUtils.openPayPassDialog(requireActivity()) { pwd ->
                            dynamicTabPageVM.sendGift(it.dataId, item.giftId, pwd)
                                .observe(this@DynamicFriendsFragment) { result ->
                                    showLoading(result, "打赏中")
                                    // On success the counters are taken from the server response,
                                    // not incremented locally.
                                    result.doSuccess { info ->
                                        dynamicGiftNotify.giftSendEvent.value = item
                                        it.giftNum = info.giftNum
                                        it.gift3008Num = info.gift3008Num
                                        binding.recyclerView.requestModelBuild()
                                    }
                                }
                        }
                    }
                }
            )
        }
    }

    /**
     * True when the server reports the user has no friends; this switches the list header to
     * recommended users.
     */
    private var isNoFriend = false

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Without the splash ad, AD_INTERVAL drops to 0, so geneAdData adds only the single ad
        // after the second post. Because the field is in the companion object, this holds for
        // every later instance too.
        if (ADManager.isSplashAdOpen(requireContext()).not()) {
            AD_INTERVAL = 0
        }
        MobclickAgent.onEventObject(this.context, "buddiesClick", UmengEventUtils.getUserIDTimeExtra())
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Nothing has been shown yet, so there is no timestamp to page from.
            if (dynamicDataList.isEmpty()) {
                binding.refreshLayout.setNoMoreData(true)
                return@setOnLoadMoreListener
            }
            // Pages backwards from the publish time of the last shown post.
            getMore((dynamicDataList.lastOrNull { !it.isAd } ?: dynamicDataList[dynamicDataList.size - 1]).publishTimeStamp)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        var isFirst = true
        // Every rebuild renders from dynamicDataList and the no-friends flag. Callers change those
        // first and then call requestModelBuild.
        binding.recyclerView.withModels {
            // The first build returns no models, so the empty hint does not flash before the first
            // load result arrives.
            if (isFirst) {
                isFirst = false
                return@withModels
            }
            // When there are no rows, users without friends see the recommendation block with its
            // empty image, and everyone else sees a plain empty hint.
            if (dynamicDataList.isEmpty()) {
                if (isNoFriend) {
                    DynamicFriendEmptyModel_()
                        .id("friend_empty")
                        .recommendUser(recommendedUserList)
                        .showEmptyImage(true)
                        .addTo(this)
                } else {
                    BaseEmptyDataModel_()
                        .id("empty")
                        .hint("暂无数据")
                        .addTo(this)
                }
            } else {
                // The recommendation block stays as a header above the feed while the user has no
                // friends.
                if (isNoFriend) {
                    DynamicFriendEmptyModel_()
                        .id("friend_empty")
                        .recommendUser(recommendedUserList)
                        .showEmptyImage(false)
                        .addTo(this)
                }
                dynamicDataList.forEachIndexed { index, item ->
                    if (item.isAd) {
                        // Ad ids combine the row index with randomNum, since placeholders carry no
                        // data id of their own.
                        DynamicADModel_()
                            .id("$index$randomNum")
                            .hostActivity(requireActivity())
                            .itemPosition(index)
                            .dynamicData(item)
                            .adLoaded {
                                adDataList.add(it)
                            }
                            .addTo(this)
                    } else {
                        addDynamicItem(this, item)
                    }
                }
            }
        }
        // A refresh replaces everything: both lists are cleared and a new randomNum gives fresh
        // model ids before the page is laid out again.
        dynamicTabPageVM.friendRefreshResult.observe(this) {
            if (!it.isLoading()) {
                binding.refreshLayout.finishRefresh()
            }
            it.doSuccess {
                dynamicDataList.clear()
                dynamicOriginDataList.clear()
                randomNum = Random.nextDouble()
                addData(it)
            }
        }
        dynamicTabPageVM.friendMoreResult.observe(this) {
            if (!it.isLoading()) {
                binding.refreshLayout.finishLoadMore()
            }
            // A null or empty page ends paging; any other page is appended after the rows already
            // shown.
            it.doSuccessDataCanNull {
                if (it == null || it.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    return@doSuccessDataCanNull
                }
                addData(it)
            }
        }

        // Nearby users are requested only when the user has no friends.
        dynamicTabPageVM.hasFriends.observe(this) {
            isNoFriend = !it
            if (isNoFriend) {
                dynamicTabPageVM.getNearbyUserList()
            }
        }

        dynamicTabPageVM.userNearbyRefreshResult.observe(this) {
            it.doSuccess { list ->
                if (recommendedUserList.isNullOrEmpty()) {
                    recommendedUserList = list
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        // Starts the first load through the refresh listener, which calls refresh().
        binding.refreshLayout.autoRefresh()

        // Marks the view models as wired, which doRefresh requires before it does anything.
        isLoaded = true
    }

    /**
     * Picks the text-only or image row type by whether the post has images. The delete action is
     * attached only to the current user's own posts.
     */
    private fun addDynamicItem(
        controller: EpoxyController,
        it: DynamicData
    ) {
        if (it.images.isNullOrEmpty()) {
            DynamicItemModel_()
                .id(it.dataId + randomNum)
                .dynamicData(it)
                .likeClick(likeClick)
                .rewardClick(doReward)
                .uninterestedClick(doUninterested)
                .openDetail(openDetail)
                .commentClick(commentClick)
                .apply { if (IMManager.getInstance().currentId.equals(it.fromUser.userId)) deleteClick(doDelete) }
                .addTo(controller)
        } else {
            DynamicImageItemModel_()
                .id(it.dataId + randomNum)
                .dynamicData(it)
                .likeClick(likeClick)
                .rewardClick(doReward)
                .uninterestedClick(doUninterested)
                .openDetail(openDetail)
                .commentClick(commentClick)
                .apply { if (IMManager.getInstance().currentId.equals(it.fromUser.userId)) deleteClick(doDelete) }
                .addTo(controller)
        }
    }

    /**
     * Sends the unlike request, then sets the local flag and takes the like count from the server.
     */
    private fun doLike(it: DynamicData) {
        dynamicTabPageVM.unlikeDynamic(it.dataId)
            .observe(this) { result ->
                result.doSuccess { r ->
                    it.apply {
                        isLike = false
                        likesCount = r.likesCount
                    }
                    binding.recyclerView.requestModelBuild()
                }
            }
    }

    /**
     * Sends the like request, then sets the local flag and takes the like count from the server.
     */
    private fun doUnlike(it: DynamicData) {
        dynamicTabPageVM.likeDynamic(it.dataId)
            .observe(this) { result ->
                result.doSuccess { r ->
                    it.apply {
                        isLike = true
                        likesCount = r.likesCount
                    }
                    binding.recyclerView.requestModelBuild()
                }
            }
    }

    // Rebuilds the list with ad placeholders and returns the part not yet in dynamicDataList.
    private fun geneAdData(): MutableList<DynamicData> {
        val list: MutableList<DynamicData> = mutableListOf()
        val adStartStep: Int = AD_START_POSITION
        // Index of the last fetched post. The ad layout starts only when this is above
        // AD_START_POSITION, meaning at least four posts.
        val dynamicDataSize = dynamicOriginDataList.size - 1

        // The first two posts are always followed by one ad, whatever AD_INTERVAL is.
        if (dynamicDataSize > adStartStep) {
            for (i in 0..1) {
                list.add(dynamicOriginDataList[i])
            }
            DynamicData(true).apply {
                list.add(this)
                // A shown list laid out without ads gets the leading ad so the tail offset lines up.
                if (dynamicDataList.size > adStartStep && dynamicDataList.none { d -> d.isAd }) {
                    dynamicDataList.add(adStartStep, this)
                }
            }
        } else {
            // Fewer than four posts and no interval: only the unseen tail of the raw list is
            // returned, with no ads.
            if (AD_INTERVAL <= 0) return dynamicOriginDataList.subList(dynamicDataList.size, dynamicOriginDataList.size)
        }

        if (AD_INTERVAL > 0) {
            if (dynamicDataSize > adStartStep) {
                // index of the last item placed before an ad
                var currentCount = adStartStep
                // Worked example with 40 posts and an interval of 30: adCount = (40 - 2) / 30 = 1.
                // So after the leading ad, posts 2..31 are followed by one more ad.
                val adCount = (dynamicOriginDataList.size - adStartStep) / AD_INTERVAL
                for (i in 0 until adCount) {
                    if (i == 0) {
                        // The first block covers posts currentCount until currentCount +
                        // AD_INTERVAL. currentCount then points at the last post placed.
                        val stop = AD_INTERVAL + currentCount
                        for (index in currentCount until stop) {
                            list.add(dynamicOriginDataList[index])
                        }
                        DynamicData(true).apply {
                            list.add(this)
                        }
                        currentCount = stop - 1
                    } else {
                        // Later blocks start one past the last placed post and take the next
                        // AD_INTERVAL posts.
                        val stop = AD_INTERVAL + currentCount + 1
                        for (index in currentCount + 1 until stop) {
                            list.add(dynamicOriginDataList[index])
                        }
                        DynamicData(true).apply {
                            list.add(this)
                        }
                        currentCount = stop - 1
                    }
                }
                // Moves past the last placed post, so the tail loop does not add it twice.
                if (adCount > 0) {
                    currentCount += 1
                }
                // Adds the remaining posts, which do not fill a whole interval, with no ad after
                // them. In the 40-post example these are posts 32..39.
                for (index in currentCount until dynamicOriginDataList.size) {
                    list.add(dynamicOriginDataList[index])
                }
                // The full layout is rebuilt each time, and only rows past what is already shown
                // are returned. With 40 posts and nothing shown, all 42 rows come back.
                return list.subList(dynamicDataList.size, list.size)
            }
        } else {
            if (dynamicDataSize > adStartStep) {
                // The loop starts at list.size - 1, which is index 2, so every post from the third
                // onward follows the leading ad.
                for (i in list.size - 1 until dynamicOriginDataList.size) {
                    list.add(dynamicOriginDataList[i])
                }
                return list.subList(dynamicDataList.size, list.size)
            }
        }

        // Reached with fewer than four posts: returns raw posts beyond the shown count.
        return dynamicOriginDataList.subList(dynamicDataList.size, dynamicOriginDataList.size)
    }

    /**
     * Loads the page of posts older than the given publish time.
     */
    private fun getMore(lasttimestamp: Long) {
        dynamicTabPageVM.getFriendDynamicList(lasttimestamp, false)
    }

    /**
     * A timestamp of 0 with the refresh flag set asks for the first page. Its result arrives on
     * friendRefreshResult.
     */
    private fun refresh() {
        dynamicTabPageVM.getFriendDynamicList(0, true)
    }

    /**
     * geneAdData reads dynamicDataList's current size, so the raw posts must be appended before it
     * runs and the rendered list extended only after it returns.
     */
    fun addData(newData: List<DynamicData>) {
        val start = System.currentTimeMillis()
        SLog.i("RequestModelBuild", "start time = $start")
        dynamicOriginDataList.addAll(newData)
        val adData: MutableList<DynamicData> = geneAdData()

        dynamicDataList.addAll(adData)
        binding.recyclerView.requestModelBuild()

        val end = System.currentTimeMillis()
        SLog.i("RequestModelBuild", "end time = $end")
        SLog.i("RequestModelBuild", "time cast ${end - start}ms")
    }

    /**
     * Public entry point that scrolls to the top and reloads. It does nothing until initViewModel
     * has run.
     */
    fun doRefresh() {
        if (isLoaded) {
            binding.recyclerView.smoothScrollToPosition(0)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A successful result with request code 1003 is applied to lastDynamicData, the
                // post last opened from this list.
                1003 -> {
                    lastDynamicData?.let {
                        val index = dynamicDataList.indexOf(it)
                        val index2 = dynamicOriginDataList.indexOf(it)
                        val newDynamicData = data?.getSerializableExtra("dynamicData") as DynamicData?
                        if (newDynamicData == null) {
                            dynamicDataList.remove(it)
                            dynamicOriginDataList.remove(it)
                            binding.recyclerView.requestModelBuild()
                        } else {
                            if (index >= 0) dynamicDataList[index] = newDynamicData
                            if (index2 >= 0) dynamicOriginDataList[index2] = newDynamicData
                            binding.recyclerView.requestModelBuild()
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases every ad object gathered through the ad rows' load callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        adDataList.forEach {
            it.destroy()
        }
    }

    companion object {
        /**
         * Number of posts between ads after the first ad. It is shared by all instances and set to
         * 0 when the splash ad is off.
         */
        private var AD_INTERVAL = 30
        /**
         * Index in the rendered list where the first ad goes, right after the first two posts.
         */
        private const val AD_START_POSITION = 2
    }
}
