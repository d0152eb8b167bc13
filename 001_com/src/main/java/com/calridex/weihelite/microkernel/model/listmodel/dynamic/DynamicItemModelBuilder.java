/*
 * Lists the chainable setters for a plain dynamic list item. It matches the image-item builder
 * member for member but is typed on DynamicItemModel_. Every method stores one value and returns
 * the same builder type for chaining. The values are the DynamicData, five click callbacks without
 * a nullability mark, a nullable delete callback, the id, the layout, a span-size override and
 * four lifecycle listeners.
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
public interface DynamicItemModelBuilder {
  DynamicItemModelBuilder commentClick(Function1<? super DynamicData, Unit> commentClick);

  DynamicItemModelBuilder deleteClick(@Nullable Function1<? super DynamicData, Unit> deleteClick);

  DynamicItemModelBuilder dynamicData(DynamicData dynamicData);

  /**
   * Of the id forms, a single long is used directly. Two longs, a key with a long, several keys or
   * several numbers are folded into one long id by the base model.
   */
  DynamicItemModelBuilder id(long id);

  DynamicItemModelBuilder id(long id1, long id2);

  DynamicItemModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  DynamicItemModelBuilder id(@androidx.annotation.Nullable CharSequence key1, long id2);

  DynamicItemModelBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  DynamicItemModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * layout replaces the model's default layout resource for this item.
   */
  DynamicItemModelBuilder layout(@LayoutRes int layoutRes);

  DynamicItemModelBuilder likeClick(Function1<? super DynamicData, Unit> likeClick);

  DynamicItemModelBuilder onBind(
      OnModelBoundListener<DynamicItemModel_, ViewBindingHolder> listener);

  DynamicItemModelBuilder onUnbind(
      OnModelUnboundListener<DynamicItemModel_, ViewBindingHolder> listener);

  DynamicItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicItemModel_, ViewBindingHolder> listener);

  DynamicItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicItemModel_, ViewBindingHolder> listener);

  DynamicItemModelBuilder openDetail(Function1<? super DynamicData, Unit> openDetail);

  DynamicItemModelBuilder rewardClick(Function1<? super DynamicData, Unit> rewardClick);

  /**
   * Passing null to spanSizeOverride leaves the span size to the model's own default.
   */
  DynamicItemModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  DynamicItemModelBuilder uninterestedClick(Function1<? super DynamicData, Unit> uninterestedClick);
}
