/*
 * Binds the views of fragment_shop_waitevaluation_layout: an ItemShopEmptyLayoutBinding for
 * ll_empty_id, a RecyclerView and a SwipeRefreshLayout. The inflate overloads build the tree and
 * pass its root to bind. bind checks each id and either builds the binding or throws.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class FragmentShopWaitevaluationLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ItemShopEmptyLayoutBinding llEmptyId;

    @NonNull
    public final RecyclerView rvId;

    @NonNull
    public final SwipeRefreshLayout wrlId;

    /**
     * Private, so only bind creates instances, and then only once all three views were found.
     */
    private FragmentShopWaitevaluationLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ItemShopEmptyLayoutBinding llEmptyId, @NonNull RecyclerView rvId,
            @NonNull SwipeRefreshLayout wrlId) {
        this.rootView = rootView;
        this.llEmptyId = llEmptyId;
        this.rvId = rvId;
        this.wrlId = wrlId;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShopWaitevaluationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root keeps no container layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShopWaitevaluationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and the root is added by hand only when asked. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_shop_waitevaluation_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShopWaitevaluationLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is then reported.
        int id;
        missingId: {
            // If both rv_id and wrl_id are missing, rv_id is reported, because it is checked
            // first. The nested bind for ll_empty_id has already run by then.
            id = R.id.ll_empty_id;
            View llEmptyId = rootView.findViewById(id);
            if (llEmptyId == null) {
                break missingId;
            }
            ItemShopEmptyLayoutBinding binding_llEmptyId = ItemShopEmptyLayoutBinding.bind(llEmptyId);

            id = R.id.rv_id;
            RecyclerView rvId = rootView.findViewById(id);
            if (rvId == null) {
                break missingId;
            }

            id = R.id.wrl_id;
            SwipeRefreshLayout wrlId = rootView.findViewById(id);
            if (wrlId == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here instead of the
            // missing-view message.
            return new FragmentShopWaitevaluationLayoutBinding((RelativeLayout) rootView,
                    binding_llEmptyId, rvId, wrlId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
