/*
 * Three Epoxy controller shortcuts, for the address, bottom select list and product security
 * models. Each one creates the generated model, runs the caller's builder block on it and adds the
 * model to the controller.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dialog

import com.airbnb.epoxy.EpoxyController

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.address(modelInitializer: AddressModelBuilder.() -> Unit)
        = add(AddressModel_().apply(modelInitializer))

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.bottomSelectList(modelInitializer: BottomSelectListModelBuilder.() -> Unit)
        = add(BottomSelectListModel_().apply(modelInitializer))

@Suppress("UNCHECKED_CAST")
inline fun EpoxyController.productSecurity(modelInitializer: ProductSecurityModelBuilder.() -> Unit)
        = add(ProductSecurityModel_().apply(modelInitializer))
