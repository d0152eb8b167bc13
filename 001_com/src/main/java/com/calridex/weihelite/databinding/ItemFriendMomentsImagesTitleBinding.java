/*
 * Holds typed references to the views of the item_friend_moments_images_title layout, which uses
 * the same ids as the images item but four RoundedImageView cells. The inflate overloads build the
 * layout and pass the root to bind. bind resolves each child by id in a fixed order and stops at
 * the first one missing. Otherwise it calls the private constructor, which stores them all.
 * Nothing is shared between instances, and no field changes after construction.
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
import com.calridex.weihelite.microkernel.widget.imageview.RoundedImageView;

public final class ItemFriendMomentsImagesTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the whole item, so it is the view a caller attaches to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imVideoSmallIcon;

  /**
   * The four image fields use RoundedImageView, so the views under image_view_1 to image_view_4
   * must be that class or a subclass, or the casts in bind throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView imageView1;

  @NonNull
  public final RoundedImageView imageView2;

  @NonNull
  public final RoundedImageView imageView3;

  @NonNull
  public final RoundedImageView imageView4;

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
   * Private: bind is the single caller and passes only references it has null-checked.
   */
  private ItemFriendMomentsImagesTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imVideoSmallIcon,
      @NonNull RoundedImageView imageView1, @NonNull RoundedImageView imageView2,
      @NonNull RoundedImageView imageView3, @NonNull RoundedImageView imageView4,
      @NonNull LinearLayout llImageContent, @NonNull LinearLayout llImageLeft,
      @NonNull LinearLayout llImageRight, @NonNull TextView tvContent, @NonNull TextView tvCount,
      @NonNull TextView tvTimeDay, @NonNull TextView tvTimeMonth, @NonNull TextView tvTitleYear) {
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
   * Delegates with a null parent and attachToParent false, so the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static ItemFriendMomentsImagesTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendMomentsImagesTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item's own root, which bind needs. The parent
    // still supplies layout params, and the optional attach happens next.
    View root = inflater.inflate(R.layout.item_friend_moments_images_title, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one from inflate, but its top view must be
   * a LinearLayout for the final cast.
   */
  @NonNull
  public static ItemFriendMomentsImagesTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If both constraint_layout and tv_count are missing, id still holds constraint_layout's id
      // at the break, so only that name appears in the error.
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
      RoundedImageView imageView1 = (RoundedImageView) rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      RoundedImageView imageView2 = (RoundedImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      RoundedImageView imageView3 = (RoundedImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view_4;
      RoundedImageView imageView4 = (RoundedImageView) rootView.findViewById(id);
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

      // All fourteen children were found; they are passed to the constructor in field order.
      return new ItemFriendMomentsImagesTitleBinding((LinearLayout) rootView, constraintLayout,
          imVideoSmallIcon, imageView1, imageView2, imageView3, imageView4, llImageContent,
          llImageLeft, llImageRight, tvContent, tvCount, tvTimeDay, tvTimeMonth, tvTitleYear);
    }
    // getResourceName gives a package:type/entry string, which is appended to the message of the
    // thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
