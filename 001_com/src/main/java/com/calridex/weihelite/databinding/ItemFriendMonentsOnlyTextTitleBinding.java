/*
 * Binds the item_friend_monents_only_text_title layout: a LinearLayout root with a
 * ConstraintLayout and four text views below it. A call goes through inflate to bind, which looks
 * up constraint_layout, tv_content, tv_time_day, tv_time_month and tv_title_year in that order and
 * passes them to the private constructor. The first id not found is reported by name in a
 * NullPointerException. Unlike the only-text binding, the ConstraintLayout here is a child found
 * by id, not the root.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ItemFriendMonentsOnlyTextTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTimeDay;

  @NonNull
  public final TextView tvTimeMonth;

  @NonNull
  public final TextView tvTitleYear;

  private ItemFriendMonentsOnlyTextTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvContent,
      @NonNull TextView tvTimeDay, @NonNull TextView tvTimeMonth, @NonNull TextView tvTitleYear) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.tvContent = tvContent;
    this.tvTimeDay = tvTimeDay;
    this.tvTimeMonth = tvTimeMonth;
    this.tvTitleYear = tvTitleYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, leaving the caller to place the returned root.
   */
  @NonNull
  public static ItemFriendMonentsOnlyTextTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendMonentsOnlyTextTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives layout params from it while keeping the
    // root as the returned view. The manual addView below needs parent non-null.
    View root = inflater.inflate(R.layout.item_friend_monents_only_text_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendMonentsOnlyTextTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      // A missing constraint_layout ends the checks at once, so tv_content and the other text
      // views are not looked up at all.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time_day;
      TextView tvTimeDay = (TextView) rootView.findViewById(id);
      if (tvTimeDay == null) {
        break missingId;
      }

      id = R.id.tv_time_month;
      TextView tvTimeMonth = (TextView) rootView.findViewById(id);
      if (tvTimeMonth == null) {
        break missingId;
      }

      id = R.id.tv_title_year;
      TextView tvTitleYear = (TextView) rootView.findViewById(id);
      if (tvTitleYear == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a LinearLayout.
      return new ItemFriendMonentsOnlyTextTitleBinding((LinearLayout) rootView, constraintLayout,
          tvContent, tvTimeDay, tvTimeMonth, tvTitleYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
