/*
 * Declares the chainable setters for a list item built around one DynamicData. Each call takes one
 * value and returns the builder, so calls can be strung together: the data, a click callback, an
 * id, a layout, a span override or a lifecycle listener. DynamicImageItemModel_ in this document
 * implements it and stores each value on the model. The @EpoxyBuildScope marker limits which
 * builder's members can be called implicitly inside nested Kotlin builder lambdas.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData;
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

@EpoxyBuildScope
public interface DynamicImageItemModelBuilder {
  DynamicImageItemModelBuilder commentClick(Function1<? super DynamicData, Unit> commentClick);

  DynamicImageItemModelBuilder deleteClick(@Nullable Function1<? super DynamicData, Unit> deleteClick);

  DynamicImageItemModelBuilder dynamicData(DynamicData dynamicData);

  /**
   * Every id overload sets the single model id that Epoxy uses to match items across rebuilds. The
   * multi-argument forms fold several numbers or keys into that one id.
   */
  DynamicImageItemModelBuilder id(long id);

  DynamicImageItemModelBuilder id(long id1, long id2);

  DynamicImageItemModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  DynamicImageItemModelBuilder id(@androidx.annotation.Nullable CharSequence key1, long id2);

  DynamicImageItemModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  DynamicImageItemModelBuilder id(@androidx.annotation.Nullable Number... ids);

  DynamicImageItemModelBuilder layout(@LayoutRes int layoutRes);

  DynamicImageItemModelBuilder likeClick(Function1<? super DynamicData, Unit> likeClick);

  /**
   * The lifecycle listeners are typed on DynamicImageItemModel_, so a callback gets the concrete
   * model together with its ViewBindingHolder.
   */
  DynamicImageItemModelBuilder onBind(
      OnModelBoundListener<DynamicImageItemModel_, ViewBindingHolder> listener);

  DynamicImageItemModelBuilder onUnbind(
      OnModelUnboundListener<DynamicImageItemModel_, ViewBindingHolder> listener);

  DynamicImageItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicImageItemModel_, ViewBindingHolder> listener);

  DynamicImageItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicImageItemModel_, ViewBindingHolder> listener);

  DynamicImageItemModelBuilder openDetail(Function1<? super DynamicData, Unit> openDetail);

  DynamicImageItemModelBuilder rewardClick(Function1<? super DynamicData, Unit> rewardClick);

  DynamicImageItemModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  DynamicImageItemModelBuilder uninterestedClick(Function1<? super DynamicData, Unit> uninterestedClick);
}
