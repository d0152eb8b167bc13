/*
 * Binds the three views of the profile_dialog_group_notice layout, a Button and two TextViews
 * under a LinearLayout root, to final fields. inflate builds the tree from the layout and passes
 * its root to bind. bind looks the three IDs up in order and throws a NullPointerException naming
 * the first one that is absent. A fully built instance therefore holds only non-null references.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ProfileDialogGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogBtnPositive;

  @NonNull
  public final TextView profileTvDialogGroupNoticeContent;

  @NonNull
  public final TextView profileTvDialogGroupNoticeTime;

  /**
   * Private, because bind is the only caller, and it calls only after all three lookups have
   * succeeded.
   */
  private ProfileDialogGroupNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogBtnPositive, @NonNull TextView profileTvDialogGroupNoticeContent,
      @NonNull TextView profileTvDialogGroupNoticeTime) {
    this.rootView = rootView;
    this.dialogBtnPositive = dialogBtnPositive;
    this.profileTvDialogGroupNoticeContent = profileTvDialogGroupNoticeContent;
    this.profileTvDialogGroupNoticeTime = profileTvDialogGroupNoticeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDialogGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDialogGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below through addView rather than by the inflater; a true value
    // with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.profile_dialog_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDialogGroupNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dialog_btn_positive;
      Button dialogBtnPositive = rootView.findViewById(id);
      if (dialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.profile_tv_dialog_group_notice_content;
      TextView profileTvDialogGroupNoticeContent = rootView.findViewById(id);
      if (profileTvDialogGroupNoticeContent == null) {
        break missingId;
      }

      id = R.id.profile_tv_dialog_group_notice_time;
      TextView profileTvDialogGroupNoticeTime = rootView.findViewById(id);
      if (profileTvDialogGroupNoticeTime == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast; a different root type fails with
      // ClassCastException even though all IDs were found.
      return new ProfileDialogGroupNoticeBinding((LinearLayout) rootView, dialogBtnPositive,
          profileTvDialogGroupNoticeContent, profileTvDialogGroupNoticeTime);
    }
    // Reached only through a break, so id is the last assigned ID, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
