/*
 * Shows the recommended feed of posts in a list with pull-to-refresh and load-more, mixing ad
 * placeholder rows in among the posts. Server pages and a per-user cached copy both enter through
 * addData. It appends raw posts to dynamicOriginDataList, asks geneAdData for the laid-out rows
 * not yet shown, appends those to dynamicDataList and requests a model rebuild. The withModels
 * builder then turns dynamicDataList into ad, text or image rows. Row callbacks call the view
 * model and, on success, edit the DynamicData objects or both lists in place before rebuilding.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.databinding.FragmentDynamicListBinding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.cache
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getGson
import com.calridex.weihelite.kt.ext.isTheSame
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.dynamicAD
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.dynamicImageItem
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.dynamicItem
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.ui.base.epoxy.baseEmptyData
import com.calridex.weihelite.microkernel.ui.dialog.GiftCommonDialogFragment
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.PayUtils
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicGiftNotifyViewModel
import com.calridex.weihelite.microkernel.viewmodel.trends.DynamicTabPageViewModel
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.log.SLog
import com.meishu.sdk.core.ad.recycler.RecyclerAdData
import kotlin.random.Random

class DynamicRecommendedFragment : ViewBindingFragment<FragmentDynamicListBinding>() {
    private val dynamicTabPageVM: DynamicTabPageViewModel by viewModels()
    /**
     * Scoped to the activity, so a gift sent here reaches other fragments of the same activity
     * through giftSendEvent.
     */
    private val dynamicGiftNotify: DynamicGiftNotifyViewModel by activityViewModels()
    /**
     * Rows as shown: posts plus DynamicData(true) ad placeholders. Its size is the offset
     * geneAdData uses to drop rows already displayed.
     */
    private val dynamicDataList: MutableList<DynamicData> = ArrayList()
    /**
     * Raw posts in arrival order with no ad placeholders; geneAdData lays ads out from this list,
     * and refresh results are compared against it.
     */
    private val dynamicOriginDataList: MutableList<DynamicData> = ArrayList()
    /**
     * Read once in initView and appended to both cache keys, so each user has a separate cached
     * feed and save time.
     */
    private var selfChatId: String? = null
    /**
     * Appended to every row id and re-rolled whenever the lists are reset, so a refreshed or
     * cache-restored feed gets ids unlike the ones shown before.
     */
    private var randomNum = Random.nextDouble()
    /**
     * Ads reported loaded by dynamicAD rows, kept so onDestroy can call destroy on each.
     */
    private val adDataList = ArrayList<RecyclerAdData>()
    /**
     * Post last opened in the detail screen, matched in onActivityResult to swap in or drop the
     * returned version.
     */
    private var lastDynamicData: DynamicData? = null

    // modelList点击事件
    private val openDetail: (DynamicData) -> Unit = { data: DynamicData ->
        DynamicDetailActivity.openDynamicDetail(this@DynamicRecommendedFragment, data.dataId, data)
        lastDynamicData = data
    }
    /**
     * Same as openDetail but passes true as the extra argument; both remember the post so a
     * returned result can be applied to it.
     */
    private val commentClick: (DynamicData) -> Unit = { data: DynamicData ->
        DynamicDetailActivity.openDynamicDetail(this@DynamicRecommendedFragment, data.dataId, data, true)
        lastDynamicData = data
    }
    /**
     * Toggles by current state: a liked post goes to doLike, which sends unlike, and an unliked
     * one goes to doUnlike, which sends like.
     */
    private val likeClick: (DynamicData) -> Unit = { data: DynamicData ->
        if (data!!.isLike) {
            doLike(data)
        } else {
            doUnlike(data)
        }
    }
    /**
     * Asks for confirmation first; only a successful deleteMoment removes the post, and the
     * negative button does nothing.
     */
    private val doDelete: (DynamicData) -> Unit = { data: DynamicData ->
        CommonVer3Dialog.Builder()
                .setContentMessage("确定删除该动态吗？")
                .setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                    override fun onPositiveClick(v: View?, bundle: Bundle?) {
                        dynamicTabPageVM.deleteMoment(data.dataId).observe(this@DynamicRecommendedFragment) {
                            it.doSuccessDataCanNull {
                                // Dropped from the shown rows and from the raw list, so refresh
                                // comparisons and later layouts no longer see it.
                                dynamicDataList.remove(data)
                                dynamicOriginDataList.remove(data)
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
     * Like delete but without a dialog: once the server accepts setUninterested the post leaves
     * both lists.
     */
    private val doUninterested: (DynamicData) -> Unit = { data ->
        dynamicTabPageVM.setUninterested(data.dataId!!).observe(this) { result ->
            result.doSuccessDataCanNull {
                dynamicDataList.remove(data)
                dynamicOriginDataList.remove(data)
                binding.recyclerView.requestModelBuild()
            }
        }
    }
    /**
     * Gifting one's own post is refused by comparing the IM current id with the author's user id;
     * otherwise the flow runs gift dialog, then payment password dialog, then sendGift.
     */
    private val doReward: (DynamicData) -> Unit = { data ->
        val chatId = IMManager.getInstance().currentId!!
        if (chatId.contentEquals(data.fromUser.userId)) {
            ToastUtils.showToast("自己不能给自己礼物")
        } else {
            MobclickAgent.onEventObject(context, "dynamicGraphicClick", UmengEventUtils.getUserIDTimeExtra())
            GiftCommonDialogFragment.show(requireActivity(), data.fromUser.portraitUri, data.fromUser.nickName, data.fromUser.userId, object : GiftCommonDialogFragment.SendGiftListener {
                override fun onGiftSendClick(item: DynamicGiftItem) {
                    // The password entered in the pay dialog goes into sendGift together with the
                    // post id and the chosen gift id.
                    PayUtils.openPayPassDialog(requireActivity()) { password: String ->
                        dynamicTabPageVM.sendGift(data.dataId!!, item.giftId, password).observe(this@DynamicRecommendedFragment) { it ->
                            showLoading(it, "打赏中")
                            // On success the gift is announced through the activity-scoped view
                            // model, and the post's two gift counters take the server's values
                            // before the list rebuilds.
                            it.doSuccess { giftResult: GiftResult ->
                                dynamicGiftNotify.giftSendEvent.value = item
                                data.giftNum = giftResult.giftNum
                                data.gift3008Num = giftResult.gift3008Num
                                binding.recyclerView.requestModelBuild()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Sends unlikeDynamic; on success clears isLike and copies the server's likesCount rather than
     * adjusting the count locally.
     */
    private fun doLike(data: DynamicData) {
        dynamicTabPageVM.unlikeDynamic(data.dataId!!).observe(this) { it ->
            it.doSuccess {
                data.isLike = false
                data.likesCount = it.likesCount
                binding.recyclerView.requestModelBuild()
            }
        }
    }

    /**
     * Sends likeDynamic; on success sets isLike and takes likesCount from the response.
     */
    private fun doUnlike(data: DynamicData) {
        dynamicTabPageVM.likeDynamic(data.dataId!!).observe(this) { it ->
            it.doSuccess {
                data.isLike = true
                data.likesCount = it.likesCount
                binding.recyclerView.requestModelBuild()
            }
        }
    }

    // 根据广告频率拼装数据
    private fun geneAdData(): List<DynamicData> {
        // Rebuilds the full layout from every raw post, then returns only the rows past the shown
        // list's size. Layout: posts 0 and 1, an ad, then a block of AD_INTERVAL posts followed by
        // an ad while a full block remains, then the rest. With three or fewer posts no ad is laid
        // out, and the raw tail is returned.
        val result = mutableListOf<DynamicData>()
        // lastIndex > 2 means at least four posts; with fewer, no ad is placed at all.
        if (dynamicOriginDataList.lastIndex > AD_START_POSITION) {
            for (i in 0 until AD_START_POSITION) {
                result.add(dynamicOriginDataList[i])
            }
            // A DynamicData built with true is an ad placeholder, shown by the dynamicAD model
            // instead of a post. A shown list laid out without ads gets it too, so the cut lines up.
            val ad = DynamicData(true)
            result.add(ad)
            // Example: three posts were shown without ads and ten raw posts now exist. The shown
            // list becomes o0, o1, ad, o2, so skipping its four rows returns o3 to o9.
            if (dynamicDataList.size > AD_START_POSITION && dynamicDataList.none { it.isAd }) {
                dynamicDataList.add(AD_START_POSITION, ad)
            }
        } else if (AD_INTERVAL <= 0) {
            // 如果没广告/第一个位置以及没间隔，直接使用
            return dynamicOriginDataList.subList(dynamicDataList.size, dynamicOriginDataList.size)
        }

        // Interval mode: besides the first ad, an ad follows each full block of AD_INTERVAL posts
        // after position 2.
        if (AD_INTERVAL > 0) {
            // 处理中间部分
            if (dynamicOriginDataList.lastIndex > AD_START_POSITION) {
                val size = dynamicOriginDataList.size
                // Only whole blocks get an ad. With 70 posts and interval 30, count = 68 / 30 = 2,
                // giving o0, o1, ad, o2..o31, ad, o32..o61, ad, o62..o69: 73 rows.
                val count = (size - AD_START_POSITION) / AD_INTERVAL
                var position = AD_START_POSITION
                for (i in 0 until count) {
                    if (i == 0) {
                        // The first block starts at position itself, while later blocks start one
                        // past it, because position holds the last index added rather than the
                        // next one.
                        for (index in position until AD_INTERVAL + position) {
                            result.add(dynamicOriginDataList[index])
                            position = index
                        }
                        result.add(DynamicData(true))
                    } else {
                        for (index in position + 1 until AD_INTERVAL + position + 1) {
                            result.add(dynamicOriginDataList[index])
                            position = index
                        }
                        result.add(DynamicData(true))
                    }
                }

                // 处理最后剩下的部分
                if (count > 0) {
                    // After any block, position points at the last post used, so step past it;
                    // with count 0 it is still 2, the first post not yet added.
                    position++
                }
                for (i in position until size) {
                    result.add(dynamicOriginDataList[i])
                }
            } else {
                // Three or fewer posts in interval mode: no ads, just the raw posts beyond the
                // shown count.
                return dynamicOriginDataList.subList(dynamicDataList.size, dynamicOriginDataList.size)
            }
        } else {
            // 处理中间部分
            if (dynamicOriginDataList.lastIndex > AD_START_POSITION) {
                // result.lastIndex is 2 here, so this continues from post 2 after the single ad;
                // with AD_INTERVAL 0 that one ad is the only one laid out.
                for (index in result.lastIndex until dynamicOriginDataList.size) {
                    result.add(dynamicOriginDataList[index])
                }
            } else {
                return dynamicOriginDataList.subList(dynamicDataList.size, dynamicOriginDataList.size)
            }
        }
        // 记得跳过前面已经显示的部分
        return result.subList(dynamicDataList.size, result.size)
    }

    /**
     * Passes the given publish time stamp as the paging point with false as the second argument;
     * refresh passes 0 and true.
     */
    private fun getMore(lasttimestamp: Long) {
        dynamicTabPageVM.getRecommendedList(lasttimestamp, false)
    }

    private fun refresh() {
        dynamicTabPageVM.getRecommendedList(0, true)
    }

    /**
     * Order matters: raw posts are appended before geneAdData runs, and dynamicDataList grows only
     * afterwards, because geneAdData uses its current size as the count of rows already shown.
     */
    fun addData(newData: List<DynamicData>) {
        // The logs time the layout pass and rebuild request, which covers the whole raw list
        // because geneAdData lays out every post each time.
        val startTime = System.currentTimeMillis()
        SLog.i("RequestModelBuild", "start time = $startTime")
        dynamicOriginDataList.addAll(newData)
        // 拼装广告数据
        val data = geneAdData()
        dynamicDataList.addAll(data)
        binding.recyclerView.requestModelBuild()

        val endTimeTime = System.currentTimeMillis()
        SLog.i("RequestModelBuild", "end time = $endTimeTime")
        SLog.i("RequestModelBuild", "time cast ${endTimeTime - startTime}ms")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // AD_INTERVAL lives in the companion object, so 0 holds for every instance in the process,
        // and nothing in this class sets it back; one ad after the second post still appears.
        if (!ADManager.isSplashAdOpen(requireContext())) {
            AD_INTERVAL = 0
        }
        selfChatId = MicroUserCache(requireContext()).microUserCache.chatId
        MobclickAgent.onEventObject(context, "recommendClick", UmengEventUtils.getUserIDTimeExtra())
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // An empty feed has no time stamp to page from, so loading more is turned off.
            if (dynamicDataList.isEmpty()) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                // Pages from the last real post's time stamp, passing over trailing ad
                // placeholders; if only placeholders remain, the last row is used.
                val last = dynamicDataList.lastOrNull { !it.isAd } ?: dynamicDataList[dynamicDataList.size - 1]
                getMore(last.publishTimeStamp)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Lets the first build, which can run before any data, stay blank instead of showing the
        // empty hint; later builds with no rows show it.
        var first = true
        binding.recyclerView.withModels {
            // A copy, so the loop below works on the list as it was when the build started.
            val data = dynamicDataList.toList()
            if (first || data.isNotEmpty()) {
                first = false
            } else {
                baseEmptyData {
                    id("empty")
                    hint("暂无数据")
                }
            }
            for (index in data.indices) {
                val model = data[index]
                if (model.isAd) {
                    dynamicAD {
                        // Ad rows have no data id, so the row index forms the key, and randomNum
                        // keeps keys from repeating across a reset.
                        id(index.toString() + randomNum)
                        hostActivity(requireActivity())
                        itemPosition(index)
                        dynamicData(model)
                        adLoaded {
                            adDataList.add(it)
                        }
                    }
                } else {
                    // Posts without images use the plain row; any image switches to
                    // dynamicImageItem, which gets the same callbacks.
                    if (model.images.isNullOrEmpty()) {
                        dynamicItem {
                            id(model.dataId + randomNum)
                            dynamicData(model)
                            likeClick(likeClick)
                            rewardClick(doReward)
                            uninterestedClick(doUninterested)
                            openDetail(openDetail)
                            commentClick(commentClick)
                            // Delete is offered only on the current IM user's own posts; other
                            // rows get no delete callback.
                            if (IMManager.getInstance().currentId.equals(model.fromUser.userId)) {
                                deleteClick(doDelete)
                            }
                        }
                    } else {
                        dynamicImageItem {
                            id(model.dataId + randomNum)
                            dynamicData(model)
                            likeClick(likeClick)
                            rewardClick(doReward)
                            uninterestedClick(doUninterested)
                            openDetail(openDetail)
                            commentClick(commentClick)
                            if (IMManager.getInstance().currentId.equals(model.fromUser.userId)) {
                                deleteClick(doDelete)
                            }
                        }
                    }
                }
            }
        }
        dynamicTabPageVM.recommendedRefreshResult.observe(this) {
            // The refresh indicator is stopped as failed whenever a finished reply has no posts,
            // even if the call itself succeeded.
            if (!it.isLoading) {
                if (it.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishRefresh(it.isSuccess)
                }
            }
            it.doSuccess { result ->
                // 数据不相同才更新
                if (!result.isTheSame(dynamicOriginDataList)) {
                    dynamicDataList.clear()
                    dynamicOriginDataList.clear()
                    randomNum = Random.nextDouble()
                    addData(result)
                    // 保存数据
                    result.cache(requireContext(),DYNAMIC_RECOMMENDED_CACHE_KEY + selfChatId)
                    // On the next start, this save time decides whether the cache is fresh enough
                    // to show first.
                    SPManager.getInstance(requireContext()).encode(DYNAMIC_RECOMMENDED_LAST_CACHE_TIME_KEY + selfChatId, System.currentTimeMillis())
                }
            }
        }
        dynamicTabPageVM.recommendedMoreResult.observe(this) {
            if (!it.isLoading) {
                // Runs on every finished reply, success or not; an empty successful page also
                // marks the end of the feed.
                binding.refreshLayout.finishLoadMore()
            }
            it.doSuccessDataCanNull { result ->
                if (result.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    addData(result)
                }
            }
        }
        // 如果缓存数据过期自动刷新，如果没有过期，恢复上次的数据
        val lastCacheTime = SPManager.getInstance(requireContext())
            .decodeLong(DYNAMIC_RECOMMENDED_LAST_CACHE_TIME_KEY + selfChatId, 0)
        // CACHE_TIME is 86,400,000 ms. With no saved time the default 0 makes the cache count as
        // stale, so such a user gets an automatic refresh.
        if (System.currentTimeMillis() - CACHE_TIME > lastCacheTime) {
            binding.refreshLayout.autoRefresh()
        } else {
            val cache = SPManager.getInstance(requireContext())
                .decodeString(DYNAMIC_RECOMMENDED_CACHE_KEY + selfChatId)
            // Unparseable JSON is logged and then treated like having no cache.
            val cacheData = try {
                getGson().fromJson<List<DynamicData>>(cache, object : TypeToken<List<DynamicData>>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
            if (cacheData.isNullOrEmpty()) {
                // 默认重新加载新数据
                binding.refreshLayout.autoRefresh()
            } else {

                // 把缓存数据拼装显示出来
                if (dynamicOriginDataList.isEmpty()) {
                    dynamicDataList.clear()
                    dynamicOriginDataList.clear()
                    randomNum = Random.nextDouble()
                    addData(cacheData)
                }
                // 显示缓存数据
                binding.recyclerView.requestModelBuild()
                // 再拉取最新数据
                refresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1003 with RESULT_OK is handled. The post is looked up by equality in
        // each list separately, so a miss in one list does not stop the update of the other.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            lastDynamicData ?: return
            val index = dynamicDataList.indexOf(lastDynamicData)
            val originIndex = dynamicOriginDataList.indexOf(lastDynamicData)
            val newModel = data?.getSerializableExtra("dynamicData") as DynamicData?
            if (newModel == null) {
                dynamicDataList.remove(lastDynamicData)
                dynamicOriginDataList.remove(lastDynamicData)
                binding.recyclerView.requestModelBuild()
                return
            }
            // Replaced in place, so positions and ad placeholders stay where they were.
            if (index >= 0) dynamicDataList[index] = newModel
            if (originIndex >= 0) dynamicOriginDataList[originIndex] = newModel
            binding.recyclerView.requestModelBuild()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each ad handed back by an ad row is destroyed when the fragment is destroyed.
        for (ad in adDataList) {
            ad.destroy()
        }
    }

    companion object {
        /**
         * Posts between ads after the first ad. This var is shared by all instances and set to 0
         * in initView when splash ads are off.
         */
        private var AD_INTERVAL = 30

        // 广告开始第一个位置
        private const val AD_START_POSITION = 2

        /**
         * Suffixed with selfChatId to form per-user keys for the cached raw posts and for their
         * save time.
         */
        private const val DYNAMIC_RECOMMENDED_CACHE_KEY = "dynamic_recommended_cache_key_"
        private const val DYNAMIC_RECOMMENDED_LAST_CACHE_TIME_KEY = "dynamic_recommended_last_cache_time_key_"

        /**
         * One day in milliseconds, 86,400,000, which still fits in an Int.
         */
        private const val CACHE_TIME = 24*60*60*1000
    }
}
