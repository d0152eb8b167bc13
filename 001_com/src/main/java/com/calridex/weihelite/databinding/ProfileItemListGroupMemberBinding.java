/*
 * Binds the profile_item_list_group_member layout, a RelativeLayout root holding a TextView and a
 * UserInfoItemView, to two final fields. inflate builds the tree and forwards the root to bind.
 * bind checks tv_role and then uiv_userinfo, and throws a NullPointerException naming the first
 * one it cannot find.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;
import com.calridex.weihelite.ui.view.UserInfoItemView;

public final class ProfileItemListGroupMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final UserInfoItemView uivUserinfo;

  /**
   * Private, so that only bind creates instances, and only after both lookups succeed.
   */
  private ProfileItemListGroupMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRole, @NonNull UserInfoItemView uivUserinfo) {
    this.rootView = rootView;
    this.tvRole = tvRole;
    this.uivUserinfo = uivUserinfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemListGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemListGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_item_list_group_member, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemListGroupMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // tv_role is checked first, so if both IDs are absent the message names tv_role only.
      id = R.id.tv_role;
      TextView tvRole = rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.uiv_userinfo;
      UserInfoItemView uivUserinfo = rootView.findViewById(id);
      if (uivUserinfo == null) {
        break missingId;
      }

      // rootView has to be a RelativeLayout itself; otherwise this cast throws ClassCastException.
      return new ProfileItemListGroupMemberBinding((RelativeLayout) rootView, tvRole, uivUserinfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
