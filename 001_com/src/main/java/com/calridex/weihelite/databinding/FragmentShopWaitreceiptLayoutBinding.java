/*
 * Binds the views of fragment_shop_waitreceipt_layout: ll_empty_id through a nested
 * ItemShopEmptyLayoutBinding, plus rv_id and wrl_id. inflate builds the tree and delegates to
 * bind, which either returns a binding with every view present or throws.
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

public final class FragmentShopWaitreceiptLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ItemShopEmptyLayoutBinding llEmptyId;

    @NonNull
    public final RecyclerView rvId;

    @NonNull
    public final SwipeRefreshLayout wrlId;

    /**
     * Only bind calls this, so each field is non-null, and each is set exactly once.
     */
    private FragmentShopWaitreceiptLayoutBinding(@NonNull RelativeLayout rootView,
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
    public static FragmentShopWaitreceiptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShopWaitreceiptLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and addView runs only when attachToParent is true. That
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_shop_waitreceipt_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShopWaitreceiptLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is then reported.
        int id;
        missingId: {
            // Checks run in order: ll_empty_id, then rv_id, then wrl_id. The first missing one
            // ends the block and is named in the exception.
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

            // The root must be a RelativeLayout for this cast to succeed. Any other type fails
            // with ClassCastException.
            return new FragmentShopWaitreceiptLayoutBinding((RelativeLayout) rootView,
                    binding_llEmptyId, rvId, wrlId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
