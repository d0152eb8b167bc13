/*
 * Supplies a ViewModelStore by calling ownerProducer on every invoke and returning that owner's
 * store, so the owner is looked up only when the store is requested.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
