/*
 * Holds one DynamicData list entry for Epoxy. The chained setters from
 * DynamicImageItemModelBuilder store the data and the click callbacks on the model and return it,
 * each calling onMutation first. Four lifecycle listeners are kept here and fired from the bind,
 * unbind and visibility hooks alongside the base behaviour. equals and hashCode cover the data,
 * the callbacks and whether each listener is set; the controller diffs models with them, and the
 * pre- and post-bind checks compare hashes to catch edits made after the model was added. reset
 * clears all of it.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData;
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link com.airbnb.epoxy.EpoxyModel} which uses a view binding.<br>
 */
public class DynamicImageItemModel_ extends DynamicImageItemModel
    implements GeneratedModel<ViewBindingHolder>, DynamicImageItemModelBuilder {
  /**
   * These optional lifecycle listeners stay null until they are set through onBind, onUnbind,
   * onVisibilityStateChanged and onVisibilityChanged. Each hook below checks for null before
   * calling them.
   */
  private OnModelBoundListener<DynamicImageItemModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DynamicImageItemModel_, ViewBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DynamicImageItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DynamicImageItemModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DynamicImageItemModel_() {
  }

  /**
   * Adds the model to the controller, then addWithDebugValidation records the current state so
   * that later changes can be caught by the bind-time checks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding. The check compares the model's present hash with the one taken when it
   * was added, and throws with this message if they differ, which catches edits made after addTo.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ViewBindingHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs first and the check after it. A listener that changes the model's
   * compared fields during bind therefore makes the check fail.
   */
  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation comes before the assignment so that Epoxy can reject a change to a model already
   * added to a controller. The same pattern guards every setter here.
   */
  @Override
  public DynamicImageItemModel_ onBind(
      OnModelBoundListener<DynamicImageItemModel_, ViewBindingHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind work finishes before the unbound listener is told. This is the reverse of the
   * visibility hooks, which notify their listener first.
   */
  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DynamicImageItemModel_ onUnbind(
      OnModelUnboundListener<DynamicImageItemModel_, ViewBindingHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DynamicImageItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicImageItemModel_, ViewBindingHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener receives the model and holder ahead of the measured values, an argument order
   * that differs from this method's own.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DynamicImageItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicImageItemModel_, ViewBindingHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Setting dynamicData changes equals and hashCode, so the controller sees a model with new data
   * as changed and rebinds it.
   */
  @Override
  public DynamicImageItemModel_ dynamicData(DynamicData dynamicData) {
    onMutation();
    this.dynamicData = dynamicData;
    return this;
  }

  public DynamicData dynamicData() {
    return dynamicData;
  }

  @Override
  public DynamicImageItemModel_ likeClick(Function1<? super DynamicData, Unit> likeClick) {
    onMutation();
    this.likeClick = likeClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> likeClick() {
    return likeClick;
  }

  @Override
  public DynamicImageItemModel_ rewardClick(Function1<? super DynamicData, Unit> rewardClick) {
    onMutation();
    this.rewardClick = rewardClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> rewardClick() {
    return rewardClick;
  }

  @Override
  public DynamicImageItemModel_ commentClick(Function1<? super DynamicData, Unit> commentClick) {
    onMutation();
    this.commentClick = commentClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> commentClick() {
    return commentClick;
  }

  @Override
  public DynamicImageItemModel_ uninterestedClick(Function1<? super DynamicData, Unit> uninterestedClick) {
    onMutation();
    this.uninterestedClick = uninterestedClick;
    return this;
  }

  public Function1<? super DynamicData, Unit> uninterestedClick() {
    return uninterestedClick;
  }

  @Override
  public DynamicImageItemModel_ openDetail(Function1<? super DynamicData, Unit> openDetail) {
    onMutation();
    this.openDetail = openDetail;
    return this;
  }

  public Function1<? super DynamicData, Unit> openDetail() {
    return openDetail;
  }

  /**
   * Unlike the other callbacks, the delete callback is not assigned to a field here. It is written
   * and read through the superclass setDeleteClick and getDeleteClick, and it may be null.
   */
  @Override
  public DynamicImageItemModel_ deleteClick(@Nullable Function1<? super DynamicData, Unit> deleteClick) {
    onMutation();
    super.setDeleteClick(deleteClick);
    return this;
  }

  @Nullable
  public Function1<? super DynamicData, Unit> deleteClick() {
    return super.getDeleteClick();
  }

  /**
   * Each id overload hands the value to the base model. It only returns this, typed as
   * DynamicImageItemModel_, so that chains keep the concrete type.
   */
  @Override
  public DynamicImageItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DynamicImageItemModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DynamicImageItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DynamicImageItemModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DynamicImageItemModel_ id(@androidx.annotation.Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public DynamicImageItemModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  /**
   * layout overrides getDefaultLayout for this model. If layout is never called, the layout from
   * getDefaultLayout is used.
   */
  @Override
  public DynamicImageItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DynamicImageItemModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show, show(boolean) and hide only change the base model's visibility flag and return this for
   * chaining.
   */
  @Override
  public DynamicImageItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DynamicImageItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DynamicImageItemModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears every listener, the data and all six click callbacks, then lets the base reset its own
   * state. The result is an empty model that can be filled again.
   */
  @Override
  public DynamicImageItemModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.dynamicData = null;
    this.likeClick = null;
    this.rewardClick = null;
    this.commentClick = null;
    this.uninterestedClick = null;
    this.openDetail = null;
    super.setDeleteClick(null);
    super.reset();
    return this;
  }

  /**
   * Two models are equal only when both are DynamicImageItemModel_ and their base fields match.
   * The same listeners must be set or unset on each, and the data and all click callbacks must
   * compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicImageItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DynamicImageItemModel_ that = (DynamicImageItemModel_) o;
    // Listeners are compared only by whether each one is set. Supplying a new listener instance on
    // every build does not by itself make the models differ.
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
    if (dynamicData != null ? !dynamicData.equals(that.dynamicData) : that.dynamicData != null) {
      return false;
    }
    // Click callbacks, by contrast, are compared with equals. Two models match only when their
    // callbacks are the same object or compare equal.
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

  /**
   * Mirrors equals: each listener adds 1 when set and 0 when not, and every other value adds its
   * own hash. Each step multiplies the running total by 31 before adding.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // For example, with a base hash of 0 and only the bound listener set, the four listener steps
    // give 1, 31, 961 and 29791.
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

  /**
   * Only dynamicData is printed for this class; the listeners and callbacks are left out, and the
   * base model's text follows.
   */
  @Override
  public String toString() {
    return "DynamicImageItemModel_{"
        + "dynamicData=" + dynamicData
        + "}" + super.toString();
  }

  /**
   * This layout is used when layout(int) was not called.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_dynamic_image_content_3_1;
  }
}
