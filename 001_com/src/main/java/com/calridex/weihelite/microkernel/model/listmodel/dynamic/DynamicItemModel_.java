/*
 * Builds one dynamic-feed row as an Epoxy list model, bound through a ViewBindingHolder with
 * item_dynamic_content_3_1 as the default layout. Callers chain the setters to supply the
 * DynamicData and its click callbacks, then add the model to an EpoxyController. Each setter calls
 * onMutation first, so all configuration must happen before addTo. While binding, the model checks
 * that its state still matches what was recorded when it was added, and passes bind, unbind and
 * visibility events on to optional listeners. equals and hashCode cover the same fields, which
 * lets Epoxy's diffing decide whether a row must be rebound.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public class DynamicItemModel_ extends DynamicItemModel implements GeneratedModel<com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder>, DynamicItemModelBuilder {
  /**
   * Optional lifecycle listeners, set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; each stays null until set, reset clears it, and equality looks only at
   * whether it is present.
   */
  private OnModelBoundListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the parent adds the model, its current state is recorded so the checks in
    // handlePreBind and handlePostBind can detect a later change.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder object,
      final int position) {
    // Fails with this message if a setter changed the model after addTo, because the diff already
    // computed for the controller would then describe a different model.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder object,
      int position) {
    // The bound listener runs before the check below, so a listener that mutates the model during
    // binding is caught too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder object) {
    // The unbound listener is told only after the parent's unbind has run.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder object) {
    // The listener is notified before the parent's handler, the opposite order from unbind; the
    // same holds for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth,
      com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public DynamicItemModel_ dynamicData(DynamicData dynamicData) {
    // onMutation runs before the assignment, so a change to a model that is already added is
    // rejected rather than silently applied; every setter in this class follows the same order.
    onMutation();
    this.dynamicData = dynamicData;
    return this;
  }

  public DynamicData dynamicData() {
    return dynamicData;
  }

  @Override
  public DynamicItemModel_ deleteClick(@Nullable Function1<? super DynamicData, Unit> deleteClick) {
    onMutation();
    // The delete callback is kept through the parent's setter and getter rather than a field here,
    // and reset, equals and hashCode reach it the same way.
    super.setDeleteClick(deleteClick);
    return this;
  }

  @Nullable
  public Function1<? super DynamicData, Unit> deleteClick() {
    return super.getDeleteClick();
  }

  @Override
  public DynamicItemModel_ likeClick(Function1<? super DynamicData, Unit> likeClick) {
    onMutation();
    this.likeClick = likeClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> likeClick() {
    return likeClick;
  }

  @Override
  public DynamicItemModel_ rewardClick(Function1<? super DynamicData, Unit> rewardClick) {
    onMutation();
    this.rewardClick = rewardClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> rewardClick() {
    return rewardClick;
  }

  @Override
  public DynamicItemModel_ commentClick(Function1<? super DynamicData, Unit> commentClick) {
    onMutation();
    this.commentClick = commentClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> commentClick() {
    return commentClick;
  }

  @Override
  public DynamicItemModel_ uninterestedClick(Function1<? super DynamicData, Unit> uninterestedClick) {
    onMutation();
    this.uninterestedClick = uninterestedClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> uninterestedClick() {
    return uninterestedClick;
  }

  @Override
  public DynamicItemModel_ openDetail(Function1<? super DynamicData, Unit> openDetail) {
    onMutation();
    this.openDetail = openDetail;
    return this;
  }

  public Function1<? super DynamicData, Unit> openDetail() {
    return openDetail;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Layout used whenever no layout() call overrides it.
    return com.calridex.weihelite.R.layout.item_dynamic_content_3_1;
  }

  @Override
  public DynamicItemModel_ onBind(
      OnModelBoundListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelBoundListener) {
    // Replacing a listener also counts as a mutation, so listeners must be set before the model is
    // added, like the data.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public DynamicItemModel_ onUnbind(
      OnModelUnboundListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public DynamicItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public DynamicItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicItemModel_, com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public DynamicItemModel_ layout(@LayoutRes int layoutRes) {
    // The overrides from layout down to the id overloads only delegate to the parent and return
    // this, so the chain keeps this class's type and can continue with the item-specific setters.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DynamicItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DynamicItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DynamicItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DynamicItemModel_ spanSizeOverride(@androidx.annotation.Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DynamicItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DynamicItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DynamicItemModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DynamicItemModel_ id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public DynamicItemModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DynamicItemModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DynamicItemModel_ reset() {
    // Every listener, the data and every callback are returned to null, the delete callback
    // through the parent's setter, before the parent resets its own state, so a reset model can be
    // refilled from scratch.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    dynamicData = null;
    likeClick = null;
    rewardClick = null;
    commentClick = null;
    uninterestedClick = null;
    openDetail = null;
    super.setDeleteClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DynamicItemModel_ that = (DynamicItemModel_) o;
    // Listeners compare by presence only: two models holding different non-null bound listeners
    // are equal here, so swapping one listener for another does not by itself make Epoxy rebind
    // the row.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Data and callbacks are compared with their own equals, so whether a newly created callback
    // marks the model as changed depends on that object's equals.
    if (dynamicData != null ? !dynamicData.equals(that.dynamicData) : that.dynamicData != null) {
      return false;
    }
    if (likeClick != null ? !likeClick.equals(that.likeClick) : that.likeClick != null) {
      return false;
    }
    if (rewardClick != null ? !rewardClick.equals(that.rewardClick) : that.rewardClick != null) {
      return false;
    }
    if (commentClick != null ? !commentClick.equals(that.commentClick) : that.commentClick != null) {
      return false;
    }
    if (uninterestedClick != null ? !uninterestedClick.equals(that.uninterestedClick) : that.uninterestedClick != null) {
      return false;
    }
    if (openDetail != null ? !openDetail.equals(that.openDetail) : that.openDetail != null) {
      return false;
    }
    if (getDeleteClick() != null ? !getDeleteClick().equals(that.getDeleteClick()) : that.getDeleteClick() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, mirroring equals; with super hash h and the bound
    // listener set, this step gives 31 * h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (dynamicData != null ? dynamicData.hashCode() : 0);
    result = 31 * result + (likeClick != null ? likeClick.hashCode() : 0);
    result = 31 * result + (rewardClick != null ? rewardClick.hashCode() : 0);
    result = 31 * result + (commentClick != null ? commentClick.hashCode() : 0);
    result = 31 * result + (uninterestedClick != null ? uninterestedClick.hashCode() : 0);
    result = 31 * result + (openDetail != null ? openDetail.hashCode() : 0);
    result = 31 * result + (getDeleteClick() != null ? getDeleteClick().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only dynamicData is printed, followed by the parent's string; callbacks and listeners are
    // left out.
    return "DynamicItemModel_{"
        + "dynamicData=" + dynamicData
        + "}"
        + super.toString();
  }
}
