/*
 * Lists the chainable setters for a row that shows one GroupMutedUser with an unmute callback. It
 * also offers the usual identity, layout, listener and span-size options. Each setter returns the
 * builder, so calls can be chained in any order.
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
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;
import com.calridex.weihelite.model.GroupMutedUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Builder interface for {@link MutedUserModel}
 */
@EpoxyBuildScope
public interface MutedUserModelBuilder {

    MutedUserModelBuilder groupUser(GroupMutedUser groupMutedUser);

    /**
     * The callback is handed the row's GroupMutedUser, so one handler can serve every row without
     * capturing the user itself.
     */
    MutedUserModelBuilder unMuteClick(Function1<? super GroupMutedUser, Unit> unMuteClick);

    MutedUserModelBuilder id(long id);

    MutedUserModelBuilder id(long id, long secondaryId);

    MutedUserModelBuilder id(@Nullable CharSequence id);

    MutedUserModelBuilder id(@Nullable CharSequence id, long secondaryId);

    MutedUserModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... secondaryIds);

    /**
     * Accepts a variable number of values that together form the row's identity for diffing.
     */
    MutedUserModelBuilder id(@Nullable Number... ids);

    MutedUserModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Listener types name MutedUserModel_ and ViewBindingHolder, so a handler receives the
     * concrete model and its holder.
     */
    MutedUserModelBuilder onBind(OnModelBoundListener<MutedUserModel_, ViewBindingHolder> onModelBoundListener);

    MutedUserModelBuilder onUnbind(OnModelUnboundListener<MutedUserModel_, ViewBindingHolder> onModelUnboundListener);

    MutedUserModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MutedUserModel_, ViewBindingHolder> onModelVisibilityChangedListener);

    MutedUserModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MutedUserModel_, ViewBindingHolder> onModelVisibilityStateChangedListener);

    /**
     * Passing null means no span override is applied to this row.
     */
    MutedUserModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
