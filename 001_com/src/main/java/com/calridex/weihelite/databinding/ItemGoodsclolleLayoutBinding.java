/*
 * Binds the item_goodsclolle_layout layout: a LinearLayout root with one image view and five text
 * views, each held in a public final field. inflate builds the layout and calls bind. bind finds
 * iv_gods_id, tv_cancel_id, tv_price_id, tv_sales_id, tv_sellingPoint_id and tv_title_id in that
 * order and hands them to the private constructor. A missing id stops the lookups and is thrown as
 * a NullPointerException carrying its resource name.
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
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ItemGoodsclolleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGodsId;

  @NonNull
  public final TextView tvCancelId;

  @NonNull
  public final TextView tvPriceId;

  @NonNull
  public final TextView tvSalesId;

  /**
   * Read from the id tv_sellingPoint_id, whose mixed case differs from the other ids; renaming the
   * field does not change the id bind looks for.
   */
  @NonNull
  public final TextView tvSellingPointId;

  @NonNull
  public final TextView tvTitleId;

  private ItemGoodsclolleLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGodsId,
      @NonNull TextView tvCancelId, @NonNull TextView tvPriceId, @NonNull TextView tvSalesId,
      @NonNull TextView tvSellingPointId, @NonNull TextView tvTitleId) {
    this.rootView = rootView;
    this.ivGodsId = ivGodsId;
    this.tvCancelId = tvCancelId;
    this.tvPriceId = tvPriceId;
    this.tvSalesId = tvSalesId;
    this.tvSellingPointId = tvSellingPointId;
    this.tvTitleId = tvTitleId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsclolleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsclolleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is done afterwards by addView, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_goodsclolle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsclolleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_gods_id;
      ImageView ivGodsId = (ImageView) rootView.findViewById(id);
      if (ivGodsId == null) {
        break missingId;
      }

      id = R.id.tv_cancel_id;
      TextView tvCancelId = (TextView) rootView.findViewById(id);
      if (tvCancelId == null) {
        break missingId;
      }

      id = R.id.tv_price_id;
      TextView tvPriceId = (TextView) rootView.findViewById(id);
      if (tvPriceId == null) {
        break missingId;
      }

      id = R.id.tv_sales_id;
      TextView tvSalesId = (TextView) rootView.findViewById(id);
      if (tvSalesId == null) {
        break missingId;
      }

      // If tv_price_id is found but this id is absent, the error names tv_sellingPoint_id, and
      // tv_title_id is never checked.
      id = R.id.tv_sellingPoint_id;
      TextView tvSellingPointId = (TextView) rootView.findViewById(id);
      if (tvSellingPointId == null) {
        break missingId;
      }

      id = R.id.tv_title_id;
      TextView tvTitleId = (TextView) rootView.findViewById(id);
      if (tvTitleId == null) {
        break missingId;
      }

      // All six children were found. The root cast requires the top view to be a LinearLayout, or
      // ClassCastException is thrown.
      return new ItemGoodsclolleLayoutBinding((LinearLayout) rootView, ivGodsId, tvCancelId,
          tvPriceId, tvSalesId, tvSellingPointId, tvTitleId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
