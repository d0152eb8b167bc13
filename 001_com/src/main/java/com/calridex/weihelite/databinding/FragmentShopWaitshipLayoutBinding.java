/*
 * Binds fragment_shop_waitship_layout to three fields: a nested ItemShopEmptyLayoutBinding, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads create the tree and pass it to
 * bind, which looks up each id in order and either builds the binding or throws naming the missing
 * id.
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

public final class FragmentShopWaitshipLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ItemShopEmptyLayoutBinding llEmptyId;

    @NonNull
    public final RecyclerView rvId;

    @NonNull
    public final SwipeRefreshLayout wrlId;

    /**
     * Reached only from bind, after every lookup succeeded, so no field is null.
     */
    private FragmentShopWaitshipLayoutBinding(@NonNull RelativeLayout rootView,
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
    public static FragmentShopWaitshipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShopWaitshipLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent only lets the inflater derive layout params. Attaching happens only
        // when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_shop_waitship_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShopWaitshipLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is then reported.
        int id;
        missingId: {
            // ll_empty_id is checked first, so if it and wrl_id are both absent, ll_empty_id is
            // the one reported.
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

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new FragmentShopWaitshipLayoutBinding((RelativeLayout) rootView,
                    binding_llEmptyId, rvId, wrlId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
