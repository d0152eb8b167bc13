/*
 * Shows the shopping cart grouped by shop in an Epoxy-built grid, with a checkout mode and a
 * manage mode for deleting items or moving them to favorites. In checkout mode each item's
 * isChecked flag drives selection, and updateTotalPrice turns those flags into the total, the
 * selected count and cartIds. In manage mode a separate list of flag lists, indexed by store
 * position and item position, holds the selection. ViewModel observers replace or patch
 * listOrderByShopBeans, then call updateTotalPrice and updateCheckState, which rebuilds the models
 * and syncs the select-all box. onResume reloads the cart and the recommendations.
 */
package com.calridex.weihelite.netshop.shoppingcart

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentShopShopcart4LayoutBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.shop.CardListOrderShopBean
import com.calridex.weihelite.microkernel.model.api.shop.CartListOrderBean
import com.calridex.weihelite.microkernel.model.api.shop.ModifyCartBean
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsBean
import com.calridex.weihelite.microkernel.ui.base.epoxy.baseEmptyData
import com.calridex.weihelite.microkernel.utils.ViewUtil
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.netshop.main.MainNetShopActivity
import com.calridex.weihelite.netshop.ordermanagement.createorder.CreateOrderActivity
import com.calridex.weihelite.netshop.utils.BigDecimalUtil
import com.calridex.weihelite.ui.adapter.decoration.CartGridSpaceItemDecoration
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.log.SLog
import com.calridex.weihelite.viewmodel.shopviewmodel.ShopCartViewModel

class ShoppingCart4Fragment : ViewBindingFragment<FragmentShopShopcart4LayoutBinding>() {

    private val shopCartViewModel by viewModels<ShopCartViewModel>()

    /**
     * Sum of price times buyCount over the checked items; updateTotalPrice resets it to 0.0 and
     * recomputes it.
     */
    private var mTotalPrice = 0.0

    private var isTopay = false
    /**
     * Cart ids sent to order creation; updateTotalPrice rebuilds this list from the items'
     * isChecked flags.
     */
    private var cartIds = ArrayList<String>()

    /**
     * Stores in display order, each with its own mutable items list. Manage-mode flags and model
     * lookups rely on positions in this list.
     */
    private val listOrderByShopBeans = ArrayList<CardListOrderShopBean>()
    private val listRecommendProducts = ArrayList<ProductsBean>()

    private var isInManageMode = false
    /**
     * One Boolean list per store, in the same order and with the same length as that store's
     * items. Any change to the shape of listOrderByShopBeans needs resetManageCheckStates before
     * the next manage-mode lookup, or indexing goes out of step.
     */
    private val listOfManagerCheckStates = ArrayList<MutableList<Boolean>>()

    /**
     * The single item whose quantity editor is open; isEditMode is true only for the item with the
     * same cartId.
     */
    private var editingGoods: CartListOrderBean? = null
    /**
     * Gate for quantity edits: a send sets it to true, which blocks further sends until a goods
     * model reports false through setIsRefresh.
     */
    private var isRefresh = true
    /**
     * The first model build only clears this flag and emits nothing, so the empty-cart view does
     * not show before any data has loaded.
     */
    private var firstLoading = true
    /**
     * Chooses which removeCartId overload the delete observer runs: the list in removeCardIdList
     * when true, the single cartid when false.
     */
    private var isMultiDel = false
    private var cartid = ""
    /**
     * Filled when the user confirms a batch action and kept until the delete result arrives,
     * because the observer removes these ids locally.
     */
    private var removeCardIdList = ArrayList<String>()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        StatusBarUtils.setStatusBarColor(requireActivity(), Color.parseColor("#F4F4F4"), true)

        // 导航返回键判定
        val ivBackBtn = binding.ivBack
        // Inside MainNetShopActivity the fragment is a tab, so the back button is hidden. In any
        // other host it finishes that activity.
        if (isMainNetShopActivity()) {
            ivBackBtn.visibility = View.GONE
        } else {
            ivBackBtn.visibility = View.VISIBLE
            ivBackBtn.setOnClickListener {
                if (!isMainNetShopActivity()) {
                    requireActivity().finish()
                }
            }
        }

