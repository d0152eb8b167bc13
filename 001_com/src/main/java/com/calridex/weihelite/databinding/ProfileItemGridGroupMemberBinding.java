/*
 * Binds one cell of the profile_item_grid_group_member layout: two ImageViews, a RoundImageView
 * and a TextView under a ConstraintLayout root. inflate(inflater) delegates to the three-argument
 * overload with no parent. That overload inflates the layout, optionally adds it to parent, and
 * passes the root to bind. bind looks the four IDs up in a fixed order and either constructs the
 * binding or throws a NullPointerException carrying the resource name of the first missing ID.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.widget.sensetime.RoundImageView;

public final class ProfileItemGridGroupMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivStreaming;

  @NonNull
  public final RoundImageView profileIvGridMemberAvatar;

  @NonNull
  public final TextView profileIvGridTvUsername;

  private ProfileItemGridGroupMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull ImageView ivStreaming,
      @NonNull RoundImageView profileIvGridMemberAvatar,
      @NonNull TextView profileIvGridTvUsername) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.ivStreaming = ivStreaming;
    this.profileIvGridMemberAvatar = profileIvGridMemberAvatar;
    this.profileIvGridTvUsername = profileIvGridTvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemGridGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ size attributes are not turned into LayoutParams; the
    // three-argument overload is the one that keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemGridGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater for LayoutParams, but attachment stays false here so it can
    // be decided separately below.
    View root = inflater.inflate(R.layout.profile_item_grid_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemGridGroupMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Example: in a layout that has ivStatus but lacks ivStreaming, the second lookup breaks out
    // with id set to R.id.ivStreaming, and that name goes into the message.
    missingId: {
      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ivStreaming;
      ImageView ivStreaming = rootView.findViewById(id);
      if (ivStreaming == null) {
        break missingId;
      }

      id = R.id.profile_iv_grid_member_avatar;
      RoundImageView profileIvGridMemberAvatar = rootView.findViewById(id);
      if (profileIvGridMemberAvatar == null) {
        break missingId;
      }

      id = R.id.profile_iv_grid_tv_username;
      TextView profileIvGridTvUsername = rootView.findViewById(id);
      if (profileIvGridTvUsername == null) {
        break missingId;
      }

      // The cast runs last, after all four views are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ProfileItemGridGroupMemberBinding((ConstraintLayout) rootView, ivStatus,
          ivStreaming, profileIvGridMemberAvatar, profileIvGridTvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
