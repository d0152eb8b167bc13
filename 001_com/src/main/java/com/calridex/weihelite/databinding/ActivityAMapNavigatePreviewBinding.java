package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calridex.weihelite.R;

/**
 * A view binding class for the layout file {@code activity_a_map_navigate_preview.xml}.
 * <p>
 * The instance of this class will be used to access the views in the binded layout
 * in a type-safe fashion.
 * <p>
 * By using the {@link #inflate} method of this class, the corresponding layout will be
 * inflated, the views will be found, and it will create and return the instance of this
 * class for the layout.
 */
public final class ActivityAMapNavigatePreviewBinding implements ViewBinding {
  /**
   * The root view which has the same content as the layout file
   * {@code activity_a_map_navigate_preview.xml}.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The {@link FloatingActionButton} view with the ID {@code fab_navigate}.
   */
  @NonNull
  public final FloatingActionButton fabNavigate;

  /**
   * The {@link MapView} view with the ID {@code rc_ext_amap}.
   */
  @NonNull
  public final MapView rcExtAmap;

  /**
   * Private; instances come only from inflate or bind, after both required views have been found.
   */
  private ActivityAMapNavigatePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fabNavigate, @NonNull MapView rcExtAmap) {
    this.rootView = rootView;
    this.fabNavigate = fabNavigate;
    this.rcExtAmap = rcExtAmap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAMapNavigatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAMapNavigatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root itself is returned; the manual addView
    // below attaches it.
    View root = inflater.inflate(R.layout.activity_a_map_navigate_preview, parent, false);
    // Passing true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAMapNavigatePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Views are looked up in this order, and id always holds the one being looked up, so the
      // error names the first missing view.
      id = R.id.fab_navigate;
      FloatingActionButton fabNavigate = rootView.findViewById(id);
      if (fabNavigate == null) {
        break missingId;
      }

      id = R.id.rc_ext_amap;
      MapView rcExtAmap = rootView.findViewById(id);
      if (rcExtAmap == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityAMapNavigatePreviewBinding((FrameLayout) rootView, fabNavigate, rcExtAmap);
    }
    // Turns the id into its resource name, so the message names the layout ID that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
