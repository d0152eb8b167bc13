/*
 * Binds the views of the fragment_shop_shopcart_layout layout to typed fields. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each child by id, wraps
 * the ll_empty_id view in an ItemShopEmptyLayoutBinding and hands everything to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Every field is final
 * and set once, so an instance stays tied to the one tree it was built from.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

/**
 * Only bind creates instances, because the constructor is private, so a binding exists only after
 * every required view was found.
 */
public final class FragmentShopShopcartLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBackId;

    /**
     * Holds a nested binding instead of a raw view, so callers reach the children under
     * ll_empty_id through ItemShopEmptyLayoutBinding.
     */
    @NonNull
    public final ItemShopEmptyLayoutBinding llEmptyId;

    @NonNull
    public final RelativeLayout rlBotId;

    @NonNull
    public final RelativeLayout rlTopId;

    @NonNull
    public final RecyclerView rvShopcartId;

    @NonNull
    public final TextView tvCleanId;

    @NonNull
    public final TextView tvGotoPayId;

    @NonNull
    public final TextView tvPaiId;

    @NonNull
    public final TextView tvScartpricId;

    @NonNull
    public final SwipeRefreshLayout wrlId;

    private FragmentShopShopcartLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBackId, @NonNull ItemShopEmptyLayoutBinding llEmptyId,
            @NonNull RelativeLayout rlBotId, @NonNull RelativeLayout rlTopId,
            @NonNull RecyclerView rvShopcartId, @NonNull TextView tvCleanId,
            @NonNull TextView tvGotoPayId, @NonNull TextView tvPaiId,
            @NonNull TextView tvScartpricId, @NonNull SwipeRefreshLayout wrlId) {
        this.rootView = rootView;
        this.ivBackId = ivBackId;
        this.llEmptyId = llEmptyId;
        this.rlBotId = rlBotId;
        this.rlTopId = rlTopId;
        this.rvShopcartId = rvShopcartId;
        this.tvCleanId = tvCleanId;
        this.tvGotoPayId = tvGotoPayId;
        this.tvPaiId = tvPaiId;
        this.tvScartpricId = tvScartpricId;
        this.wrlId = wrlId;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShopShopcartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShopShopcartLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can build layout params
        // from the parent without attaching the root. Attaching happens below, and only on
        // request. When attachToParent is true, parent must be non-null, because addView is called
        // on it.
        View root = inflater.inflate(R.layout.fragment_shop_shopcart_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShopShopcartLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is then reported.
        int id;
        missingId: {
            // Lookups run in a fixed order, so when several views are missing the message names
            // the first one in this sequence. For example, if rl_bot_id and wrl_id are both
            // absent, rl_bot_id is reported.
            id = R.id.iv_back_id;
            ImageView ivBackId = rootView.findViewById(id);
            if (ivBackId == null) {
                break missingId;
            }

            id = R.id.ll_empty_id;
            View llEmptyId = rootView.findViewById(id);
            if (llEmptyId == null) {
                break missingId;
            }
            // The nested bind runs as soon as ll_empty_id is found, before the later views are
            // checked, so it has already run if a later lookup fails.
            ItemShopEmptyLayoutBinding binding_llEmptyId = ItemShopEmptyLayoutBinding.bind(llEmptyId);

            id = R.id.rl_bot_id;
            RelativeLayout rlBotId = rootView.findViewById(id);
            if (rlBotId == null) {
                break missingId;
            }

            id = R.id.rl_top_id;
            RelativeLayout rlTopId = rootView.findViewById(id);
            if (rlTopId == null) {
                break missingId;
            }

            id = R.id.rv_shopcart_id;
            RecyclerView rvShopcartId = rootView.findViewById(id);
            if (rvShopcartId == null) {
                break missingId;
            }

            id = R.id.tv_clean_id;
            TextView tvCleanId = rootView.findViewById(id);
            if (tvCleanId == null) {
                break missingId;
            }

            id = R.id.tv_gotoPay_id;
            TextView tvGotoPayId = rootView.findViewById(id);
            if (tvGotoPayId == null) {
                break missingId;
            }

            id = R.id.tv_pai_id;
            TextView tvPaiId = rootView.findViewById(id);
            if (tvPaiId == null) {
                break missingId;
            }

            id = R.id.tv_scartpric_id;
            TextView tvScartpricId = rootView.findViewById(id);
            if (tvScartpricId == null) {
                break missingId;
            }

            id = R.id.wrl_id;
            SwipeRefreshLayout wrlId = rootView.findViewById(id);
            if (wrlId == null) {
                break missingId;
            }

            // The cast needs the root to be a RelativeLayout. Another root type fails here with a
            // ClassCastException, not the missing-view message.
            return new FragmentShopShopcartLayoutBinding((RelativeLayout) rootView, ivBackId,
                    binding_llEmptyId, rlBotId, rlTopId, rvShopcartId, tvCleanId, tvGotoPayId,
                    tvPaiId, tvScartpricId, wrlId);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
