/*
 * Declares the chained setters for a like-user list model, each returning the builder so calls can
 * follow one another: ids, layout, span size, the DynamicLikeUser to show, and optional bind,
 * unbind and visibility listeners. The @EpoxyBuildScope marker limits which builder's methods are
 * reachable inside nested Kotlin build blocks.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate `com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicLikeUserModel` by Epoxy.
 */
@EpoxyBuildScope
public interface DynamicLikeUserModelBuilder {
  /**
   * Six id overloads accept numbers, char-sequence keys or combinations of the two, so a caller
   * can derive the row id from whatever identifies the user.
   */
  DynamicLikeUserModelBuilder id(long id);

  DynamicLikeUserModelBuilder id(@Nullable Number... ids);

  DynamicLikeUserModelBuilder id(long id1, long id2);

  DynamicLikeUserModelBuilder id(@Nullable CharSequence key);

  DynamicLikeUserModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... keys);

  DynamicLikeUserModelBuilder id(@Nullable CharSequence key, long id);

  DynamicLikeUserModelBuilder layout(@LayoutRes int layoutRes);

  DynamicLikeUserModelBuilder spanSizeOverride(@Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  DynamicLikeUserModelBuilder user(com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser user);

  /**
   * The listeners are typed to DynamicLikeUserModel_ and ViewBindingHolder, so a callback receives
   * the model and its holder without casting.
   */
  DynamicLikeUserModelBuilder onBind(
      OnModelBoundListener<DynamicLikeUserModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelBoundListener);

  DynamicLikeUserModelBuilder onUnbind(
      OnModelUnboundListener<DynamicLikeUserModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelUnboundListener);

  DynamicLikeUserModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicLikeUserModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityStateChangedListener);

  DynamicLikeUserModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicLikeUserModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityChangedListener);
}
