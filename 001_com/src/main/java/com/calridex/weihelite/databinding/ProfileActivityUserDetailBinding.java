/*
 * Holds typed references to the views of the profile_activity_user_detail layout, so callers can
 * reach them without doing their own lookups. Either inflate overload builds the view tree from
 * that layout and hands its root to bind. bind searches the tree for twenty-six child IDs in a
 * fixed order and constructs the object only once every one is found. The first ID not found stops
 * the search and becomes the message of a NullPointerException. All fields are final and set once
 * in the private constructor, so the references never change after bind returns.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.widget.sensetime.RoundImageView;
import com.calridex.weihelite.ui.view.SettingItemView;

/**
 * Implements ViewBinding so that code written against that interface can call getRoot without
 * knowing this concrete layout type.
 */
public final class ProfileActivityUserDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final FrameLayout container;

  /**
   * itemIv1 to itemIv4 and itemIvVideo1 to itemIvVideo4 come from separate IDs, item_iv_1 to
   * item_iv_4 and item_iv_video_1 to item_iv_video_4; nothing in this class links a slot to its
   * video slot beyond the shared number.
   */
  @NonNull
  public final RoundImageView itemIv1;

  @NonNull
  public final RoundImageView itemIv2;

  @NonNull
  public final RoundImageView itemIv3;

  @NonNull
  public final RoundImageView itemIv4;

  @NonNull
  public final ImageView itemIvVideo1;

  @NonNull
  public final ImageView itemIvVideo2;

  @NonNull
  public final ImageView itemIvVideo3;

  @NonNull
  public final ImageView itemIvVideo4;

  @NonNull
  public final RoundImageView ivDetailUserPortrait;

  @NonNull
  public final ImageView ivVipSign;

  @NonNull
  public final LinearLayout llMoments;

  @NonNull
  public final LinearLayout llSignature;

  @NonNull
  public final TextView profileBtnAddFriend;

  @NonNull
  public final FrameLayout profileBtnDetailStartChat;

  @NonNull
  public final FrameLayout profileBtnDetailStartVoice;

  @NonNull
  public final TextView profileBtnInfo;

  @NonNull
  public final LinearLayout profileLlDetailChatButtonGroup;

  @NonNull
  public final SettingItemView profileSivSource;

  @NonNull
  public final TextView tvChatId;

  @NonNull
  public final TextView tvDetailDisplayName;

  @NonNull
  public final TextView tvDetailRegionName;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSignature;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor itself does no checks.
   */
  private ProfileActivityUserDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull FrameLayout container,
      @NonNull RoundImageView itemIv1, @NonNull RoundImageView itemIv2,
      @NonNull RoundImageView itemIv3, @NonNull RoundImageView itemIv4,
      @NonNull ImageView itemIvVideo1, @NonNull ImageView itemIvVideo2,
      @NonNull ImageView itemIvVideo3, @NonNull ImageView itemIvVideo4,
      @NonNull RoundImageView ivDetailUserPortrait, @NonNull ImageView ivVipSign,
      @NonNull LinearLayout llMoments, @NonNull LinearLayout llSignature,
      @NonNull TextView profileBtnAddFriend, @NonNull FrameLayout profileBtnDetailStartChat,
      @NonNull FrameLayout profileBtnDetailStartVoice, @NonNull TextView profileBtnInfo,
      @NonNull LinearLayout profileLlDetailChatButtonGroup,
      @NonNull SettingItemView profileSivSource, @NonNull TextView tvChatId,
      @NonNull TextView tvDetailDisplayName, @NonNull TextView tvDetailRegionName,
      @NonNull TextView tvInfo, @NonNull TextView tvNickName, @NonNull TextView tvSignature) {
    this.rootView = rootView;
    this.clUserInfo = clUserInfo;
    this.container = container;
    this.itemIv1 = itemIv1;
    this.itemIv2 = itemIv2;
    this.itemIv3 = itemIv3;
    this.itemIv4 = itemIv4;
    this.itemIvVideo1 = itemIvVideo1;
    this.itemIvVideo2 = itemIvVideo2;
    this.itemIvVideo3 = itemIvVideo3;
    this.itemIvVideo4 = itemIvVideo4;
    this.ivDetailUserPortrait = ivDetailUserPortrait;
    this.ivVipSign = ivVipSign;
    this.llMoments = llMoments;
    this.llSignature = llSignature;
    this.profileBtnAddFriend = profileBtnAddFriend;
    this.profileBtnDetailStartChat = profileBtnDetailStartChat;
    this.profileBtnDetailStartVoice = profileBtnDetailStartVoice;
    this.profileBtnInfo = profileBtnInfo;
    this.profileLlDetailChatButtonGroup = profileLlDetailChatButtonGroup;
    this.profileSivSource = profileSivSource;
    this.tvChatId = tvChatId;
    this.tvDetailDisplayName = tvDetailDisplayName;
    this.tvDetailRegionName = tvDetailRegionName;
    this.tvInfo = tvInfo;
    this.tvNickName = tvNickName;
    this.tvSignature = tvSignature;
  }

  /**
   * Returns the root stored at bind time; when inflate was called with attachToParent false, this
   * view has no parent yet and the caller must attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ size attributes are not turned into
   * LayoutParams from any container.
   */
  @NonNull
  public static ProfileActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root receives LayoutParams that fit that parent, but
   * never lets the inflater attach; attaching happens below through addView, so bind gets the same
   * root either way.
   */
  @NonNull
  public static ProfileActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_activity_user_detail, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException; @Nullable permits null only together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the final cast requires rootView itself to be a ConstraintLayout,
   * otherwise a ClassCastException follows after all lookups succeed. findViewById searches
   * rootView and its descendants, so a matching ID anywhere in the tree counts.
   */
  @NonNull
  public static ProfileActivityUserDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that failed; reaching the return inside the block is the only way out without
    // an exception.
    missingId: {
      // Lookups run in this order, and the error reports only the first ID that fails.
      id = R.id.clUserInfo;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.item_iv_1;
      RoundImageView itemIv1 = rootView.findViewById(id);
      if (itemIv1 == null) {
        break missingId;
      }

      // Example: if both item_iv_2 and tv_chat_id are absent, this lookup breaks out first, and
      // only item_iv_2 appears in the message.
      id = R.id.item_iv_2;
      RoundImageView itemIv2 = rootView.findViewById(id);
      if (itemIv2 == null) {
        break missingId;
      }

      id = R.id.item_iv_3;
      RoundImageView itemIv3 = rootView.findViewById(id);
      if (itemIv3 == null) {
        break missingId;
      }

      id = R.id.item_iv_4;
      RoundImageView itemIv4 = rootView.findViewById(id);
      if (itemIv4 == null) {
        break missingId;
      }

      id = R.id.item_iv_video_1;
      ImageView itemIvVideo1 = rootView.findViewById(id);
      if (itemIvVideo1 == null) {
        break missingId;
      }

      id = R.id.item_iv_video_2;
      ImageView itemIvVideo2 = rootView.findViewById(id);
      if (itemIvVideo2 == null) {
        break missingId;
      }

      id = R.id.item_iv_video_3;
      ImageView itemIvVideo3 = rootView.findViewById(id);
      if (itemIvVideo3 == null) {
        break missingId;
      }

      id = R.id.item_iv_video_4;
      ImageView itemIvVideo4 = rootView.findViewById(id);
      if (itemIvVideo4 == null) {
        break missingId;
      }

      id = R.id.iv_detail_user_portrait;
      RoundImageView ivDetailUserPortrait = rootView.findViewById(id);
      if (ivDetailUserPortrait == null) {
        break missingId;
      }

      id = R.id.ivVipSign;
      ImageView ivVipSign = rootView.findViewById(id);
      if (ivVipSign == null) {
        break missingId;
      }

      id = R.id.ll_moments;
      LinearLayout llMoments = rootView.findViewById(id);
      if (llMoments == null) {
        break missingId;
      }

      id = R.id.ll_signature;
      LinearLayout llSignature = rootView.findViewById(id);
      if (llSignature == null) {
        break missingId;
      }

      id = R.id.profile_btn_add_friend;
      TextView profileBtnAddFriend = rootView.findViewById(id);
      if (profileBtnAddFriend == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_start_chat;
      FrameLayout profileBtnDetailStartChat = rootView.findViewById(id);
      if (profileBtnDetailStartChat == null) {
        break missingId;
      }

      id = R.id.profile_btn_detail_start_voice;
      FrameLayout profileBtnDetailStartVoice = rootView.findViewById(id);
      if (profileBtnDetailStartVoice == null) {
        break missingId;
      }

      id = R.id.profile_btn_info;
      TextView profileBtnInfo = rootView.findViewById(id);
      if (profileBtnInfo == null) {
        break missingId;
      }

      id = R.id.profile_ll_detail_chat_button_group;
      LinearLayout profileLlDetailChatButtonGroup = rootView.findViewById(id);
      if (profileLlDetailChatButtonGroup == null) {
        break missingId;
      }

      id = R.id.profile_siv_source;
      SettingItemView profileSivSource = rootView.findViewById(id);
      if (profileSivSource == null) {
        break missingId;
      }

      id = R.id.tv_chat_id;
      TextView tvChatId = rootView.findViewById(id);
      if (tvChatId == null) {
        break missingId;
      }

      id = R.id.tv_detail_display_name;
      TextView tvDetailDisplayName = rootView.findViewById(id);
      if (tvDetailDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_detail_region_name;
      TextView tvDetailRegionName = rootView.findViewById(id);
      if (tvDetailRegionName == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvSignature;
      TextView tvSignature = rootView.findViewById(id);
      if (tvSignature == null) {
        break missingId;
      }

      // All twenty-six lookups have passed at this point; the cast of rootView is the last check
      // left.
      return new ProfileActivityUserDetailBinding((ConstraintLayout) rootView, clUserInfo,
          container, itemIv1, itemIv2, itemIv3, itemIv4, itemIvVideo1, itemIvVideo2, itemIvVideo3,
          itemIvVideo4, ivDetailUserPortrait, ivVipSign, llMoments, llSignature, profileBtnAddFriend,
          profileBtnDetailStartChat, profileBtnDetailStartVoice, profileBtnInfo,
          profileLlDetailChatButtonGroup, profileSivSource, tvChatId, tvDetailDisplayName,
          tvDetailRegionName, tvInfo, tvNickName, tvSignature);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, for example
    // one ending in id/tv_chat_id, so the message says which view the layout lacks. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
