package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.calridex.weihelite.R;

/**
 * A view binding class for the layout file {@code activity_a_map_location_view.xml}.
 * <p>
 * The instance of this class will be used to access the views in the binded layout
 * in a type-safe fashion.
 * <p>
 * By using the {@link #inflate} method of this class, the corresponding layout will be
 * inflated, the views will be found, and it will create and return the instance of this
 * class for the layout.
 */
public final class ActivityAMapLocationViewBinding implements ViewBinding {
  /**
   * The root view which has the same content as the layout file
   * {@code activity_a_map_location_view.xml}.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The {@link MapView} view with the ID {@code rc_ext_amap}.
   */
  @NonNull
  public final MapView rcExtAmap;

  /**
   * Private; instances come only from inflate or bind, after the required view has been found.
   */
  private ActivityAMapLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView rcExtAmap) {
    this.rootView = rootView;
    this.rcExtAmap = rcExtAmap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAMapLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAMapLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, comes back; it is added
    // by hand below.
    View root = inflater.inflate(R.layout.activity_a_map_location_view, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAMapLocationViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each lookup so the error below names the view that was not found.
      id = R.id.rc_ext_amap;
      MapView rcExtAmap = rootView.findViewById(id);
      if (rcExtAmap == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityAMapLocationViewBinding((ConstraintLayout) rootView, rcExtAmap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
