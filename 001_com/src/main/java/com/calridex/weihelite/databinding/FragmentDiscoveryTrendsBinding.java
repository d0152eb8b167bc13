/*
 * Binds the trends discovery layout, a ConstraintLayout root with a button and two text views.
 * Both inflate overloads go through bind, which resolves the three children by id in declaration
 * order and throws a NullPointerException naming the first id that is absent.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

/**
 * 朋友圈
 */
public final class FragmentDiscoveryTrendsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMyMoments;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvNearby;

  private FragmentDiscoveryTrendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMyMoments, @NonNull TextView tv, @NonNull TextView tvNearby) {
    this.rootView = rootView;
    this.btnMyMoments = btnMyMoments;
    this.tv = tv;
    this.tvNearby = tvNearby;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryTrendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryTrendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.fragment_discovery_trends, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryTrendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. The first null exits the
      // labeled block with id still set to that view's id.
      id = R.id.btn_my_moments;
      Button btnMyMoments = rootView.findViewById(id);
      if (btnMyMoments == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_nearby;
      TextView tvNearby = rootView.findViewById(id);
      if (tvNearby == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast fails if the passed root is not a
      // ConstraintLayout.
      return new FragmentDiscoveryTrendsBinding((ConstraintLayout) rootView, btnMyMoments, tv,
          tvNearby);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException itself if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
