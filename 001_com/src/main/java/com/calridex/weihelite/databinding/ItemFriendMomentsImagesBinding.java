/*
 * Wraps the views of the item_friend_moments_images layout in one object, with a typed field per
 * view, so callers reach them without repeated lookups. Either inflate overload creates the layout
 * and passes its root to bind. bind finds each required child by id and hands them all to the
 * private constructor. bind can also be called directly on a view tree that is already inflated.
 * Instances hold no other state, and no field changes after construction.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ItemFriendMomentsImagesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields below let callers set images and text directly. Each one is the child bind
   * found under the matching id, so none is null once the object exists.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imVideoSmallIcon;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout llImageContent;

  @NonNull
  public final LinearLayout llImageLeft;

  @NonNull
  public final LinearLayout llImageRight;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTimeDay;

  @NonNull
  public final TextView tvTimeMonth;

  @NonNull
  public final TextView tvTitleYear;

  /**
   * Private, so bind is the only way in, and it has already null-checked every reference it
   * passes.
   */
  private ItemFriendMomentsImagesBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imVideoSmallIcon,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull LinearLayout llImageContent,
      @NonNull LinearLayout llImageLeft, @NonNull LinearLayout llImageRight,
      @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull TextView tvTimeDay,
      @NonNull TextView tvTimeMonth, @NonNull TextView tvTitleYear) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imVideoSmallIcon = imVideoSmallIcon;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.llImageContent = llImageContent;
    this.llImageLeft = llImageLeft;
    this.llImageRight = llImageRight;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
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
   * Shortcut for inflate(inflater, null, false), giving a detached root with no parent to take
   * layout params from.
   */
  @NonNull
  public static ItemFriendMomentsImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendMomentsImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching stays false
    // here and is done by hand below, so inflate returns the item's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_friend_moments_images, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not a LinearLayout or a child's type differs from its
   * field. Throws NullPointerException naming the id when a child is missing.
   */
  @NonNull
  public static ItemFriendMomentsImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so a layout missing several ids reports only the first one,
      // for example constraint_layout ahead of image_view_2.
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.im_video_small_icon;
      ImageView imVideoSmallIcon = (ImageView) rootView.findViewById(id);
      if (imVideoSmallIcon == null) {
        break missingId;
      }

      id = R.id.image_view_1;
      ImageView imageView1 = (ImageView) rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      ImageView imageView2 = (ImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      ImageView imageView3 = (ImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      ImageView imageView4 = (ImageView) rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ll_image_content;
      LinearLayout llImageContent = (LinearLayout) rootView.findViewById(id);
      if (llImageContent == null) {
        break missingId;
      }

      id = R.id.ll_image_left;
      LinearLayout llImageLeft = (LinearLayout) rootView.findViewById(id);
      if (llImageLeft == null) {
        break missingId;
      }

      id = R.id.ll_image_right;
      LinearLayout llImageRight = (LinearLayout) rootView.findViewById(id);
      if (llImageRight == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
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

      // Reached only when all fourteen lookups succeeded; the root cast fails here if the layout's
      // top view is not a LinearLayout.
      return new ItemFriendMomentsImagesBinding((LinearLayout) rootView, constraintLayout,
          imVideoSmallIcon, imageView1, imageView2, imageView3, imageView4, llImageContent,
          llImageLeft, llImageRight, tvContent, tvCount, tvTimeDay, tvTimeMonth, tvTitleYear);
    }
    // Turns the numeric id left at the break into a readable package:id/entry name, such as one
    // ending in image_view_3 when only that view is absent, so the error points at the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
