/*
 * Implements a DiscoveryActionItemModel as a list row, adding chainable setters, lifecycle and
 * visibility listener hooks, and checks for changes made after the row was added. Each setter that
 * stores a value calls onMutation before writing it, so Epoxy can refuse changes to a model that
 * is already in a controller. addTo records the model's state. handlePreBind and handlePostBind
 * then check that this state still matches, and the stored listeners are called from the bind,
 * unbind and visibility callbacks. equals and hashCode decide when Epoxy's diff treats two builds
 * of the row as the same, and toString reports the action.
 */
package com.calridex.weihelite.ui.listmodel;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryAction;
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DiscoveryActionItemModel_ extends DiscoveryActionItemModel implements GeneratedModel<ViewBindingHolder>, DiscoveryActionItemModelBuilder {
    /**
     * The four listeners are optional, and null means no callback. equals and hashCode look only
     * at whether each listener is set.
     */
    private OnModelBoundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The base addTo puts the model into the controller. addWithDebugValidation then records
        // the model's state at that point, and the later onMutation and validate calls compare
        // against it.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public Function1<? super DiscoveryAction, Unit> actionClick() {
        return this.actionClick;
    }

    @Override
    public DiscoveryActionItemModel_ actionClick(Function1<? super DiscoveryAction, Unit> actionClick) {
        // Calling onMutation first lets Epoxy reject a change to an already added model before the
        // field is touched.
        onMutation();
        this.actionClick = actionClick;
        return this;
    }

    public DiscoveryAction discoveryAction() {
        return this.discoveryAction;
    }

    @Override
    public DiscoveryActionItemModel_ discoveryAction(DiscoveryAction discoveryAction) {
        onMutation();
        this.discoveryAction = discoveryAction;
        return this;
    }

    @Override
    public void handlePostBind(ViewBindingHolder object, int position) {
        // The listener is copied to a local so that the null check and the call use the same
        // reference.
        OnModelBoundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelBoundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        // This check runs after the listener, so a listener that alters the model during bind is
        // caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ViewBindingHolder object, int position) {
        // Checks that nothing changed the model between addTo and the start of binding. Neither
        // holder is used.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public DiscoveryActionItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ onBind(OnModelBoundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ onUnbind(OnModelUnboundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ reset() {
        // Clears all four listeners and both row fields before the base reset, so a reused model
        // starts with no callbacks and no action.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.discoveryAction = null;
        this.actionClick = null;
        super.reset();
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }


    @Override
    public void unbind(ViewBindingHolder holder) {
        // The base unbind runs before the unbind listener, so the listener is called after the
        // model's own unbind step.
        super.unbind(holder);
        OnModelUnboundListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelUnboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // This layout is used whenever layout(int) has not been called.
        return R.layout.item_discovery_action;
    }

    @Override
    public DiscoveryActionItemModel_ id(long id) {
        // Each id overload only delegates and returns this, which keeps the chain typed as
        // DiscoveryActionItemModel_ rather than the base model.
        super.id(id);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ id(long id, long secondaryId) {
        super.id(id, secondaryId);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ id(@Nullable CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ id(@Nullable CharSequence id, @Nullable CharSequence... secondaryIds) {
        super.id(id, secondaryIds);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ id(@Nullable CharSequence id, long secondaryId) {
        super.id(id, secondaryId);
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ViewBindingHolder viewBindingHolder) {
        // The visibility listener is told first, and then the base model handles the same event.
        OnModelVisibilityChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, viewBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, viewBindingHolder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder viewBindingHolder) {
        // As with the percentage callback, the listener runs before the base handling of the state
        // change.
        OnModelVisibilityStateChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, viewBindingHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, viewBindingHolder);
    }

    @Override
    public DiscoveryActionItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DiscoveryActionItemModel_, ViewBindingHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public DiscoveryActionItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public String toString() {
        // Only discoveryAction is printed here, and the base class text is appended after it.
        return "DiscoveryActionItemModel_{discoveryAction=" + this.discoveryAction + "}" + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscoveryActionItemModel_)) {
            return false;
        }
        // The base equals is checked first, which covers whatever state the base model holds.
        if (!super.equals(obj)) {
            return false;
        }
        DiscoveryActionItemModel_ discoveryActionItemModel_ = (DiscoveryActionItemModel_) obj;
        // A listener counts only by whether it is set, so replacing one listener instance with
        // another leaves two models equal. discoveryAction and actionClick, by contrast, go
        // through their own equals.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (discoveryActionItemModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (discoveryActionItemModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (discoveryActionItemModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (discoveryActionItemModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        DiscoveryAction discoveryAction = this.discoveryAction;
        // Null-safe comparison: two nulls match, but a null and a non-null value do not.
        if (discoveryAction == null ? discoveryActionItemModel_.discoveryAction != null : !discoveryAction.equals(discoveryActionItemModel_.discoveryAction)) {
            return false;
        }
        Function1<? super DiscoveryAction, Unit> actionClick = this.actionClick;
        if (actionClick == null ? discoveryActionItemModel_.actionClick != null : !actionClick.equals(discoveryActionItemModel_.actionClick)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals, since each listener adds only 1 or 0 before the next multiplication by
        // 31. Traced through, the bound listener's 1 is multiplied by 31 five times and adds
        // 28629151. The visibility-changed listener's 1 is multiplied twice and adds 961. Larger
        // sums wrap on int overflow.
        int hashCode = ((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        DiscoveryAction discoveryAction = this.discoveryAction;
        // A null action contributes 0, so a null action and an action whose hash is 0 hash alike,
        // while equals still tells them apart.
        int hashCode2 = (hashCode + (discoveryAction != null ? discoveryAction.hashCode() : 0)) * 31;
        Function1<? super DiscoveryAction, Unit> actionClick = this.actionClick;
        return hashCode2 + (actionClick != null ? actionClick.hashCode() : 0);
    }
}
