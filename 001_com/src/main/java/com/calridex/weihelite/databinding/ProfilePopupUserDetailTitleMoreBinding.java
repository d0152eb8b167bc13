/*
 * Binds the five Buttons of the profile_popup_user_detail_title_more layout under a LinearLayout
 * root. Callers reach it through inflate, which inflates the layout, optionally adds it to a
 * parent and passes the root to bind. Callers can also call bind directly on a tree they already
 * hold. bind looks up the five IDs in a fixed order and returns only when all of them exist;
 * otherwise it throws a NullPointerException whose message is the resource name of the first
 * missing ID.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ProfilePopupUserDetailTitleMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button profileBtnDetailBlackList;

  @NonNull
  public final Button profileBtnDetailDelete;

  @NonNull
  public final Button profileBtnDetailReport;

  @NonNull
  public final Button profileBtnDetailSendUserCard;

  @NonNull
  public final Button profileBtnDetailSetAlias;

  /**
   * Private; the only caller is bind, which passes the five views in the order the lookups ran.
   */
  private ProfilePopupUserDetailTitleMoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button profileBtnDetailBlackList, @NonNull Button profileBtnDetailDelete,
      @NonNull Button profileBtnDetailReport, @NonNull Button profileBtnDetailSendUserCard,
      @NonNull Button profileBtnDetailSetAlias) {
    this.rootView = rootView;
    this.profileBtnDetailBlackList = profileBtnDetailBlackList;
    this.profileBtnDetailDelete = profileBtnDetailDelete;
    this.profileBtnDetailReport = profileBtnDetailReport;
    this.profileBtnDetailSendUserCard = profileBtnDetailSendUserCard;
    this.profileBtnDetailSetAlias = profileBtnDetailSetAlias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePopupUserDetailTitleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePopupUserDetailTitleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root matching LayoutParams; attachment is done by
    // addView below, so bind always sees the same root.
    View root = inflater.inflate(R.layout.profile_popup_user_detail_title_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view may be passed, for example a root inflated elsewhere, as long as it is a LinearLayout
   * containing all five IDs; findViewById also matches rootView itself if it carries one of them.
   */
  @NonNull
  public static ProfilePopupUserDetailTitleMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.profile_btn_detail_black_list;
      Button profileBtnDetailBlackList = rootView.findViewById(id);
      if (profileBtnDetailBlackList == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_delete;
      Button profileBtnDetailDelete = rootView.findViewById(id);
      if (profileBtnDetailDelete == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_report;
      Button profileBtnDetailReport = rootView.findViewById(id);
      if (profileBtnDetailReport == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_send_user_card;
      Button profileBtnDetailSendUserCard = rootView.findViewById(id);
      if (profileBtnDetailSendUserCard == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_set_alias;
      Button profileBtnDetailSetAlias = rootView.findViewById(id);
      if (profileBtnDetailSetAlias == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five buttons are found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view message.
      return new ProfilePopupUserDetailTitleMoreBinding((LinearLayout) rootView,
          profileBtnDetailBlackList, profileBtnDetailDelete, profileBtnDetailReport,
          profileBtnDetailSendUserCard, profileBtnDetailSetAlias);
    }
    // Only the break path reaches this line, so id names the lookup that failed; if that ID were
    // unknown to the resources, getResourceName would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
