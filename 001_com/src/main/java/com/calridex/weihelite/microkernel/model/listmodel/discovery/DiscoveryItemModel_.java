/*
 * Describes one discovery list row for an Epoxy RecyclerView: an image resource id, a text content
 * and a click callback, bound to item_nearly_discovery unless another layout is set. Callers chain
 * the setters and then call addTo on a controller. Each data setter calls onMutation first, so
 * Epoxy can reject edits made after the model was added. equals and hashCode decide whether a
 * rebuilt row counts as changed. The four optional lifecycle listeners are kept here and called
 * around unbind, visibility changes and the end of each bind.
 */
package com.calridex.weihelite.microkernel.model.listmodel.discovery;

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
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Extends the hand-written model with chained setters, listener storage and the equality rules
 * Epoxy uses when it diffs models.
 */
public class DiscoveryItemModel_ extends DiscoveryItemModel implements GeneratedModel<ViewBindingHolder>, DiscoveryItemModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two visibility setters; null means no
   * callback, and reset sets all four back to null.
   */
  private OnModelBoundListener<DiscoveryItemModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DiscoveryItemModel_, ViewBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DiscoveryItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DiscoveryItemModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController modelCollector) {
    // super.addTo registers the model first; addWithDebugValidation then records its hashCode when
    // debug validation is on, and the bind hooks below compare against that value.
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DiscoveryItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DiscoveryItemModel_ that = (DiscoveryItemModel_) o;
    // A listener counts only by whether it is set, so swapping one non-null listener for another
    // keeps two models equal and forces no rebind.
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
    // The image id is compared as an int; content and onClick use equals, so a new function
    // instance makes the models differ unless its own equals says otherwise.
    if (getImgResId() != that.getImgResId()) {
      return false;
    }
    if (content != null ? !content.equals(that.content) : that.content != null) {
      return false;
    }
    if (onClick != null ? !onClick.equals(that.onClick) : that.onClick != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each set listener adds 1 and each null one adds 0, so two models that differ only in which
    // onBind listener they hold get the same hash, matching equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getImgResId();
    result = 31 * result + (content != null ? content.hashCode() : 0);
    result = 31 * result + (onClick != null ? onClick.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only imgResId and content, then appends the base model's string; the click callback
    // and listeners are left out.
    return "DiscoveryItemModel_{" +
        "imgResId=" + getImgResId() +
        ", content=" + content +
        "}" + super.toString();
  }

  @Override
  public void unbind(ViewBindingHolder holder) {
    // Runs the base unbind before the listener, so the listener sees the holder after the model
    // has released it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public DiscoveryItemModel_ imgResId(int imgResId) {
    // onMutation must run before the write, so a change to a model that is already added is caught
    // before state changes.
    onMutation();
    // The image id lives in the superclass and is reached only through its accessor; imgResId()
    // below reads that same value.
    super.setImgResId(imgResId);
    return this;
  }

  public int imgResId() {
    return super.getImgResId();
  }

  @Override
  public DiscoveryItemModel_ content(String content) {
    onMutation();
    this.content = content;
    return this;
  }

  public String content() {
    return content;
  }

  @Override
  public DiscoveryItemModel_ onClick(Function0<Unit> onClick) {
    onMutation();
    this.onClick = onClick;
    return this;
  }

  public Function0<Unit> onClick() {
    return onClick;
  }

  @Override
  public DiscoveryItemModel_ onBind(
      OnModelBoundListener<DiscoveryItemModel_, ViewBindingHolder> onModelBoundListener) {
    // Stored here and called in handlePostBind, after the view has been bound.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override 
  public DiscoveryItemModel_ onUnbind(
      OnModelUnboundListener<DiscoveryItemModel_, ViewBindingHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override 
  public DiscoveryItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DiscoveryItemModel_, ViewBindingHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override 
  public DiscoveryItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DiscoveryItemModel_, ViewBindingHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public DiscoveryItemModel_ id(long id) {
    // Each id overload passes to the base model and returns this, so chained calls keep the
    // concrete type.
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings({"MethodWithTooManyParameters", "unchecked"})
  public DiscoveryItemModel_ id(@Nullable Number... _epoxyIdHash) {
    super.id(_epoxyIdHash);
    return this;
  }

  @Override
  public DiscoveryItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DiscoveryItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DiscoveryItemModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DiscoveryItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DiscoveryItemModel_ layout(@LayoutRes int layoutRes) {
    // Overrides the layout that getDefaultLayout would otherwise supply.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DiscoveryItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DiscoveryItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DiscoveryItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DiscoveryItemModel_ reset() {
    // Puts every field back to its default (listeners and content null, image id 0) before the
    // base reset, so a reused model carries no old state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setImgResId(0);
    this.content = null;
    this.onClick = null;
    super.reset();
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    // The user listener runs before the base handling of the same event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public DiscoveryItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used when no layout was set through layout().
    return R.layout.item_nearly_discovery;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ViewBindingHolder object,
      final int position) {
    // Throws if the hash recorded at addTo no longer matches, meaning the model was edited after
    // it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    // The bound listener runs before the check, so a listener that edits the model fails with the
    // "during the bind call" message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
