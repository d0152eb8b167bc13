/*
 * Shows a paged list of nearby users, which can only be fetched after the device location has been
 * reported. A pull-to-refresh, triggered automatically on the first resume, registers this
 * fragment as the location listener. The location callback unregisters it, uploads the coordinates
 * through the view model and, on success, requests the first page. Refresh and load-more results
 * arrive on two LiveData streams that replace or extend nearlyUserList, the shared list the
 * RecyclerView model builder reads. A bottom dialog filters the list by sex, or clears the stored
 * location and closes the activity.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentNearlyCommonBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.ui.nearly.listener.OnNearlyMoreClick
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.viewmodel.nearly.NearlyListViewModel
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.microkernel.model.listmodel.nearly.NearlyUserItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.ToastUtils
import com.luck.picture.lib.thread.PictureThreadUtils
import io.rong.imkit.plugin.location.AMapLocationInfo
import io.rong.imkit.plugin.location.IMyLocationChangedListener
import io.rong.imkit.plugin.location.LocationManager
import io.rong.imlib.model.Conversation
import java.math.BigDecimal

class NearlyUserFragment : ViewBindingFragment<FragmentNearlyCommonBinding>(),
    OnNearlyMoreClick, IMyLocationChangedListener {

    /**
     * Binds the location manager with conversation type NONE and an empty target, then registers
     * this fragment so onMyLocationChanged receives the next fix; each pull-to-refresh calls this.
     */
    private fun beginRequireUserLocation() {
        LocationManager.getInstance()
            .bindConversation(requireContext(), Conversation.ConversationType.NONE, "")
        // 2.注册高德地图定位回调
        LocationManager.getInstance().setMyLocationChangedListener(this)
    }

    private val nearlyListViewModel by viewModels<NearlyListViewModel>()
    private val nearlyUserList = mutableListOf<NearlyUser>()

    /**
     * The items pass sex codes 2, 1 and 0 to refreshSex; the last item asks for confirmation
     * before clearing the location on the server.
     */
    private var dialog: BottomSelectListDialog = BottomSelectListDialog()
        .selectItems(
            BottomSelectListDialog.SelectItem("只看女生") {
                refreshSex(2)
            },
            BottomSelectListDialog.SelectItem("只看男生") {
                refreshSex(1)
            },
            BottomSelectListDialog.SelectItem("查看全部") {
                refreshSex(0)
            },
            BottomSelectListDialog.SelectItem("清除位置信息并退出") {
                CommonDialog.Builder().setContentMessage(getString(R.string.nearly_clear_location_tips))
                    .setPositiveTextColor(
                        resources.getColor(R.color.clear_message_positive_color)
                    )
                    .setDialogButtonClickListener(object :
                        CommonDialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(view: View?, bundle: Bundle?) {
                            // Only a success result shows the toast and finishes the host
                            // activity; failures do nothing here.
                            nearlyListViewModel.clearUserLocation().observe(this@NearlyUserFragment) {
                                doSuccessDataCanNull(it) {
                                    ToastUtils.showToast("位置信息清除成功")
                                    requireActivity().finish()
                                }
                            }
                        }

                        override fun onNegativeClick(view: View?, bundle: Bundle?) = Unit
                    })
                    .build()
                    .show(childFragmentManager, "clear_dialog")
            },
        )

    /**
     * Makes the automatic refresh in onResume run only on the first resume of this instance.
     */
    private var firstInit = true

    /**
     * Starts between 0 and 99 and rises on every successful refresh; it is mixed into each item id
     * so rows from a new list get ids that differ from the previous list's.
     */
    private var randomRefresh = (Math.random() * 100).toInt()
    /**
     * Stays false until a location upload succeeds; before that, filter changes only store the new
     * sex.
     */
    private var locationPosted = false

    /**
     * Load-more increments this before requesting, and a failed load-more rolls it back, never
     * below 1.
     */
    private var currentPage = 1

    private var sex = 0

    /**
     * Stores the filter so later load-more and location-driven requests reuse it; choosing the
     * men-only item sets sex to 1 and, once location is posted, refetches with refresh flag true
     * and page argument -2.
     */
    private fun refreshSex(newSex: Int) {
        sex = newSex
        if (locationPosted) {
            nearlyListViewModel.getNearbyUserList(true, -2, sex)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        MobclickAgent.onEventObject(
            context, "nearbyClick", UmengEventUtils.getUserIDTimeExtra()
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The page is raised before the result is known; userNearbyMoreResult undoes it on
        // failure.
        binding.refreshLayout.setOnLoadMoreListener { _ ->
            currentPage++
            nearlyListViewModel.getNearbyUserList(false, currentPage, sex)
        }
        binding.refreshLayout.setOnRefreshListener {
            /**
             * 刷新时重新定位并上报位置
             */
            beginRequireUserLocation()
        }
        // 首次构建列表时不显示空数据提示
        var firstEmptyModel = true

        // Runs on each requestModelBuild and reads nearlyUserList directly, so the list must be
        // changed before a build is requested.
        binding.recyclerView.withModels {
            // The first build only clears firstEmptyModel, so no empty hint appears before data
            // loads; later builds with an empty list add the hint.
            if (!firstEmptyModel && nearlyUserList.isEmpty()) {
                val emptyModel = BaseEmptyDataModel_()
                emptyModel.id("empty")
                emptyModel.hint("暂时没有附近的人")
                emptyModel.imgResId(R.mipmap.nearly_empty)
                add(emptyModel)
            } else {
                firstEmptyModel = false
            }
            nearlyUserList.forEach {
                val userModel = NearlyUserItemModel_()
                // With randomRefresh at 37, ids stay the same across load-more builds, but they
                // change once a refresh raises it to 38.
                userModel.id(it.chatId + randomRefresh)
                userModel.nearlyUser(it)
                userModel.fromSource(1)
                add(userModel)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        nearlyListViewModel.userNearbyRefreshResult.observe(this) { result ->
            if (!result.isLoading())
                // Stops the refresh spinner on any finished result, marking it successful or
                // failed.
                binding.refreshLayout.finishRefresh(result.isSuccess())
            doSuccess(result) { list ->
                currentPage = 1
                nearlyUserList.clear()
                nearlyUserList.addAll(list)
                randomRefresh++
                binding.recyclerView.requestModelBuild()
            }
        }
        nearlyListViewModel.userNearbyMoreResult.observe(this) { result ->
            if (result.status != Status.LOADING) {
                binding.refreshLayout.finishLoadMore(result.status == Status.SUCCESS)
                // If page 3 fails, the counter drops back to 2, so the next load-more asks for
                // page 3 again.
                if (result.status != Status.SUCCESS && currentPage > 1) currentPage--
            }
            doSuccess(result) { list ->
                if (list.isEmpty()) {
                    // An empty page ends paging and leaves the list unchanged.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    nearlyUserList.addAll(list)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
    }

    override fun onMoreClick() {
        dialog.show(childFragmentManager, "SelectDialog")
    }

    override fun onMyLocationChanged(locationInfo: AMapLocationInfo) {
        // 3.将定位信息传给后台
        LocationManager.getInstance().setMyLocationChangedListener(null)
        val longitude = locationInfo.lng
        val latitude = locationInfo.lat
        val province = locationInfo.province
        val city = locationInfo.city
        val district = locationInfo.district
        val street = locationInfo.street
        val poiName = locationInfo.poiname
        val address = street + poiName

        // LiveData.observe must be called on the main thread.
        PictureThreadUtils.runOnUiThread {
            nearlyListViewModel.postUserLocation(
                BigDecimal(longitude),
                BigDecimal(latitude),
                province,
                city,
                district,
                address
            ).observe(this) { result ->
                if (!result.isLoading() && !result.isSuccess())
                    // A failed upload sends no list request, so userNearbyRefreshResult would
                    // never stop the spinner; it is stopped here instead.
                    binding.refreshLayout.finishRefresh(false)
                doSuccessDataCanNull(result) {
                    // Enables refetching on filter changes, then loads the first page through the
                    // refresh stream.
                    locationPosted = true
                    nearlyListViewModel.getNearbyUserList(true, -2, sex)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (firstInit) {
            // Fires the refresh listener, which starts the locate, upload and fetch chain.
            binding.refreshLayout.autoRefresh()
            firstInit = false
        }
    }
}