        binding.tvManagement.clickWithDebounce {
            if (isInManageMode) {
                switchToNormalMode()
            } else {
                switchToManageMode()
            }
        }

        //购物车结算按钮
        binding.tvGotopay.setOnClickListener {
            // cartIds holds what updateTotalPrice last computed. An empty list shows a toast and
            // does not start order creation.
            if (isCheckGotoPay(cartIds)) {
                // The JSON sent carries the addrId passed here and the cartIds array.
                val s: String = conversionParameters(cartIds, "")
                val intent = Intent()
                intent.putExtra("jsonPara", s)
                intent.setClass(requireContext(), CreateOrderActivity::class.java)
                startActivityForResult(intent, 1000)
                isTopay = true
            }
        }

        //下来刷新
        binding.refreshLayout.setOnRefreshListener { refresh() }
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener { loadMore() }
        // Pull-to-refresh and load-more are turned off, so their listeners only run when enabled
        // elsewhere.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        initRecyclerView()

        // With no stores the box is forced back to unchecked. Otherwise its new state is copied
        // into every manage flag, or into every item's isChecked followed by a price recompute,
        // depending on the mode.
        binding.cbAll.clickWithDebounce {
            if (listOrderByShopBeans.isEmpty()) {
                binding.cbAll.isChecked = false
            } else {
                val isChecked = binding.cbAll.isChecked
                if (isInManageMode) {
                    listOfManagerCheckStates.forEach { checkList ->
                        checkList.indices.forEach {
                            checkList[it] = isChecked
                        }
                    }
                } else {
                    listOrderByShopBeans.forEach { store ->
                        store.items.forEach { item ->
                            item.isChecked = isChecked
                        }
                    }
                    updateTotalPrice()
                }
                binding.recyclerView.requestModelBuild()
            }
        }

        //移入我的收藏按钮点击
        binding.tvMoveToFav.setOnClickListener {
            removeCardIdList.clear()
            val productIdList = ArrayList<String>()
            // Walks the manage flags by store and item index. Each selected item adds its cartId
            // to the delete list and its productId to the favorites list.
            listOfManagerCheckStates.indices.forEach { sI ->
                listOfManagerCheckStates[sI].indices.forEach { grI ->
                    if (listOfManagerCheckStates[sI][grI]) {
                        removeCardIdList.add(listOrderByShopBeans[sI].items[grI].cartId)
                        productIdList.add(listOrderByShopBeans[sI].items[grI].productId)
                    }
                }
            }
            if (removeCardIdList.isEmpty()) {
                ToastUtils.showToast("请选择商品")
                return@setOnClickListener
            }
            val builder = CommonVer3Dialog.Builder()
            builder.setButtonText(
                R.string.seal_group_manager_confirm,
                R.string.common_cancel
            )
            builder.setContentMessage("确定要将这${removeCardIdList.size}种商品移入我的收藏？")
            builder.setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: View, bundle: Bundle) {
                    isMultiDel = true
                    // Both requests go out together. The cart is patched locally only when the
                    // delete result succeeds, using removeCardIdList.
                    shopCartViewModel.orderDelCartMulti(removeCardIdList)
                    shopCartViewModel.postMineFavSpuAddMulti(productIdList)
                }

