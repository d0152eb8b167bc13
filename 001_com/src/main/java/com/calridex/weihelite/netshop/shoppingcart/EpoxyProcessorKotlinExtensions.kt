/*
 * Gives an EpoxyController a shorthand for each of the four shopping-cart models. Each function
 * makes a new model, applies the builder lambda to it and adds it, so the models appear in call
 * order.
 */
package com.calridex.weihelite.netshop.shoppingcart

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.cartRecommendHeader(modelInitializer: CartRecommendHeaderModelBuilder.() -> Unit) {
  add(CartRecommendHeaderModel_().apply(modelInitializer))
}

inline fun EpoxyController.shopCartGoods(modelInitializer: ShopCartGoodsModelBuilder.() -> Unit) {
  add(ShopCartGoodsModel_().apply(modelInitializer))
}

inline fun EpoxyController.shopCartRecommend(modelInitializer: ShopCartRecommendModelBuilder.() -> Unit) {
  add(ShopCartRecommendModel_().apply(modelInitializer))
}

inline fun EpoxyController.shopCartShop(modelInitializer: ShopCartShopModelBuilder.() -> Unit) {
  add(ShopCartShopModel_().apply(modelInitializer))
}
