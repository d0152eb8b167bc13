/*
 * Shows a paged list of nearby users, which only loads once the user's current location has been
 * posted. A refresh asks for fine location permission, waits for one fix from the RongIM
 * LocationManager, and posts that fix through NearlyListViewModel. Only after the post succeeds
 * does it request the first page. Refresh results replace nearlyUserList and load-more results
 * append to it, and each change triggers an Epoxy model rebuild. The sex filter chosen in the
 * bottom dialog is kept in a field and passed to every later list request.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.Manifest
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityUserNearlyBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.listmodel.nearly.NearlyUserItemModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.viewmodel.nearly.NearlyListViewModel
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.model.nearly.NearlyUser
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.calridex.weihelite.utils.ToastUtils
import io.rong.imkit.plugin.location.AMapLocationInfo
import io.rong.imkit.plugin.location.IMyLocationChangedListener
import io.rong.imkit.plugin.location.LocationManager
import java.math.BigDecimal

class NearlyUserActivity : BaseSettingToolbarActivity<ActivityUserNearlyBinding>(), IMyLocationChangedListener {
    private val nearlyListViewModel by viewModels<NearlyListViewModel>()
    private val nearlyUserList = mutableListOf<NearlyUser>()
    /**
     * Set only after postUserLocation succeeds; until then a filter change just stores the new
     * value.
     */
    private var locationPosted = false
    /**
     * Combined with chatId to form each row's Epoxy id, starting at a value from 0 to 99. Each
     * full refresh adds one, so every row gets a new id and is rebound.
     */
    private var randomRefresh = (Math.random() * 100).toInt()
    /**
     * Raised before each load-more request, lowered again if it fails, and reset to 1 after a
     * successful refresh.
     */
    private var currentPage = 1
    /**
     * 0 shows everyone, 1 shows men and 2 shows women, matching the dialog items below.
     */
    private var sex = 0
    private fun beginRequireUserLocation() {
        // Binds with no conversation type and an empty id, so the location is only delivered to
        // this listener. onMyLocationChanged unregisters the listener after the first fix.
        LocationManager.getInstance().bindConversation(this, io.rong.imlib.model.Conversation.ConversationType.NONE, "")
        LocationManager.getInstance().setMyLocationChangedListener(this)
    }
    companion object {
        private const val PRC_NEARLY_LOCATION = 101
    }
    private fun checkPermission() {
        // If this returns true, location starts at once. Otherwise it starts from
        // onAllPermissionGranted once the user answers the request.
        val needStorage =
            CheckPermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PRC_NEARLY_LOCATION)
        if (needStorage) {
            beginRequireUserLocation()
        }
    }

    private fun refreshSex(sex: Int) {
        this.sex = sex
        if (locationPosted) { //有了地址信息之后
            nearlyListViewModel.getNearbyUserList(true, -2, sex)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("附近的人")
        showDivider()
        val selectListDialog = BottomSelectListDialog()
        selectListDialog.selectItems(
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
                    .setPositiveTextColor(resources.getColor(R.color.clear_message_positive_color))
                    .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener{
                        override fun onPositiveClick(v: View?, bundle: Bundle?) {
                            // On success the activity closes. A failed clear leaves the dialog
                            // result without any effect.
                            nearlyListViewModel.clearUserLocation().observe(this@NearlyUserActivity) {
                                it.doSuccessDataCanNull {
                                    ToastUtils.showToast("位置信息清除成功")
                                    finish()
                                }
                            }
                        }

                        override fun onNegativeClick(v: View?, bundle: Bundle?) {
                        }
                    }).build().show(supportFragmentManager, "clear_dialog")
            },
        )
        getRightImage()?.apply {
            setImageResource(R.drawable.ic_more_dot)
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_333333))
            setOnClickListener {
                selectListDialog.show(supportFragmentManager, "SelectDialog")
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Advances the page before asking for it. For example, after the first refresh page 2 is
        // requested, and a failure rolls currentPage back to 1.
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage += 1
            nearlyListViewModel.getNearbyUserList(false, currentPage, sex)
        }
        binding.refreshLayout.setOnRefreshListener {
            // Every pull-to-refresh repeats the whole chain: permission, a new location fix, a new
            // post, then the list request.
            checkPermission()
        }

        // Stops the empty view from showing on the very first build, before any result has
        // arrived. Any later build with an empty list shows it.
        var firstLoading = true
        binding.recyclerView.withModels {
            if (!firstLoading && nearlyUserList.isEmpty()) {
                val model_ = BaseEmptyDataModel_()
                model_.id("empty")
                model_.hint("暂时没有附近的人")
                model_.imgResId(R.mipmap.nearly_empty)
                add(model_)
            } else {
                firstLoading = false
            }
            nearlyUserList.forEach {
                val model_ = NearlyUserItemModel_()
                model_.id(it.chatId + randomRefresh)
                model_.nearlyUser(it)
                model_.fromSource(1)
                add(model_)
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        nearlyListViewModel.userNearbyRefreshResult.observe(this) {
            // Stops the refresh indicator once the result is final, marking it failed unless the
            // request succeeded.
            if (!it.isLoading) {
                binding.refreshLayout.finishRefresh(it.isSuccess)
            }
            it.doSuccess { userList ->
                currentPage = 1
                nearlyUserList.clear()
                nearlyUserList.addAll(userList)
                randomRefresh += 1
                binding.recyclerView.requestModelBuild()
            }
        }
        nearlyListViewModel.userNearbyMoreResult.observe(this) {
            if (it.status != Status.LOADING) {
                binding.refreshLayout.finishLoadMore(it.status == Status.SUCCESS)
                // Undoes the increment made in the load-more listener, so the same page is asked
                // for again next time.
                if (it.status != Status.SUCCESS && currentPage > 1) currentPage--
            }
            it.doSuccess { userList ->
                if (userList.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    nearlyUserList.addAll(userList)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        // Starts the first load by firing the refresh listener, which leads to checkPermission.
        binding.refreshLayout.autoRefresh()
    }

    override fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {
        super.onAllPermissionGranted(requestCode, permissions)
        if (requestCode == PRC_NEARLY_LOCATION) {
            beginRequireUserLocation()
        }


    }

    override fun onMyLocationChanged(locationInfo: AMapLocationInfo) {
        // Unregisters right away, so each refresh posts exactly one location.
        LocationManager.getInstance().setMyLocationChangedListener(null)
        val lng = locationInfo.lng
        val lat = locationInfo.lat
        val province = locationInfo.province
        val city = locationInfo.city
        val district = locationInfo.district
        // The street and POI name are joined with no separator.
        val location = locationInfo.street + locationInfo.poiname
        // LiveData observe must run on the main thread, and this callback is not guaranteed to
        // arrive there.
        runOnUiThread {
            nearlyListViewModel.postUserLocation(
                BigDecimal(lng),
                BigDecimal(lat),
                province,
                city,
                district,
                location,
            ).observe(this) {
                // A failed post ends the refresh indicator here, because no list request follows
                // that would end it.
                if (it.status != Status.LOADING && it.status != Status.SUCCESS) {
                    binding.refreshLayout.finishRefresh(false)
                }
                it.doSuccessDataCanNull {
                    locationPosted = true
                    // Same request as refreshSex, now allowed because a location exists.
                    nearlyListViewModel.getNearbyUserList(true, -2, sex)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any permission is denied the screen closes, because the list cannot load without a
        // location.
        if (!CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            ToastUtils.showToast(getString(R.string.seal_grant_permissions_fail))
            finish()
        } else if (CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            onAllPermissionGranted(requestCode, permissions)
        }
    }

}