                override fun onNegativeClick(v: View, bundle: Bundle) {
                }
            })

            builder.build().show(childFragmentManager, "CommonVer3Dialog")
        }
        //删除按钮点击
        binding.tvDelete.setOnClickListener {
            removeCardIdList.clear()
            // Same index walk as the favorites button, but only the cartIds are collected.
            listOfManagerCheckStates.indices.forEach { sI ->
                listOfManagerCheckStates[sI].indices.forEach { grI ->
                    if (listOfManagerCheckStates[sI][grI]) {
                        removeCardIdList.add(listOrderByShopBeans[sI].items[grI].cartId)
                    }
                }
            }
            if (removeCardIdList.isEmpty()) {
                ToastUtils.showToast("请选择商品")
                return@setOnClickListener
            }

            val builder = CommonVer3Dialog.Builder()
            builder.setButtonText(
                R.string.seal_group_manager_confirm,
                R.string.common_cancel
            )
            builder.setContentMessage("确定要删除这${removeCardIdList.size}种商品吗？")
            builder.setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: View, bundle: Bundle) {
                    isMultiDel = true
                    shopCartViewModel.orderDelCartMulti(removeCardIdList)
                }

                override fun onNegativeClick(v: View, bundle: Bundle) {
                }
            })
            builder.build().show(childFragmentManager, "CommonVer3Dialog")
        }
    }

    private fun isMainNetShopActivity(): Boolean {
        // Compares the exact runtime class, so a subclass of MainNetShopActivity would not count
        // as a match.
        return requireActivity().javaClass == MainNetShopActivity::class.java
    }

    override fun initViewModel() {
        super.initViewModel()

        // A successful load replaces the whole store list. Manage flags are rebuilt to match the
        // new shape, all unselected, and the total and the select-all box are recomputed from the
        // freshly loaded isChecked flags.
        shopCartViewModel.cartsListOrderByShopResult.observe(this) { Result ->

            Result.doSuccess { cartLists ->
                binding.refreshLayout.finishRefresh()
                // The price is reset here, then updateTotalPrice rebuilds it and the checkout ids
                // from the items' isChecked flags.
                mTotalPrice = 0.0
                binding.tvPayAmount.text = "合计:¥" + BigDecimalUtil.bigDecimaformatDouble(mTotalPrice)
                listOrderByShopBeans.clear()
                listOrderByShopBeans.addAll(cartLists)
                if (isInManageMode) {
                    resetManageCheckStates()
                }
                updateTotalPrice()
                updateCheckState()
            }
        }

        shopCartViewModel.cartsRecommendProductsResult.observe(this) { result ->
            result.doSuccess {
                listRecommendProducts.clear()
                listRecommendProducts.addAll(it)
                binding.recyclerView.requestModelBuild()
            }
        }

        // Each emission closes the loading dialog. When a finished result carries data, the new
        // buyCount is written into the matching item and the total is recomputed. An error shows
        // its message and reloads the cart through refresh.
        shopCartViewModel.modifyCartResult.observe(this) { Result ->
            dismissLoadingDialog()
            if (Result.status != Status.LOADING) {
                val data = Result.data
                if (data != null) {
                    Log.e("onChanged", "购物车修改数量成功=====" + data.buyCount)
                    updateNewCount(data)
                    updateTotalPrice()
                    updateCheckState()
                }
            }
            if (Result.status == Status.ERROR) {
                ToastUtils.showToast(Result.message)
                isRefresh = true
                refresh()
            }
            // The host's cart badge count is refreshed after every modify emission, but only
            // inside MainNetShopActivity.
            if (isMainNetShopActivity()) {
                upSkuCount()
            }
        }

        // Only statuses other than LOADING and SUCCESS have an effect here: they show the result
        // message.
        shopCartViewModel.cartSettleResult.observe(this) { Result ->
            when (Result.status) {
                Status.LOADING -> {
                }

                Status.SUCCESS -> {
                }

                else -> ToastUtils.showToast(Result.message)
            }
        }

        // On success the deleted ids are removed locally rather than by reloading. Manage mode
        // then resets all manage flags to match the new shape, while checkout mode recomputes the
        // total.
        shopCartViewModel.orderDelCartResult.observe(this) { Result ->

            if (Result.status == Status.SUCCESS) {
                if (isMultiDel) {
                    removeCartId(removeCardIdList)
                } else {
                    removeCartId(cartid)
                }

                if (isInManageMode) {
                    resetManageCheckStates()
                } else {
                    updateTotalPrice()
                    updateCheckState()
                }
                // In manage mode updateTotalPrice does not run, so the price text is cleared here
                // once no checkout ids remain.
                if (cartIds.size == 0) {
                    mTotalPrice = 0.0
                    binding.tvPayAmount.text = "合计:¥" + BigDecimalUtil.bigDecimaformatDouble(mTotalPrice)
                }
                // Deleting the last store leaves nothing to manage, so the screen falls back to
                // checkout mode.
                if (listOrderByShopBeans.isEmpty()) {
                    switchToNormalMode()
                }
                Log.e("Delete", "cartIds  Size====" + cartIds.size)
            }
            if (Result.status == Status.ERROR) {
                ToastUtils.showToast(Result.message)
            }
            if (isMainNetShopActivity()) {
                upSkuCount()
            }
        }

        shopCartViewModel.favSpuAddResult.observe(this) {
            it.doSuccessDataCanNull {
                SLog.i("addToFav", "add success")
            }
        }
    }

    /**
     * Removes the first item with this cartId and drops its store if that leaves it empty.
     * Returning right after the removal keeps either for-loop from advancing over a list it just
     * changed, which would throw ConcurrentModificationException.
     */
    private fun removeCartId(rmCartId: String) {
        cartIds.remove(rmCartId)
        for (store in listOrderByShopBeans) {
            for (item in store.items) {
                if (item.cartId == rmCartId) {
                    store.items.remove(item)
                    if (store.items.isEmpty()) {
                        listOrderByShopBeans.remove(store)
                    }
                    return
                }
            }
        }
    }

    /**
     * Removes every matching item in one pass and uses the iterator to drop stores while
     * iterating. A store is dropped only if this call removed something and left it empty. For
     * example, stores [a,b] and [c] with ids [b,c] become just [a].
     */
    private fun removeCartId(rmCartIds: List<String>) {
        cartIds.removeAll(rmCartIds)
        val storeIterator = listOrderByShopBeans.iterator()
        while (storeIterator.hasNext()) {
            val store = storeIterator.next()
            if (store.items.removeAll { rmCartIds.contains(it.cartId) } && store.items.isEmpty()) {
                storeIterator.remove()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        shopCartViewModel.getCartListsOrderByShop()
        shopCartViewModel.getCartsRecommendProducts()
    }

    /**
     * Two-column staggered grid with 8dp spacing supplied by the decoration.
     */
    private fun initRecyclerView() {
        binding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
        binding.recyclerView.addItemDecoration(
            CartGridSpaceItemDecoration(
                2,
                ViewUtil.dpToPxInt(requireContext(), 8)
            )
        )
        // Emits, for each store, a shop header model keyed by shopID, followed by one goods model
        // per item keyed by cartId. An empty list shows the empty-state model instead and hides
        // the manage button. Recommendation models follow outside manage mode only.
        binding.recyclerView.withModels {
            if (!firstLoading) {
                if (listOrderByShopBeans.isEmpty()) {
                    binding.tvManagement.visibility = View.GONE
                    baseEmptyData {
                        id("empty")
                        imgResId(R.drawable.bg_contract_empty)
                        hint("挑点喜欢的装进购物车")
                        gravity(Gravity.CENTER_HORIZONTAL)
                        hintColor(Color.parseColor("#999999"))
                        height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        backgoundColor(Color.parseColor("#F4F4F4"))
                    }
                } else {
                    binding.tvManagement.visibility = View.VISIBLE
                    listOrderByShopBeans.forEach { store ->

                        shopCartShop {

                            id(store.shopID)
                            shop(store)
                            onCheckedChange { isChecked ->
                                if (isInManageMode) {
                                    // Toggling a shop in manage mode overwrites every flag of that
                                    // store. It finds the store's flag list by its position in
                                    // listOrderByShopBeans.
                                    val modeList = listOfManagerCheckStates[listOrderByShopBeans.indexOf(store)]
                                    modeList.indices.forEach {
                                        modeList[it] = isChecked
                                    }
                                    updateCheckState()
                                } else {
                                    store.items.forEach { item ->
                                        item.isChecked = isChecked
                                    }
                                    updateTotalPrice()
                                    updateCheckState()
                                }
                            }
                            isManageMode(isInManageMode)
                            isManageChecked(if (isInManageMode) getShopCheck(listOfManagerCheckStates[listOrderByShopBeans.indexOf(store)]) else false)
                        }
                        store.items.forEach { item ->
                            shopCartGoods {
                                id(item.cartId)
                                goods(item)
                                // Only the item whose cartId matches the store's last item is
                                // marked last.
                                isLastGoods(item.cartId.contentEquals(store.items.last().cartId))
                                // A quantity change is sent only when the gate is open. The
                                // loading dialog stays up until the modify result's observer
                                // dismisses it.
                                onEditTextChanged { buyCount ->
                                    if (!isRefresh) {
                                        val cartId = item.cartId
                                        Log.e("cartId", "cartId===========$cartId")
                                        showLoadingDialog("数据加载中...")
                                        shopCartViewModel.getModifyCart(cartId, buyCount)
                                        isRefresh = true
                                    }
                                }
                                // Single-item delete records the id for the result observer. If
                                // requested, the product is first added to favorites. The cart is
                                // patched when the delete result arrives.
                                onGoodDelete { isFav ->
                                    cartid = item.cartId
                                    isMultiDel = false
                                    if (isFav) {
                                        shopCartViewModel.postMineFavSpuAdd(item.productId)
                                    }
                                    shopCartViewModel.orderDelCart(cartid)
                                }
                                onCheckedChange {
                                    if (isInManageMode) {
                                        val modeList = listOfManagerCheckStates[listOrderByShopBeans.indexOf(store)]
                                        val indexOfItem: Int = store.items.indexOf(item)
                                        modeList[indexOfItem] = it
                                        updateCheckState()
                                    } else {
                                        // updateTotalPrice rebuilds cartIds from the items'
                                        // isChecked flags.
                                        updateTotalPrice()
                                        updateCheckState()
                                    }
                                }
                                setIsRefresh {
                                    isRefresh = it
                                }
                                isManageMode(isInManageMode)
                                isManageChecked(if (isInManageMode) listOfManagerCheckStates[listOrderByShopBeans.indexOf(store)][store.items.indexOf(item)] else false)
                                // Opening one item's editor rebuilds the models, so every other
                                // item gets isEditMode false. Closing it only clears the field,
                                // with no rebuild.
                                onEditModeChange {
                                    if (it) {
                                        editingGoods = item
                                        binding.recyclerView.requestModelBuild()
                                    } else {
                                        editingGoods = null
                                    }
                                }
                                isEditMode(editingGoods?.cartId?.contentEquals(item.cartId) ?: false)
                            }
                        }
                    }
                }
                if (!isInManageMode) {
                    cartRecommendHeader {
                        id("recommend header")
                    }
                    listRecommendProducts.forEach {
                        shopCartRecommend {
                            id(it.productId)
                            product(it)
                        }
                    }
                }
            } else {
                firstLoading = false
            }
        }
    }

    private fun switchToNormalMode() {
        isInManageMode = false
        binding.tvManagement.text = "管理"
        binding.tvMoveToFav.visibility = View.GONE
        binding.tvDelete.visibility = View.GONE
        binding.tvPayAmount.visibility = View.VISIBLE
        binding.tvGotopay.visibility = View.VISIBLE
        // Leaving manage mode, updateTotalPrice rebuilds cartIds from isChecked.
        updateTotalPrice()
        updateCheckState()
    }

    /**
     * Entering manage mode starts with nothing selected, regardless of the checkout selection,
     * which stays on the items.
     */
    private fun switchToManageMode() {
        isInManageMode = true
        binding.tvManagement.text = "完成"
        binding.tvMoveToFav.visibility = View.VISIBLE
        binding.tvDelete.visibility = View.VISIBLE
        binding.tvPayAmount.visibility = View.GONE
        binding.tvGotopay.visibility = View.GONE
        resetManageCheckStates()
    }

    /**
     * Rebuilds the flag lists with the same shape as listOrderByShopBeans, all false. For example,
     * stores with 2 and 3 items give [[false,false],[false,false,false]].
     */
    private fun resetManageCheckStates() {
        listOfManagerCheckStates.clear()

        listOrderByShopBeans.forEach { item ->
            val list = ArrayList<Boolean>()
            item.items.forEach { _ ->
                list.add(false)
            }
            listOfManagerCheckStates.add(list)
        }
        updateCheckState()
    }

    private fun loadMore() {
        binding.refreshLayout.finishLoadMore()
    }

    private fun refresh() {
        // Asks the ViewModel for the cart again, then refreshes the host's badge count when hosted
        // in MainNetShopActivity.
        shopCartViewModel.getCartListsOrder()
        if (isMainNetShopActivity()) {
            upSkuCount()
        }
    }

    private fun isCheckGotoPay(list: List<String>?): Boolean {
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast("请选择需要结算的商品")
            return false
        }
        return true
    }

    /**
     * 转换为 JSON 格式
     */
    private fun conversionParameters(cartIds: List<String>, addrId: String?): String {
        // A null addrId returns an empty string instead of JSON.
        if (addrId == null) {
            return ""
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("addrId", addrId)
        val cartIdJSONArray = JsonArray()
        for (i in cartIds.indices) {
            cartIdJSONArray.add(cartIds[i])
        }
        jsonObject.add("cartIds", cartIdJSONArray)
        Log.e("jsonObject", "jsonObject==== $jsonObject")
        return jsonObject.toString()
    }

    /**
     * 店铺勾选状态
     */
    private fun getShopCheck(checkList: MutableList<Boolean>): Boolean {
        // A store counts as fully selected only if it has at least one flag and every flag is
        // true. An empty list gives false.
        if (checkList.isEmpty()) return false
        // 判断店铺是否全选
        for (i in checkList) {
            val b = i as Boolean
            if (b.not()) return false
        }
        return true
    }

    /**
     * 刷新 顶部购物车数量
     */
    private fun upSkuCount() {
        // Only called after isMainNetShopActivity is true, so the cast matches the host.
        val mainActivity = activity as MainNetShopActivity?
        mainActivity!!.getSkuCountData()
    }

    /**
     * 修改数量底层
     */
    private fun updateNewCount(modifyCartBean: ModifyCartBean) {
        // Updates only the first item with the returned cartId and stops there. If no item
        // matches, nothing changes.
        for (store in listOrderByShopBeans) {
            for (item in store.items) {
                if (item.cartId == modifyCartBean.cartId) {
                    item.buyCount = modifyCartBean.buyCount
                    return
                }
            }
        }
    }

    /**
     * 刷新 merchandise Total Price
     */
    fun updateTotalPrice() {
        // 合计价格
        mTotalPrice = 0.0
        // cartIds is rebuilt from scratch on every call, so it always mirrors the current
        // isChecked flags of the items still in the list.
        cartIds.clear()
        // 基础数量
        var count = 1
        var selCount = 0
        for (store in listOrderByShopBeans) {
            for (item in store.items) {
                // Only checked items count. For example, a checked item at 12.5 × 2 and another at
                // 3.0 × 1 give a total of 28.0, a selCount of 3 and the button text "去结算(3)". The
                // initial count of 1 is always overwritten before use.
                if (item.isChecked) {
                    count = item.buyCount
                    mTotalPrice += item.price * count
                    selCount += count
                    cartIds.add(item.cartId)
                }
            }
        }
        binding.tvPayAmount.text = "合计:¥" + BigDecimalUtil.bigDecimaformatDouble(mTotalPrice)
        binding.tvGotopay.text = "去结算($selCount)"
    }

    /**
     * 刷整体 购物车勾选状态 , 按钮 底层
     */
    fun updateCheckState() {
        // 刷新列表状态
        binding.recyclerView.requestModelBuild()
        // 刷新全选按钮
        var fag = true
        // An empty cart leaves select-all unchecked. Otherwise one unselected entry clears it. The
        // break only leaves the inner loop, but the flag stays false. In manage mode a store with
        // no flags adds nothing, so it does not clear the box.
        if (listOrderByShopBeans.isEmpty()) {
            fag = false
        } else {
            if (isInManageMode) {
                for (item in listOfManagerCheckStates) {
                    for (bl in item) {
                        if (!bl) {
                            fag = false
                            break
                        }
                    }
                }
            } else {
                for (store in listOrderByShopBeans) {
                    for (item in store.items) {
                        if (!item.isChecked) {
                            fag = false
                            break
                        }
                    }
                }
            }
        }
        binding.cbAll.isChecked = fag
    }
}
