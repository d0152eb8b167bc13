/*
 * Cart screen requests. Every call goes through post, which builds signed form parameters and
 * wraps the service call, then hands the resulting LiveData to the matching result holder. Single
 * and multiple deletes share one holder, as do single and multiple favourite adds.
 */
package com.calridex.weihelite.viewmodel.shopviewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.shop.CardListOrderShopBean
import com.calridex.weihelite.microkernel.model.api.shop.CartSettleBean
import com.calridex.weihelite.microkernel.model.api.shop.ModifyCartBean
import com.calridex.weihelite.microkernel.model.api.shophome.ProductsBean
import com.calridex.weihelite.microkernel.net.service.ShopCartService
import com.calridex.weihelite.microkernel.net.service.ShopGoodsConcernedService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManager
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import com.calridex.weihelite.utils.SingleSourceLiveData
import okhttp3.RequestBody

/** The shopping cart: goods grouped by shop, recommendations, count changes, removal, favourites. */
class ShopCartViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both services come from the client of HttpClientManager's instance for this application.
     */
    private val client = HttpClientManager.getInstance(application).client
    private val cartService = client.createService(ShopCartService::class.java)
    private val favService = client.createService(ShopGoodsConcernedService::class.java)

    val cartsListOrderByShopResult = SingleSourceLiveData<Resource<List<CardListOrderShopBean>>>()
    val cartsRecommendProductsResult = SingleSourceLiveData<Resource<List<ProductsBean>>>()
    val modifyCartResult = SingleSourceLiveData<Resource<ModifyCartBean>>()
    val cartSettleResult = SingleSourceLiveData<Resource<CartSettleBean>>()
    val orderDelCartResult = SingleSourceLiveData<Resource<Void>>()
    val favSpuAddResult = SingleSourceLiveData<Resource<Void>>()

    /** A form post signed from the params that form its body. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> post(params: Map<String, String>, call: (Map<String, String>, RequestBody) -> LiveData<out MicroResult<*>>): LiveData<Resource<T>> =
        object : NetworkMicroOnlyResource<T, MicroResult<T>>() {
            // The same params map produces both the header map from
            // EncryptUtil.getEncryptHeaderMap and the form body, so header and body always cover
            // the same fields. The cast is unchecked because the service methods declare
            // MicroResult<*>.
            override fun createCall(): LiveData<MicroResult<T>> =
                call(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params)) as LiveData<MicroResult<T>>
        }.asLiveData()

    /**
     * Empty params still go through the header map and produce an empty form body.
     */
    fun getCartListsOrderByShop() = cartsListOrderByShopResult.setSource(post(emptyMap(), cartService::cartsListOrderByShop))

    /** Reloads the cart, grouped by shop as the page shows it. */
    fun getCartListsOrder() = getCartListsOrderByShop()

    fun getCartsRecommendProducts() = cartsRecommendProductsResult.setSource(post(emptyMap(), cartService::cartsRecommendProducts))

    /**
     * buyCount is passed as a string because the form carries only strings.
     */
    fun getModifyCart(cartId: String, buyCount: String) =
        modifyCartResult.setSource(post(mapOf("cartId" to cartId, "buyCount" to buyCount), cartService::modifyCart))

    /**
     * Shares orderDelCartResult with orderDelCartMulti, so one observer covers both.
     */
    fun orderDelCart(cartId: String) = orderDelCartResult.setSource(post(mapOf("cartId" to cartId), cartService::orderDelCart))

    /**
     * IDs are comma-joined: ["a", "b"] becomes "a,b", and an empty list sends an empty string.
     */
    fun orderDelCartMulti(cartIds: List<String>) =
        orderDelCartResult.setSource(post(mapOf("cartIds" to cartIds.joinToString(",")), cartService::deleteCartMulti))

    fun postMineFavSpuAdd(productId: String) = favSpuAddResult.setSource(post(mapOf("productId" to productId), favService::postMineFavSpuAdd))

    /**
     * Joins the IDs with commas like orderDelCartMulti; results land in favSpuAddResult, as with
     * the single add.
     */
    fun postMineFavSpuAddMulti(productIds: List<String>) =
        favSpuAddResult.setSource(post(mapOf("productIds" to productIds.joinToString(",")), favService::postMineFavSpuAddMulti))
}
