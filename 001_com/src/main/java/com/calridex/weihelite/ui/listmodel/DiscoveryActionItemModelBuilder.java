/*
 * Declares the chainable setters for a list row that shows one DiscoveryAction. The options are
 * the action itself, a click callback that receives that action, an identity through several id
 * overloads, the layout, lifecycle and visibility listeners, and the span size. Every setter
 * returns the builder, so calls can be chained in any order inside an Epoxy build block.
 */
package com.calridex.weihelite.ui.listmodel;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryAction;
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@EpoxyBuildScope
public interface DiscoveryActionItemModelBuilder {

    /**
     * The callback receives the clicked DiscoveryAction and returns Unit, so a Kotlin lambda can
     * be passed as it stands.
     */
    DiscoveryActionItemModelBuilder actionClick(Function1<? super DiscoveryAction, Unit> actionClick);

    DiscoveryActionItemModelBuilder discoveryAction(DiscoveryAction discoveryAction);

    /**
     * The id gives the row its identity when Epoxy diffs the list. The overloads with a secondary
     * value or varargs combine several parts into one id, so rows that share a primary value can
     * still be told apart.
     */
    DiscoveryActionItemModelBuilder id(long id);

    DiscoveryActionItemModelBuilder id(long id, long secondaryId);

    DiscoveryActionItemModelBuilder id(@Nullable CharSequence id);

    DiscoveryActionItemModelBuilder id(@Nullable CharSequence id, long secondaryId);

    DiscoveryActionItemModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... secondaryIds);

    DiscoveryActionItemModelBuilder id(@Nullable Number... ids);

    DiscoveryActionItemModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Listeners are typed to DiscoveryActionItemModel_ and ViewBindingHolder, so a handler
     * receives the concrete model and its holder without casting.
     */
    DiscoveryActionItemModelBuilder onBind(OnModelBoundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelBoundListener);

    DiscoveryActionItemModelBuilder onUnbind(OnModelUnboundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelUnboundListener);

    DiscoveryActionItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityChangedListener);

    DiscoveryActionItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener);

    DiscoveryActionItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
