package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.calridex.weihelite.R;

/**
 * A view binding class for the layout file {@code activity_account_list.xml}.
 * <p>
 * The instance of this class will be used to access the views in the binded layout
 * in a type-safe fashion.
 * <p>
 * By using the {@link #inflate} method of this class, the corresponding layout will be
 * inflated, the views will be found, and it will create and return the instance of this
 * class for the layout.
 */
public final class ActivityAccountListBinding implements ViewBinding {
  /**
   * The root view which has the same content as the layout file
   * {@code activity_account_list.xml}.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The {@link EpoxyRecyclerView} view with the ID {@code recyclerView}.
   */
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  /**
   * The {@link TextView} view with the ID {@code tvSubTitle}.
   */
  @NonNull
  public final TextView tvSubTitle;

  /**
   * The {@link TextView} view with the ID {@code tvTitle}.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, after all three views have been found.
   */
  private ActivityAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned instead of the parent.
    View root = inflater.inflate(R.layout.activity_account_list, parent, false);
    // Attaching needs a non-null parent; with null this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup, so whichever view is missing first is the one named in
      // the exception.
      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // tvTitle is required here too; a layout without it makes bind throw rather than return.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityAccountListBinding((ConstraintLayout) rootView, recyclerView, tvSubTitle,
          tvTitle);
    }
    // Converts the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
