package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;
import com.calridex.weihelite.ui.view.SettingItemView;

/**
 * A view binding class for the layout file {@code activity_about_sealtalk.xml}.
 * <p>
 * The instance of this class will be used to access the views in the binded layout
 * in a type-safe fashion.
 * <p>
 * By using the {@link #inflate} method of this class, the corresponding layout will be
 * inflated, the views will be found, and it will create and return the instance of this
 * class for the layout.
 */
public final class ActivityAboutSealtalkBinding implements ViewBinding {
  /**
   * The root view which has the same content as the layout file
   * {@code activity_about_sealtalk.xml}.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The {@link ImageView} view with the ID {@code iv_logo}.
   */
  @NonNull
  public final ImageView ivLogo;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_about_us}.
   */
  @NonNull
  public final SettingItemView sivAboutUs;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_close_debug_mode}.
   */
  @NonNull
  public final SettingItemView sivCloseDebugMode;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_online_status}.
   */
  @NonNull
  public final SettingItemView sivOnlineStatus;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_privacy}.
   */
  @NonNull
  public final SettingItemView sivPrivacy;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_sdk_version}.
   */
  @NonNull
  public final SettingItemView sivSdkVersion;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_sealtalk_version}.
   */
  @NonNull
  public final SettingItemView sivSealtalkVersion;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_system_notice}.
   */
  @NonNull
  public final SettingItemView sivSystemNotice;

  /**
   * The {@link SettingItemView} view with the ID {@code siv_user_agreement}.
   */
  @NonNull
  public final SettingItemView sivUserAgreement;

  /**
   * The {@link TextView} view with the ID {@code tvTitle}.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind creates instances, and only after all ten views have been found.
   */
  private ActivityAboutSealtalkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull SettingItemView sivAboutUs, @NonNull SettingItemView sivCloseDebugMode,
      @NonNull SettingItemView sivOnlineStatus, @NonNull SettingItemView sivPrivacy,
      @NonNull SettingItemView sivSdkVersion, @NonNull SettingItemView sivSealtalkVersion,
      @NonNull SettingItemView sivSystemNotice, @NonNull SettingItemView sivUserAgreement,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.sivAboutUs = sivAboutUs;
    this.sivCloseDebugMode = sivCloseDebugMode;
    this.sivOnlineStatus = sivOnlineStatus;
    this.sivPrivacy = sivPrivacy;
    this.sivSdkVersion = sivSdkVersion;
    this.sivSealtalkVersion = sivSealtalkVersion;
    this.sivSystemNotice = sivSystemNotice;
    this.sivUserAgreement = sivUserAgreement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutSealtalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutSealtalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_about_sealtalk, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutSealtalkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so only one missing view is
      // reported even if several are absent.
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // Every SettingItemView ID must be present in the layout; a missing one makes bind throw
      // rather than leave a null field.
      id = R.id.siv_about_us;
      SettingItemView sivAboutUs = rootView.findViewById(id);
      if (sivAboutUs == null) {
        break missingId;
      }

      id = R.id.siv_close_debug_mode;
      SettingItemView sivCloseDebugMode = rootView.findViewById(id);
      if (sivCloseDebugMode == null) {
        break missingId;
      }

      id = R.id.siv_online_status;
      SettingItemView sivOnlineStatus = rootView.findViewById(id);
      if (sivOnlineStatus == null) {
        break missingId;
      }

      id = R.id.siv_privacy;
      SettingItemView sivPrivacy = rootView.findViewById(id);
      if (sivPrivacy == null) {
        break missingId;
      }

      id = R.id.siv_sdk_version;
      SettingItemView sivSdkVersion = rootView.findViewById(id);
      if (sivSdkVersion == null) {
        break missingId;
      }

      id = R.id.siv_sealtalk_version;
      SettingItemView sivSealtalkVersion = rootView.findViewById(id);
      if (sivSealtalkVersion == null) {
        break missingId;
      }

      id = R.id.siv_system_notice;
      SettingItemView sivSystemNotice = rootView.findViewById(id);
      if (sivSystemNotice == null) {
        break missingId;
      }

      id = R.id.siv_user_agreement;
      SettingItemView sivUserAgreement = rootView.findViewById(id);
      if (sivUserAgreement == null) {
        break missingId;
      }

      // This ID is camelCase, unlike the snake_case ones above, and must match the layout exactly.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAboutSealtalkBinding((LinearLayout) rootView, ivLogo, sivAboutUs,
          sivCloseDebugMode, sivOnlineStatus, sivPrivacy, sivSdkVersion, sivSealtalkVersion,
          sivSystemNotice, sivUserAgreement, tvTitle);
    }
    // Resolves the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
