/*
 * Declares the chained-setter interface through which Kotlin and Java code set up an ad item model
 * inside an Epoxy build. It covers the item id, the host activity, the dynamic data, the item
 * position, an ad-loaded callback, the layout, lifecycle listeners and span size. Every method
 * returns the builder so that calls can be chained. DynamicADModel_ implements the interface.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData;
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * EpoxyBuildScope marks this as a Kotlin DSL scope, so a nested builder lambda cannot call an
 * outer builder's methods implicitly.
 */
@EpoxyBuildScope
public interface DynamicADModelBuilder {
  /**
   * The id overloads all set the single model id Epoxy uses to match rows across rebuilds, taken
   * from numbers, strings or a mix of both.
   */
  DynamicADModelBuilder id(long id);

  DynamicADModelBuilder id(long id1, long id2);

  DynamicADModelBuilder id(@Nullable CharSequence key);

  DynamicADModelBuilder id(@Nullable CharSequence key, long id);

  DynamicADModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  DynamicADModelBuilder id(@Nullable Number... ids);

  DynamicADModelBuilder hostActivity(FragmentActivity hostActivity);

  DynamicADModelBuilder dynamicData(DynamicData dynamicData);

  DynamicADModelBuilder itemPosition(int itemPosition);

  /**
   * Receives the loaded ad data object; what the model does with it is up to its implementation.
   */
  DynamicADModelBuilder adLoaded(Function1<? super RecyclerAdData, Unit> adLoaded);

  DynamicADModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The listener types name DynamicADModel_, so callbacks get the concrete model back.
   */
  DynamicADModelBuilder onBind(OnModelBoundListener<DynamicADModel_, ViewBindingHolder> onModelBoundListener);

  DynamicADModelBuilder onUnbind(OnModelUnboundListener<DynamicADModel_, ViewBindingHolder> onModelUnboundListener);

  DynamicADModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityStateChangedListener);

  DynamicADModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityChangedListener);

  DynamicADModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
