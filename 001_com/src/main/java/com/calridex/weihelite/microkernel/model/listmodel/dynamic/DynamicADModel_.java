/*
 * Describes one ad row in the dynamic feed for an Epoxy RecyclerView. It carries the host
 * activity, the DynamicData entry, an item position and a callback for the loaded ad data, and
 * binds to item_dynamic_ad unless another layout is set. Callers chain the setters and then call
 * addTo. Each data setter calls onMutation first, so Epoxy's debug checks can catch edits made
 * after adding. equals and hashCode decide whether a rebuilt row counts as changed. Optional
 * listeners are stored here and called after bind, on unbind and on visibility events.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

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
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adds chained setters, listener storage and Epoxy's equality rules on top of the hand-written ad
 * model.
 */
public class DynamicADModel_ extends DynamicADModel implements GeneratedModel<ViewBindingHolder>, DynamicADModelBuilder {
  /**
   * Each listener is null until set; equals and hashCode look only at whether a listener is
   * present, never at which listener it is.
   */
  private OnModelBoundListener<DynamicADModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DynamicADModel_, ViewBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController modelCollector) {
    // After super.addTo, addWithDebugValidation records the current hashCode so that handlePreBind
    // and handlePostBind can find later edits.
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DynamicADModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DynamicADModel_ that = (DynamicADModel_) o;
    // Two models whose listeners differ but are all non-null still compare equal, so changing a
    // listener alone does not cause a rebind.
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
    // Activities do not override equals, so this check passes only when both models hold the same
    // activity instance.
    if (hostActivity != null ? !hostActivity.equals(that.hostActivity) : that.hostActivity != null) {
      return false;
    }
    if (dynamicData != null ? !dynamicData.equals(that.dynamicData) : that.dynamicData != null) {
      return false;
    }
    // itemPosition is part of equality, so the same data shown at a new position makes the row
    // count as changed.
    if (getItemPosition() != that.getItemPosition()) {
      return false;
    }
    // The callback is compared with equals, so a fresh function instance on each build marks the
    // row changed unless it defines its own equals.
    if (adLoaded != null ? !adLoaded.equals(that.adLoaded) : that.adLoaded != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order as equals; for example, with every listener null, the
    // four listener steps only multiply the base hash by 31 four times.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (hostActivity != null ? hostActivity.hashCode() : 0);
    result = 31 * result + (dynamicData != null ? dynamicData.hashCode() : 0);
    result = 31 * result + getItemPosition();
    result = 31 * result + (adLoaded != null ? adLoaded.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Leaves out adLoaded and the listeners and appends the base model's own string.
    return "DynamicADModel_{" +
        "hostActivity=" + hostActivity +
        ", dynamicData=" + dynamicData +
        ", itemPosition=" + getItemPosition() +
        "}" + super.toString();
  }

  @Override
  public void unbind(ViewBindingHolder holder) {
    // The unbind listener fires only after the base unbind has finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public DynamicADModel_ hostActivity(FragmentActivity hostActivity) {
    // onMutation runs before each assignment, so a model that is already added is rejected while
    // still unchanged.
    onMutation();
    this.hostActivity = hostActivity;
    return this;
  }

  public FragmentActivity hostActivity() {
    return hostActivity;
  }

  @Override
  public DynamicADModel_ dynamicData(DynamicData dynamicData) {
    onMutation();
    this.dynamicData = dynamicData;
    return this;
  }

  public DynamicData dynamicData() {
    return dynamicData;
  }

  @Override
  public DynamicADModel_ itemPosition(int itemPosition) {
    onMutation();
    // The position is kept in the superclass, so both the setter and itemPosition() go through its
    // accessors.
    super.setItemPosition(itemPosition);
    return this;
  }

  public int itemPosition() {
    return super.getItemPosition();
  }

  @Override
  public DynamicADModel_ adLoaded(Function1<? super RecyclerAdData, Unit> adLoaded) {
    onMutation();
    this.adLoaded = adLoaded;
    return this;
  }

  public Function1<? super RecyclerAdData, Unit> adLoaded() {
    return adLoaded;
  }

  @Override
  public DynamicADModel_ onBind(
      OnModelBoundListener<DynamicADModel_, ViewBindingHolder> onModelBoundListener) {
    // Kept for handlePostBind, which calls it once the view has been bound.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override 
  public DynamicADModel_ onUnbind(
      OnModelUnboundListener<DynamicADModel_, ViewBindingHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override 
  public DynamicADModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override 
  public DynamicADModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DynamicADModel_, ViewBindingHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public DynamicADModel_ id(long id) {
    // The id overloads delegate to the base model and return this, so the chain keeps the
    // DynamicADModel_ type.
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings({"MethodWithTooManyParameters", "unchecked"})
  public DynamicADModel_ id(@Nullable Number... _epoxyIdHash) {
    super.id(_epoxyIdHash);
    return this;
  }

  @Override
  public DynamicADModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DynamicADModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DynamicADModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DynamicADModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DynamicADModel_ layout(@LayoutRes int layoutRes) {
    // Replaces the item_dynamic_ad default returned by getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DynamicADModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DynamicADModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DynamicADModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DynamicADModel_ reset() {
    // Clears the listeners, activity, data and callback and sets the position to 0 before the base
    // reset, so a reused model starts empty.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.hostActivity = null;
    this.dynamicData = null;
    super.setItemPosition(0);
    this.adLoaded = null;
    super.reset();
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    // The listener is notified first, then the base model handles the same visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Passes the same percentages and pixel sizes to the listener as to the base method, with
      // the listener called first.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public DynamicADModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_dynamic_ad;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ViewBindingHolder object,
      final int position) {
    // The hash taken at addTo must still match here; a mismatch means the model was changed
    // between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    // The listener runs before the second check, so any change it makes to the model is reported
    // as a change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
