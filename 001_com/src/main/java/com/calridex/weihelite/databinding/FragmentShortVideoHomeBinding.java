/*
 * Binds the fifteen child views of fragment_short_video_home to typed fields, including
 * third-party widgets such as EpoxyRecyclerView, XTabLayout, SVGAImageView and CircleImageView.
 * Both inflate overloads inflate the layout and pass the root to bind. bind finds each child by id
 * in a fixed order and throws on the first one absent; otherwise it passes all of them to the
 * private constructor. Fields are final and never reassigned, so one binding always refers to the
 * views of the single tree it was bound to.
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
import androidx.viewpager.widget.ViewPager;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.androidkun.xtablayout.XTabLayout;
import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.widget.systembar.StatusBarViewPlaceHolder;
import com.opensource.svgaplayer.SVGAImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, so holding one means every view below was found in the tree.
 */
public final class FragmentShortVideoHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivMyVideo;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivUpload;

    @NonNull
    public final ImageView ivUploadHint;

    @NonNull
    public final LinearLayout llSteaming;

    @NonNull
    public final CircleImageView profileImage;

    @NonNull
    public final EpoxyRecyclerView rvSteaming;

    @NonNull
    public final StatusBarViewPlaceHolder statusbarPlaceholder;

    @NonNull
    public final SVGAImageView svgaIvLoading;

    @NonNull
    public final XTabLayout tabTitle;

    @NonNull
    public final TextView tvSteamingClose;

    @NonNull
    public final TextView tvSteamingOpen;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The parameter order must match the argument order in bind. Many neighbouring parameters
     * share a type, such as the ImageViews and the two steaming TextViews, so a swap would still
     * compile but put views in the wrong fields.
     */
    private FragmentShortVideoHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack,
            @NonNull ImageView ivMyVideo, @NonNull ImageView ivSearch, @NonNull ImageView ivUpload,
            @NonNull ImageView ivUploadHint, @NonNull LinearLayout llSteaming,
            @NonNull CircleImageView profileImage, @NonNull EpoxyRecyclerView rvSteaming,
            @NonNull StatusBarViewPlaceHolder statusbarPlaceholder, @NonNull SVGAImageView svgaIvLoading,
            @NonNull XTabLayout tabTitle, @NonNull TextView tvSteamingClose,
            @NonNull TextView tvSteamingOpen, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.ivBack = ivBack;
        this.ivMyVideo = ivMyVideo;
        this.ivSearch = ivSearch;
        this.ivUpload = ivUpload;
        this.ivUploadHint = ivUploadHint;
        this.llSteaming = llSteaming;
        this.profileImage = profileImage;
        this.rvSteaming = rvSteaming;
        this.statusbarPlaceholder = statusbarPlaceholder;
        this.svgaIvLoading = svgaIvLoading;
        this.tabTitle = tabTitle;
        this.tvSteamingClose = tvSteamingClose;
        this.tvSteamingOpen = tvSteamingOpen;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no container layout params until it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the parent only shapes layout params.
        // The root is added below only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_short_video_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShortVideoHomeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view, which is then reported.
        int id;
        missingId: {
            // Lookup order decides which id is reported. If cl_title and view_pager are both
            // missing, cl_title is named, because it comes first. findViewById also searches
            // nested descendants, so views inside cl_title are still found from the root.
            id = R.id.cl_title;
            ConstraintLayout clTitle = rootView.findViewById(id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_my_video;
            ImageView ivMyVideo = rootView.findViewById(id);
            if (ivMyVideo == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.iv_upload;
            ImageView ivUpload = rootView.findViewById(id);
            if (ivUpload == null) {
                break missingId;
            }

            id = R.id.iv_upload_hint;
            ImageView ivUploadHint = rootView.findViewById(id);
            if (ivUploadHint == null) {
                break missingId;
            }

            // The ids in this layout mix naming styles, so llSteaming, rvSteaming and the two
            // tvSteaming ids use the spelling the layout declares. Renaming one in the layout
            // requires updating the R.id reference here.
            id = R.id.llSteaming;
            LinearLayout llSteaming = rootView.findViewById(id);
            if (llSteaming == null) {
                break missingId;
            }

            id = R.id.profile_image;
            CircleImageView profileImage = rootView.findViewById(id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.rvSteaming;
            EpoxyRecyclerView rvSteaming = rootView.findViewById(id);
            if (rvSteaming == null) {
                break missingId;
            }

            id = R.id.statusbar_placeholder;
            StatusBarViewPlaceHolder statusbarPlaceholder = rootView.findViewById(id);
            if (statusbarPlaceholder == null) {
                break missingId;
            }

            id = R.id.svga_iv_loading;
            SVGAImageView svgaIvLoading = rootView.findViewById(id);
            if (svgaIvLoading == null) {
                break missingId;
            }

            id = R.id.tab_title;
            XTabLayout tabTitle = rootView.findViewById(id);
            if (tabTitle == null) {
                break missingId;
            }

            id = R.id.tvSteamingClose;
            TextView tvSteamingClose = rootView.findViewById(id);
            if (tvSteamingClose == null) {
                break missingId;
            }

            id = R.id.tvSteamingOpen;
            TextView tvSteamingOpen = rootView.findViewById(id);
            if (tvSteamingOpen == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Any other root type throws ClassCastException
            // here, not the missing-view exception.
            return new FragmentShortVideoHomeBinding((ConstraintLayout) rootView, clTitle, ivBack,
                    ivMyVideo, ivSearch, ivUpload, ivUploadHint, llSteaming, profileImage,
                    rvSteaming, statusbarPlaceholder, svgaIvLoading, tabTitle, tvSteamingClose,
                    tvSteamingOpen, viewPager);
        }
        // getResourceName gives the readable package:type/entry name of the failing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
