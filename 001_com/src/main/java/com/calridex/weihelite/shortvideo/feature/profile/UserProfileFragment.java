/*
 * Shows a short-video user profile as a collapsing header over a three-page pager: a moments feed,
 * the user's posted videos with drafts, and liked videos. Profile, video and moment results arrive
 * through observers on SVUserViewModel and FriendMomentsViewModel, which are registered in
 * initViewModel. Those observers fill the fragment's lists and then ask the Epoxy controllers or
 * the moments adapter to rebuild. The video pages load lazily on first selection and fetch more
 * pages when an item near the end binds. refreshData reloads whichever page is current and is
 * rerun by EventBus events. initViewModel relies on the views and adapters that initUI creates,
 * and the EventBus registration it makes is removed in onDestroyView.
 */
package com.calridex.weihelite.shortvideo.feature.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.airbnb.epoxy.EpoxyController;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.calridex.weihelite.R;
import com.calridex.weihelite.databinding.FragmentSvUserProfileBinding;
import com.calridex.weihelite.db.model.SVViewHistory;
import com.calridex.weihelite.db.model.ShortVideoDraft;
import com.calridex.weihelite.db.model.UserInfo;
import com.calridex.weihelite.event.DeleteFriendEvent;
import com.calridex.weihelite.event.DeleteVideoEvent;
import com.calridex.weihelite.event.SVUserFocusChangedEvent;
import com.calridex.weihelite.event.UserInfoUpdateEvent;
import com.calridex.weihelite.financial.feature.me.MicroInviteActivity;
import com.calridex.weihelite.financial.feature.me.MyAccountInfoActivity;
import com.calridex.weihelite.financial.ui.base.BasePermissionFragment;
import com.calridex.weihelite.im.IMManager;
import com.calridex.weihelite.microkernel.model.api.moments.MomentsSettingInfo;
import com.calridex.weihelite.microkernel.model.api.moments.friend.FriendMomentsData;
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData;
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyModel_;
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity;
import com.calridex.weihelite.microkernel.ui.memonts.MomentsAddActivity;
import com.calridex.weihelite.microkernel.ui.memonts.adapter.FriendMomentsAdapter;
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.AddMomentViewHolder;
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend.FriendMomentImagesTitleVH;
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend.FriendMomentImagesVH;
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend.FriendMomentOnlyTextTitleVH;
import com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend.FriendMomentOnlyTextVH;
import com.calridex.weihelite.microkernel.utils.imageloader.GlideEngine;
import com.calridex.weihelite.microkernel.viewmodel.moments.FriendMomentsViewModel;
import com.calridex.weihelite.microkernel.widget.pullrecyclerview.CircleRecyclerView;
import com.calridex.weihelite.microkernel.widget.pullrecyclerview.interfaces.OnRefreshListener2;
import com.calridex.weihelite.microkernel.widget.pullrecyclerview.mode.Mode;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.Status;
import com.calridex.weihelite.netshop.merchantshop.MerchantShopActivity;
import com.calridex.weihelite.netshop.photobrowse.PictureBrowseActivity;
import com.calridex.weihelite.shortvideo.feature.carelist.SVCareListActivity;
import com.calridex.weihelite.shortvideo.feature.draft.SVDraftBoxActivity;
import com.calridex.weihelite.shortvideo.feature.friendlist.SVFriendListActivity;
import com.calridex.weihelite.shortvideo.feature.homepage.viewmodel.SVUserViewModel;
import com.calridex.weihelite.shortvideo.feature.playlist.SVPlayListActivity;
import com.calridex.weihelite.shortvideo.feature.profile.model.SVPostModel_;
import com.calridex.weihelite.shortvideo.feature.publish.SVPublishActivity;
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem;
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo;
import com.calridex.weihelite.shortvideo.model.api.userrelation.ShortVideoUser;
import com.calridex.weihelite.shortvideo.viewmodel.SVSharedViewModel;
import com.calridex.weihelite.ui.BaseActivity;
import com.calridex.weihelite.ui.activity.report.ReportActivity;
import com.calridex.weihelite.ui.adapter.decoration.GridSpacingItemDecoration;
import com.calridex.weihelite.ui.dialog.BottomSelectListDialog;
import com.calridex.weihelite.utils.CheckPermissionUtils;
import com.calridex.weihelite.utils.DimenUtils;
import com.calridex.weihelite.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the pull-to-refresh listener for the moments list and as the click listener for the
 * count labels, shop label and jump button, so onRefresh, onLoadMore and onClick below are reached
 * through those registrations.
 */
public class UserProfileFragment extends BasePermissionFragment<FragmentSvUserProfileBinding> implements OnRefreshListener2, View.OnClickListener {
    /**
     * Scoped to the activity, so other fragments of the same activity share it; it carries the
     * profile, video, draft, follow and delete requests used here.
     */
    private SVUserViewModel mSVUserViewModel;
    private SVSharedViewModel mSVSharedViewModel;
    private FriendMomentsViewModel mFriendMomentsViewModel;
    private EpoxyVisibilityTracker epoxyVisibilityTracker;

    /**
     * Flag 0 builds the posted-videos grid and flag 1 the liked-videos grid. Both read the
     * fragment's lists directly, so any change to those lists needs requestModelBuild before it
     * shows.
     */
    private PostController myPostController = new PostController(0);
    private PostController myLikePostController = new PostController(1);
    /**
     * Swapped into the moments list in place of the moments adapter when a refresh returns no
     * groups.
     */
    private EmptyMomentController mEmptyMomentController = new EmptyMomentController();

    /**
     * Accumulates pages of posted videos. It is cleared, and the page reset to 1, before each
     * first-page request so that appended pages do not duplicate.
     */
    private ArrayList<FeedItem> mPostVideos = new ArrayList<>();
    private ArrayList<FeedItem> mLikeVideos = new ArrayList<>();
    /**
     * Local drafts read from the DAO for the owner. Their count is added to the server draft count
     * to decide whether the draft tile appears and what the post tab title shows.
     */
    private List<ShortVideoDraft> mShortVideoDrafts = new ArrayList<>();

    private CircleRecyclerView mRecyclerView;
    private RecyclerView rvMyPost;
    private RecyclerView rvMyLike;
    /**
     * Next page to request, or -1 once a page with fewer than 20 items has arrived; -1 stops the
     * paging that onBind triggers in PostController.
     */
    private int postSVPage = 1;
    private int likeSVPage = 1;
    private String mUserId;
    /**
     * Latest profile, null until the first successful result; most handlers check it before use.
     */
    private SVUserInfo mSVUserInfo;
    /**
     * True when the page shows the signed-in user; it selects drafts, the add-moment header, the
     * hidden follow button and the owner's wording.
     */
    private boolean isUserMe = false;
    /**
     * Server total of posted videos from the last successful page result, used in the tab title.
     */
    private int mPostCount = 0;
    /**
     * Server draft count from draftVideosResult. When it is positive, mFirstDraftFeedItem holds
     * the first returned draft and serves as the draft tile's cover.
     */
    private int mDraftCount = 0;
    private FeedItem mFirstDraftFeedItem = null;
    /**
     * View history for this profile, set only when the intent asks to show the last viewed video.
     * While it is null, the extra tile title and the jump button stay off.
     */
    private SVViewHistory lastViewHistoryData;
    private String[] titles;
    private FriendMomentsAdapter mFriendMomentsAdapter;
    private List<DynamicData> mMomentsDetailList;
    /**
     * lastRequestMode records which publish option was picked, 0 for the first and 1 for the
     * second, so the choice survives a permission round trip. lastYear holds the year of the last
     * date label from getShowText and starts at 0.
     */
    private int lastRequestMode = 0, lastYear;
    /**
     * Moments page last requested. onLoadMore increments it before the request, and an error
     * result steps it back.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a refresh or a load-more returns no groups; onLoadMore then ends the spinner
     * without making a request.
     */
    private boolean isNoMore = false;
    /**
     * Moment opened from the list, kept so that a later activity result can find it in the adapter
     * and remove it.
     */
    private DynamicData lastDynamicData;
    /**
     * Each first-load flag is cleared after the first visit to its page, so later tab switches
     * keep the already loaded list.
     */
    private boolean firstLoadMyPostVideos = true;
    private boolean firstLoadLikes = true;
    private boolean isAppbarExpand = true;
    /**
     * True while the last viewed video's tile reports visibility state 4; while true, the jump
     * button stays hidden.
     */
    private boolean isLastViewItemShowed = false;
    /**
     * Position of the last viewed video within mPostVideos, or -1 when it is not among the loaded
     * pages.
     */
    private int indexOfLastView = -1;
    /**
     * Kept as a field so checkShowJumpToLastViewBtn can read the last completely visible position
     * of the posts grid.
     */
    GridLayoutManager rvPostManager;
    /**
     * RC_CHOOSE_PHOTO is the picker's activity request code. The two PRC codes tell the photo and
     * publish permission requests apart in onRequestPermissionsResult.
     */
    private static final int RC_CHOOSE_PHOTO = 7;
    private static final int PRC_PHOTO_PICKER = 0x01;
    private static final int PRC_DYNAMIC_ADD = 0x02;


    /**
     * Builds the pages through initUI, then follows the app bar offset to switch between the
     * expanded header and the collapsed title with a pinned action.
     */
    @Override
    protected void initView(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initUI();
        ((FragmentSvUserProfileBinding) getBinding()).appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed only when the absolute offset equals the total
                // scroll range. For a 600 px range, an offset of -600 collapses it, while -599
                // still counts as expanded.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    isAppbarExpand = false;
                    ((FragmentSvUserProfileBinding) getBinding()).tvTitle.setText(mSVUserInfo != null ? mSVUserInfo.getNickName() : "");
                    // When collapsed, the action that scrolled away is pinned: the post-moment
                    // button for the owner and the follow button for anyone else.
                    if (isUserMe) {
                        ((FragmentSvUserProfileBinding) getBinding()).ivPostMomentPin.setVisibility(View.VISIBLE);
                    } else {
                        ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setVisibility(View.VISIBLE);
                    }
                } else {
                    isAppbarExpand = true;
                    ((FragmentSvUserProfileBinding) getBinding()).tvTitle.setText("");
                    ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setVisibility(View.GONE);
                    ((FragmentSvUserProfileBinding) getBinding()).ivPostMomentPin.setVisibility(View.GONE);

                    // The shop label styling is applied only in the expanded branch, and only when
                    // the profile has a shop.
                    if (mSVUserInfo != null && mSVUserInfo.getShop() != null) {
                        ((FragmentSvUserProfileBinding) getBinding()).tvShopInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        ((FragmentSvUserProfileBinding) getBinding()).tvShopInfo.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_user_profile_shop_info_bg_black));
                        TextViewCompat.setCompoundDrawableTintList(((FragmentSvUserProfileBinding) getBinding()).tvShopInfo, ContextCompat.getColorStateList(getContext(), R.color.white));
                    }
                }
            }
        });
    }

    /**
     * Creates the three pager pages in code, in the order moments, posts, likes. The indexes 0, 1
     * and 2 used by onPageSelected, refreshData and checkShowJumpToLastViewBtn follow this order.
     */
    private void initUI() {
        ((FragmentSvUserProfileBinding) getBinding()).ivBack.setVisibility(getActivity() instanceof UserProfileActivity ? View.VISIBLE : View.INVISIBLE);
        ((FragmentSvUserProfileBinding) getBinding()).ivBack.setOnClickListener(v -> {
            getActivity().finish();
        });
        rvMyPost = new RecyclerView(getContext());
        mRecyclerView = new CircleRecyclerView(getContext());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHorizontalScrollBarEnabled(false);
        mRecyclerView.setMode(Mode.LOADMORE);
        rvMyLike = new RecyclerView(getContext());
        List<View> viewList = new ArrayList<>();
        viewList.add(mRecyclerView);
        viewList.add(rvMyPost);
        viewList.add(rvMyLike);
        ((FragmentSvUserProfileBinding) getBinding()).viewPager.setAdapter(new MicroInviteActivity.ViewerListAdapter(viewList));
        // The result observers later rewrite entries of this array, so it has to exist before
        // those observers fire.
        titles = new String[]{"动态", "视频", "喜欢"};
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The controller's span lookup lets models that override their span, such as the
        // empty-state model returning 2, fill the whole two-column row.
        layoutManager.setSpanSizeLookup(myLikePostController.getSpanSizeLookup());
        rvMyLike.setLayoutManager(layoutManager);
        rvMyLike.setAdapter(myLikePostController.getAdapter());
        // Both grids use two columns with 5 dp spacing, converted to pixels for the device.
        rvMyLike.addItemDecoration(new GridSpacingItemDecoration(2, DimenUtils.dp2px(getContext(), 5), true));
        ((FragmentSvUserProfileBinding) getBinding()).tabs.setViewPager(((FragmentSvUserProfileBinding) getBinding()).viewPager, titles);
        rvPostManager = new GridLayoutManager(getContext(), 2);
        rvPostManager.setSpanSizeLookup(myPostController.getSpanSizeLookup());
        rvMyPost.setLayoutManager(rvPostManager);
        rvMyPost.setAdapter(myPostController.getAdapter());
        rvMyPost.addItemDecoration(new GridSpacingItemDecoration(2, DimenUtils.dp2px(getContext(), 5), true));
        // Visibility tracking is attached only to the posts grid. That attachment lets the posted
        // tiles report the visibility changes that drive the jump button.
        epoxyVisibilityTracker = new EpoxyVisibilityTracker();
        epoxyVisibilityTracker.attach(rvMyPost);

        mMomentsDetailList = new ArrayList<>();
        // The adapter wraps mMomentsDetailList, and view types 0 to 3 are mapped to the four
        // moment view holders.
        mFriendMomentsAdapter = new FriendMomentsAdapter(getContext(), mMomentsDetailList);
        mFriendMomentsAdapter.addViewHolder(FriendMomentImagesTitleVH.class, 0);
        mFriendMomentsAdapter.addViewHolder(FriendMomentImagesVH.class, 1);

        mFriendMomentsAdapter.addViewHolder(FriendMomentOnlyTextTitleVH.class, 2);
        mFriendMomentsAdapter.addViewHolder(FriendMomentOnlyTextVH.class, 3);
        mFriendMomentsAdapter.setOnRecyclerViewItemClickListener((view, position, object) -> {
            // Remembering the opened item lets onActivityResult remove it when a request-1003
            // result carries no dynamicData extra.
            lastDynamicData = object;
            DynamicDetailActivity.Companion.openDynamicDetail(this, object.dataId);

        });
        mRecyclerView.setAdapter(mFriendMomentsAdapter);
        // Connects this list to onRefresh and onLoadMore below.
        mRecyclerView.setOnRefreshListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).ivReport.setOnClickListener(v -> {
            // Report opens only after the profile has loaded, because it passes the nickname.
            if (mSVUserInfo != null) {
                ReportActivity.start(getActivity(), mUserId, mSVUserInfo.getNickName());
            }
        });
        ((FragmentSvUserProfileBinding) getBinding()).tvEditProfile.setOnClickListener(v ->
                startActivity(new Intent(getContext(), MyAccountInfoActivity.class))
        );
        // Shared by the full and the pinned follow buttons. It sends the follow or unfollow
        // request, then flips the local focus state and restyles the full button at once, without
        // waiting for the result. onFocusResult later refetches the profile to settle the final
        // state.
        View.OnClickListener careClickListener = v -> {
            if (mSVUserInfo != null) {
                if (mSVUserInfo.getFocusStatus().isFocus()) {
                    mSVUserViewModel.cancelFocus(mUserId);
                } else {
                    mSVUserViewModel.addFocus(mUserId);
                }
                // The flip comes after the request is chosen, so the branch above reads the state
                // as it was before the tap.
                mSVUserInfo.getFocusStatus().changeFocusState();
                ((FragmentSvUserProfileBinding) getBinding()).tvCare.setText(mSVUserInfo.getFocusStatus().isFocus() ? R.string.live_followed : R.string.live_follow);
                ((FragmentSvUserProfileBinding) getBinding()).tvCare.setBackgroundResource(mSVUserInfo.getFocusStatus().isFocus() ? R.drawable.bg_live_btn_search_subed : R.drawable.bg_live_btn_search_sub);
                ((FragmentSvUserProfileBinding) getBinding()).tvCare.setTextColor(mSVUserInfo.getFocusStatus().isFocus() ? ContextCompat.getColor(getContext(), R.color.color_999999) : ContextCompat.getColor(getContext(), R.color.white));
            }
        };
        ((FragmentSvUserProfileBinding) getBinding()).tvCare.setOnClickListener(careClickListener);
        ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setOnClickListener(careClickListener);

        ((FragmentSvUserProfileBinding) getBinding()).tvFansNum.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvFansNumTitle.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvCaresNum.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvCaresNumTitle.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvLikeNum.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvLikeNumTitle.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvFriendsNum.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvFriendsNumTitle.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rechecked on every page change because the jump button belongs to page 1 alone.
                checkShowJumpToLastViewBtn();
                // The first visit to page 1 clears the list and loads page 1, plus the drafts for
                // the owner; page 2 does the same for likes. Later visits rely on refreshData or
                // on the paging in the controllers.
                if (position == 1 && firstLoadMyPostVideos) {
                    mPostVideos.clear();
                    postSVPage = 1;
                    if (isUserMe) {
                        mSVUserViewModel.getMyDraftVideos(1, 1);
                    }
                    mSVUserViewModel.getUserPostVideos(mUserId, 1);
                    firstLoadMyPostVideos = false;
                }else if (position == 2 && firstLoadLikes) {
                    mLikeVideos.clear();
                    likeSVPage = 1;
                    mSVUserViewModel.getUserLikeVideos(mUserId, 1);
                    firstLoadLikes = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Bound to three ids through annotations, but only the back button acts here; the other ids
     * fall to the default branch and are handled by listeners set elsewhere.
     */
    @OnClick({R.id.ivBack, R.id.tvEditProfile, R.id.ivPostMoment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Finishing is limited to the dedicated profile activity, so this handler does not
                // close any other host activity.
                if (getActivity() instanceof UserProfileActivity) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves whose profile this is, registers every result observer and then starts the first
     * loads. It uses mRecyclerView and the adapters from initUI, so initUI must have run first.
     */
    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The user view model is scoped to the activity, the shared one to the app-wide provider
        // of BaseActivity, and the moments view model to this fragment alone.
        mSVUserViewModel = new ViewModelProvider(getActivity()).get(SVUserViewModel.class);
        mSVSharedViewModel = ((BaseActivity) getActivity()).getAppViewModelProvider().get(SVSharedViewModel.class);
        mFriendMomentsViewModel = new ViewModelProvider(this).get(FriendMomentsViewModel.class);
        if (getActivity() instanceof UserProfileActivity) {
            // In the profile activity, the user id comes from a parcelable "user" extra if one is
            // present, which also prefills the header. Otherwise it comes from the "userId"
            // string, and then from "target_id" if that is empty.
            ShortVideoUser user = (ShortVideoUser) getActivity().getIntent().getParcelableExtra("user");
            if (user != null) {
                mUserId = user.getUserId();
                updateUI(user);
            } else {
                mUserId = getActivity().getIntent().getStringExtra("userId");
                if (TextUtils.isEmpty(mUserId)) {
                    mUserId = getActivity().getIntent().getStringExtra("target_id");
                }
            }
            // Ownership is decided by comparing with the IM client's current id; any other host
            // treats the page as the signed-in user's own.
            isUserMe = TextUtils.equals(mUserId, IMManager.getInstance().getCurrentId());
        } else {
            isUserMe = true;
            mUserId = mSVUserViewModel.getUserIdMe();
        }

        mSVUserViewModel.mUserInfoResult.observe(this, this::updateUI);
        mSVUserViewModel.userInfoResult.observe(this, this::updateUIUser);
        // Page results append to mPostVideos, and a page of fewer than 20 items marks the end with
        // -1. On error the counter steps back so the next trigger asks for the same page again;
        // for example, a failed page 3 sets it to 2, and the next bind increments it back to 3.
        // Page 1 is left as it is.
        mSVUserViewModel.userPostVideosResult.observe(this, result -> {
            if (result.isSuccess() && result.data != null) {
                mPostCount = result.count;
                if (isUserMe) {
                    updateMyPostTitle();
                } else {
                    titles[0] = String.format("小视频%d", mPostCount);
                }

                if (result.data.size() < 20) {
                    postSVPage = -1;
                }
                mPostVideos.addAll(result.data);

                checkShowJumpToLastViewBtn();
                myPostController.requestModelBuild();
            } else if (result.isError()) {
                if (postSVPage > 1) postSVPage--;
                ToastUtils.showLiveToast(result.message);
            }
        });
        // Applies the same paging rules as the posts observer, here to the likes list and
        // likeSVPage.
        mSVUserViewModel.userLikeVideosResult.observe(this, result -> {
            if (result.isSuccessDataNonNull()) {
                titles[1] = String.format("喜欢小视频%d", result.count);
                if (result.data.size() < 20) {
                    likeSVPage = -1;
                }
                mLikeVideos.addAll(result.data);
                myLikePostController.requestModelBuild();
            } else if (result.isError()) {
                if (likeSVPage > 1) likeSVPage--;
                ToastUtils.showLiveToast(result.message);
            }
        });
        mSVUserViewModel.setUserCoverResult.observe(this, result -> {
            if (result.isSuccess()) {
                ToastUtils.showLiveToast("设置背景图成功");
            } else {
                ToastUtils.showLiveToast(result.message);
            }
        });

        // Follow results are watched only on other users' profiles, where the follow button is
        // shown. The owner instead watches local drafts, which rebuild the grid and the post tab
        // title.
        if (!isUserMe) {
            mSVUserViewModel.addFocusResult.observe(this, this::onFocusResult);
            mSVUserViewModel.cancelFocusResult.observe(this, this::onFocusResult);
        } else {
            mSVUserViewModel.getShortVideoDao().getShortVideoDrafts(mUserId).observe(this, shortVideoDrafts -> {
                mShortVideoDrafts = shortVideoDrafts;
                // A null list from the DAO is replaced by an empty one, so buildModels and
                // updateMyPostTitle can call isEmpty and size.
                if (mShortVideoDrafts == null) {
                    mShortVideoDrafts = new ArrayList<>();
                }
                myPostController.requestModelBuild();
                updateMyPostTitle();
            });
        }
        mFriendMomentsViewModel.getFriendMomentsSettingResult().observe(this, new Observer<Resource<MomentsSettingInfo>>() {
            @Override
            public void onChanged(Resource<MomentsSettingInfo> t) {
                // Only a settings failure without data ends the refresh spinner here; other
                // settings results need no action.
                if (t.data == null && t.status == Status.ERROR) {
                    mRecyclerView.compelete();
                    ToastUtils.showToast(t.message);
                }
            }
        });
        mFriendMomentsViewModel.getFriendMomentsRefreshResult().observe(this, new Observer<Resource<List<FriendMomentsData>>>() {
            @Override
            public void onChanged(Resource<List<FriendMomentsData>> t) {
                // A successful refresh resets paging to page 1. An empty result swaps in the
                // empty-state controller's adapter; otherwise the moments adapter is restored, the
                // groups are flattened by updateData and load-more is enabled again.
                if (t.status == Status.SUCCESS && t.data != null) {
                    mCurrentPage = 1;
                    if (t.data.isEmpty()) {
                        isNoMore = true;
                        mRecyclerView.setAdapterBase(mEmptyMomentController.getAdapter());
                        mEmptyMomentController.requestModelBuild();
                    } else {
                        mRecyclerView.compelete();
                        mRecyclerView.setAdapter(mFriendMomentsAdapter);
                        List<DynamicData> data = updateData(t.data);
                        mFriendMomentsAdapter.updateData(data);
                        isNoMore = false;
                        mRecyclerView.setLoadMoreEnable(true);
                    }

                } else if (t.status == Status.ERROR) {
                    mRecyclerView.compelete();
                    ToastUtils.showToast(t.message);
                }
            }
        });
        mFriendMomentsViewModel.getFriendMomentsMoreResult().observe(this, new Observer<Resource<List<FriendMomentsData>>>() {
            @Override
            public void onChanged(Resource<List<FriendMomentsData>> t) {
                // While loading, nothing is ended. A success with no items marks the end and
                // disables load-more. An error ends the spinner and rolls mCurrentPage back,
                // undoing the increment made in onLoadMore. Only a non-empty page reaches
                // addMoreData, which needs one.
                if (t.status == Status.LOADING || t.data == null || t.data.isEmpty()) {
                    if (t.status == Status.SUCCESS) {
                        mRecyclerView.compelete();
                        isNoMore = true;
                        mRecyclerView.setLoadMoreEnable(false);
                    } else {
                        if (t.status != Status.LOADING) {
                            mRecyclerView.compelete();
                        }
                        if (t.status == Status.ERROR) {
                            mCurrentPage--;
                            ToastUtils.showToast(t.message);
                        }
                    }
                } else {
                    ((FragmentSvUserProfileBinding) getBinding()).tabs.updateTabText(2, titles[2]);
                    mRecyclerView.compelete();
                    List<DynamicData> data = addMoreData(t.data, mFriendMomentsAdapter.getDatas());
                    mFriendMomentsAdapter.addMore(data);
                }

            }
        });
        // After a background upload succeeds, the settings are fetched again for the IM client's
        // current id.
        mFriendMomentsViewModel.getUploadBackgroundResult().observe(this, new Observer<Resource<Result<Void>>>() {
            @Override
            public void onChanged(Resource<Result<Void>> t) {
                if (t.status == Status.SUCCESS) {
                    ToastUtils.showToast("背景图设置成功");
                    mFriendMomentsViewModel.getFriendMomentsSetting(IMManager.getInstance().getCurrentId());
                }
                if (t.status == Status.ERROR) {
                    ToastUtils.showToast("背景图设置失败");
                }
            }
        });


        mRecyclerView.autoRefresh();
        // A positive server draft count stores the first returned draft as the draft tile's cover,
        // and the rebuild then shows or updates that tile.
        mSVUserViewModel.draftVideosResult.observe(this, result -> {
            if (result.isSuccess()) {
                mDraftCount = result.count;
                if (mDraftCount > 0) {
                    mFirstDraftFeedItem = result.data.get(0);
                }
                myPostController.requestModelBuild();
            }
        });

        // The last-viewed marker is used only when the intent asks for it and the stored last
        // viewed user is this profile. Each history update rechecks the jump button and relabels
        // the tiles.
        if (getActivity().getIntent().getBooleanExtra("showLastViewSV", false)) {
            if (mUserId.contentEquals(mSVUserViewModel.getLastViewSVUser())) {
                mSVUserViewModel.getShortVideoDao().getViewHistory(mUserId).observe(this, viewHistoryData -> {
                    lastViewHistoryData = viewHistoryData;
                    checkShowJumpToLastViewBtn();
                    myPostController.requestModelBuild();
                });
            }
        }

        // Owners get an add-moment header in the moments list. The adapter is told the header
        // count so that its item positions skip past the header.
        if (isUserMe) {
            AddMomentViewHolder headerVH = new AddMomentViewHolder(getContext());
            headerVH.rootView.setOnClickListener(v -> onPostMomentClick());
            mRecyclerView.addHeaderView(headerVH.rootView);
            mFriendMomentsAdapter.setHeaderCount(mRecyclerView.getHeaderViewCount());
        }
        ((FragmentSvUserProfileBinding) getBinding()).ivPostMoment.setVisibility(isUserMe ? View.VISIBLE : View.GONE);
        ((FragmentSvUserProfileBinding) getBinding()).tvCare.setVisibility(isUserMe ? View.GONE : View.VISIBLE);

        // A positive tab index is applied through post on the pager's message queue. Selecting it
        // runs the same lazy load as a manual tab switch.
        int tabIndex = getActivity().getIntent().getIntExtra("tabIndex", 0);
        if (tabIndex > 0) {
            ((FragmentSvUserProfileBinding) getBinding()).viewPager.post(() -> {
                ((FragmentSvUserProfileBinding) getBinding()).viewPager.setCurrentItem(tabIndex);
            });
        }
        ((FragmentSvUserProfileBinding) getBinding()).ivAvatar.setOnClickListener(view -> {
            // The avatar opens the picture browser on a one-item list starting at index 0, once a
            // profile has loaded.
            if (mSVUserInfo != null) {
                ArrayList<String> list = new ArrayList<>();
                list.add(mSVUserInfo.getPortraitUri());
                PictureBrowseActivity.goToPictureBrowseActivity(getActivity(), list, 0);
            }

        });


        ((FragmentSvUserProfileBinding) getBinding()).tvShopInfo.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).tvJumpToLastView.setOnClickListener(this);
        ((FragmentSvUserProfileBinding) getBinding()).ivPostMoment.setOnClickListener(view -> {
            onPostMomentClick();
        });
        ((FragmentSvUserProfileBinding) getBinding()).ivPostMomentPin.setOnClickListener(view -> {
            onPostMomentClick();
        });
        // The first load runs only after all the observers above are registered. The EventBus
        // registration that follows is removed in onDestroyView.
        refreshData();
        EventBus.getDefault().register(this);
    }

    /**
     * Offers two publish options. Each one stores its mode before calling the permission-checked
     * opener, so the same mode is used if the grant arrives later.
     */
    private void onPostMomentClick() {
        BottomSelectListDialog dialog = new BottomSelectListDialog();
        dialog.selectItems(
                new BottomSelectListDialog.SelectItem("图片动态", () -> {
                    lastRequestMode = 0;
                    openDynamicPublishWrapper();
                    return null;
                }),
                new BottomSelectListDialog.SelectItem("视频动态", () -> {
                    lastRequestMode = 1;
                    openDynamicPublishWrapper();
                    return null;
                })

        );
        dialog.show(getChildFragmentManager(), "dynamicPublishDialog");
    }

    /**
     * Both modes open the publish screen with request code 108. onActivityResult answers that code
     * by refreshing the moments list when the result flags isSuccess.
     */
    private void openDynamicPublish() {
        if (lastRequestMode == 0) {
            MomentsAddActivity.sendMomentActivity(UserProfileFragment.this, 108, 0);
        } else if (lastRequestMode == 1) {
            MomentsAddActivity.sendMomentActivity(UserProfileFragment.this, 108, 1);
        }
    }

    /**
     * When requestPermissionsUseUtils returns true, the screen opens at once. Otherwise the
     * PRC_DYNAMIC_ADD branch of onRequestPermissionsResult calls this method again after a full
     * grant.
     */
    private void openDynamicPublishWrapper() {
        if (requestPermissionsUseUtils(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PRC_DYNAMIC_ADD)) {
            openDynamicPublish();
        }
    }

    /**
     * Flattens groups into one list of moments and gives only the first moment of each group a
     * date label from getShowText. For two groups with 3 and 2 moments, the result holds 5 items,
     * with labels at positions 0 and 3.
     */
    private List<DynamicData> updateData(List<FriendMomentsData> list) {
        List<DynamicData> tempData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int i1 = 0; i1 < list.get(i).getDetails().size(); i1++) {
                DynamicData dynamicData = list.get(i).getDetails().get(i1);
                if (i1 == 0) {
                    dynamicData.showText = getShowText(list.get(i));
                }
                tempData.add(dynamicData);
            }
        }
        return tempData;
    }

    /**
     * Flattens a further page of groups the same way as updateData, using the existing adapter
     * items only to decide the label of the page's first group.
     */
    private List<DynamicData> addMoreData(List<FriendMomentsData> moreData, List<DynamicData> oldData) {
        List<DynamicData> tempMoreData = new ArrayList<>();
        // getShowText runs once here for group 0 and moves lastYear on, so the loop below reuses
        // newShowText for that group instead of calling it a second time.
        String newShowText = getShowText(moreData.get(0));
        // The first new group drops its date label when it repeats the last label already shown
        for (int i = oldData.size() - 1; i >= 0; i--) {
            // Null or empty labels belong to moments that are not first in their group and are
            // skipped; the scan stops at the first real label.
            if (oldData.get(i).showText != null && !oldData.get(i).showText.isEmpty()) {
                if (newShowText.equals(oldData.get(i).showText)) {
                    newShowText = null;
                }
                break;
            }
        }
        for (int i = 0; i < moreData.size(); i++) {
            for (int i1 = 0; i1 < moreData.get(i).getDetails().size(); i1++) {
                DynamicData dynamicData = moreData.get(i).getDetails().get(i1);
                if (i1 == 0) {
                    if (i == 0) {
                        dynamicData.showText = newShowText;
                    } else {
                        dynamicData.showText = getShowText(moreData.get(i));
                    }

                }
                tempMoreData.add(dynamicData);
            }

        }
        return tempMoreData;
    }

    /**
     * Formats a group's date as day-month and adds the year only when the group's year is lower
     * than the previous group's. lastYear starts at 0 and carries over between calls, so the first
     * group shows no year: years 3, 3, 2 give day-month, day-month, then day-month-2.
     */
    private String getShowText(FriendMomentsData temp) {
        if (lastYear > temp.getYear()) {
            lastYear = temp.getYear();
            return temp.getDay() + "-" + temp.getMonth() + "-" + temp.getYear();
        } else {
            lastYear = temp.getYear();
            return temp.getDay() + "-" + temp.getMonth();
        }
    }

    /**
     * Handles three results by request code, and each of them requires RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1003 with no dynamicData extra, the moment opened last is found with
        // indexOf and removed from the adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            DynamicData lastDynamicDataActivity = (DynamicData) data.getSerializableExtra("dynamicData");
            if (lastDynamicDataActivity == null) {
                int position = mFriendMomentsAdapter.getDatas().indexOf(lastDynamicData);
                mFriendMomentsAdapter.deleteData(position);
            }
        }
        // Picker result: the compressed path of the first selected image is uploaded as the
        // moments background, and an empty selection is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() == 0) {
                return;
            }
            mFriendMomentsViewModel.uploadMomentsBackground(selectList.get(0).getCompressPath());
        }

        // A publish result that flags isSuccess refreshes the moments list for this profile.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            if (data != null && data.getBooleanExtra("isSuccess", false)) {
                mFriendMomentsViewModel.refreshfriendMoments(mUserId);
            }
        }
    }

    /**
     * Settles the follow state after the click listener's immediate flip. On error, the profile is
     * refetched so the server state replaces the flipped one. On success, the profile is
     * refetched, a focus change event is posted, the shared view model is told of an add or a
     * removal, and each loaded posted video copies the new state.
     */
    private void onFocusResult(Resource<Void> result) {
        if (result.isError()) {
            mSVUserViewModel.fetchProfileUser(mUserId);
            dismissLoadingDialog();
            ToastUtils.showLiveToast(result.message);
        } else if (result.isSuccess()) {
            if (isUserMe) {
                mSVUserViewModel.fetchProfileMe();
            } else {
                mSVUserViewModel.fetchProfileUser(mUserId);
            }
            ToastUtils.showLiveToast(result.message);
            dismissLoadingDialog();
            EventBus.getDefault().post(new SVUserFocusChangedEvent(mUserId, 4));
            // Reads the local state that was already flipped, not the refetched profile, which
            // arrives later through mUserInfoResult.
            boolean focus = mSVUserInfo.getFocusStatus().isFocus();
            if (focus) {
                mSVSharedViewModel.getCareAddEvent().postValue(mUserId);
            } else {
                mSVSharedViewModel.getCareRemoveEvent().postValue(mUserId);
            }
            if (!isUserMe) {
                for (FeedItem feedItem : mPostVideos) {
                    feedItem.setFocus(focus);
                }
            }
        }
    }

    /**
     * Fills the header from a profile result. A success with no user info, no user id or no focus
     * status hands the screen over to UserProfileFragmentLogoff and stops.
     */
    private void updateUI(Resource<SVUserInfo> result) {

        if (result.isSuccess()) {
            mSVUserInfo = result.data;
            if (mSVUserInfo == null || TextUtils.isEmpty(mUserId) || mSVUserInfo.getFocusStatus() == null) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).addFragment(new UserProfileFragmentLogoff(), false, false);

                }
                return;
            }
            // The default portrait is shown while the avatar loads.
            Glide.with(this).load(mSVUserInfo.getPortraitUri())
                    .placeholder(R.drawable.common_default_portrait)
                    .into(((FragmentSvUserProfileBinding) getBinding()).ivAvatar);

            ((FragmentSvUserProfileBinding) getBinding()).tvName.setText(mSVUserInfo.getNickName());
            ((FragmentSvUserProfileBinding) getBinding()).tvID.setText(getString(R.string.live_search_result_user_id, mSVUserInfo.getChatId()));
            ((FragmentSvUserProfileBinding) getBinding()).tvCaresNum.setText(mSVUserInfo.getFocusCount());
            ((FragmentSvUserProfileBinding) getBinding()).tvFansNum.setText(mSVUserInfo.getFansCount());
            ((FragmentSvUserProfileBinding) getBinding()).tvLikeNum.setText(mSVUserInfo.getLikeCount());
            ((FragmentSvUserProfileBinding) getBinding()).tvFriendsNum.setText(mSVUserInfo.mutualFocusCount);
            // The follow text is set only for other users, while the button backgrounds and
            // colours below are set for every profile.
            if (!isUserMe) {
                ((FragmentSvUserProfileBinding) getBinding()).tvCare.setText(mSVUserInfo.getFocusStatus().isFocus() ? R.string.live_followed : R.string.live_follow);
                ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setText(mSVUserInfo.getFocusStatus().isFocus() ? R.string.live_followed : R.string.live_follow);
            }

            // The province and city line is set only when a city is present, and cleared
            // otherwise. The gender suffix is appended either way.
            if (!TextUtils.isEmpty(mSVUserInfo.city)) {
                ((FragmentSvUserProfileBinding) getBinding()).tvCity.setText(getString(R.string.profile_user_city, mSVUserInfo.province, mSVUserInfo.city));
            } else {
                ((FragmentSvUserProfileBinding) getBinding()).tvCity.setText("");
            }
            if ("男".equals(mSVUserInfo.gender)) {
                ((FragmentSvUserProfileBinding) getBinding()).tvCity.append("/ 男");
            } else if ("女".equals(mSVUserInfo.gender)) {
                ((FragmentSvUserProfileBinding) getBinding()).tvCity.append("/ 女");
            }
            ((FragmentSvUserProfileBinding) getBinding()).tvCare.setBackgroundResource(mSVUserInfo.getFocusStatus().isFocus() ? R.drawable.bg_live_btn_search_subed : R.drawable.bg_live_btn_search_sub);
            ((FragmentSvUserProfileBinding) getBinding()).tvCare.setTextColor(mSVUserInfo.getFocusStatus().isFocus() ? ContextCompat.getColor(getContext(), R.color.color_999999) : ContextCompat.getColor(getContext(), R.color.white));
            ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setBackgroundResource(!mSVUserInfo.getFocusStatus().isFocus() ? R.drawable.bg_live_btn_search_sub : R.drawable.bg_live_btn_search_subed);
            ((FragmentSvUserProfileBinding) getBinding()).tvCarePin.setTextColor(mSVUserInfo.getFocusStatus().isFocus() ? ContextCompat.getColor(getContext(), R.color.color_999999) : ContextCompat.getColor(getContext(), R.color.white));
            // When the user's like list is private, the likes grid is rebuilt so buildModels can
            // show the private-list notice now that mSVUserInfo is set.
            if (mSVUserInfo.getPrivacySet().fondListStatus == 1) {
                myLikePostController.requestModelBuild();
            }
            ((FragmentSvUserProfileBinding) getBinding()).tvFriendsNum.setVisibility(isUserMe ? View.VISIBLE : View.GONE);
            ((FragmentSvUserProfileBinding) getBinding()).tvFriendsNumTitle.setVisibility(isUserMe ? View.VISIBLE : View.GONE);
            // Without a shop the shop label is hidden; with one it shows the shop name, and
            // onClick opens that shop.
            if (mSVUserInfo.getShop() != null) {
                ((FragmentSvUserProfileBinding) getBinding()).tvShopInfo.setText(mSVUserInfo.getShop().getShopName());
            } else {
                ((FragmentSvUserProfileBinding) getBinding()).tvShopInfo.setVisibility(View.GONE);
            }
        } else if (result.isError()) {
            ToastUtils.showLiveToast(result.message);
        }
    }

    /**
     * Prefills the avatar, name and chat id from the intent's parcelable user, so the header is
     * filled before the profile request returns.
     */
    private void updateUI(ShortVideoUser user) {
        Glide.with(this).load(user.getPortraitUri()).centerCrop().into(((FragmentSvUserProfileBinding) getBinding()).ivAvatar);
        ((FragmentSvUserProfileBinding) getBinding()).tvName.setText(user.getNickName());
        ((FragmentSvUserProfileBinding) getBinding()).tvID.setText(getString(R.string.live_search_result_user_id, user.getChatId()));
    }

    /**
     * Sets badges from the IM user info. The pretty-id and VIP badges become visible when flagged,
     * and the auth icon picks one of two images depending on whether the auth status equals 2.
     */
    private void updateUIUser(Resource<UserInfo> result) {
        if (result.data != null) {
            //显示靓号标识
            if (result.data.isPrettyChatID()) {
                ((FragmentSvUserProfileBinding) getBinding()).ivPrettyIDSign.setVisibility(View.VISIBLE);
            }
            //控制会员图标显示
            if (result.data.getVipStatus() == 1) {
                ((FragmentSvUserProfileBinding) getBinding()).ivVipSign.setVisibility(View.VISIBLE);
                ((FragmentSvUserProfileBinding) getBinding()).tvName.setTextColor(getResources().getColor(R.color.textColorVip));
            }
            //设置认证图标
            if (result.data.getAuthStatus() == 2) {
                ((FragmentSvUserProfileBinding) getBinding()).ivAuthStatus.setImageResource(R.drawable.ic_profile_auth_true);
            } else {
                ((FragmentSvUserProfileBinding) getBinding()).ivAuthStatus.setImageResource(R.drawable.ic_profile_auth_false);
            }
        }
    }

    /**
     * Subscribed through the EventBus registration; a user info change reloads the profile and the
     * current page.
     */
    public void onEventMainThread(UserInfoUpdateEvent event) {
        refreshData();
    }

    /**
     * Always requests user info, then reloads only the page that is shown. Page 1 clears posted
     * videos and also requests drafts for the owner; page 2 clears likes; page 0 refetches the
     * profile and refreshes the moments. The other pages keep their lists.
     */
    private void refreshData() {
        mSVUserViewModel.getUserInfo(mUserId);
        if (((FragmentSvUserProfileBinding) getBinding()).viewPager.getCurrentItem() == 1) {
            mPostVideos.clear();
            postSVPage = 1;
            if (isUserMe) {
                mSVUserViewModel.getMyDraftVideos(1, 1);
            }
            mSVUserViewModel.getUserPostVideos(mUserId, 1);
        } else if (((FragmentSvUserProfileBinding) getBinding()).viewPager.getCurrentItem() == 2) {
            mLikeVideos.clear();
            likeSVPage = 1;
            mSVUserViewModel.getUserLikeVideos(mUserId, 1);
        } else if (((FragmentSvUserProfileBinding) getBinding()).viewPager.getCurrentItem() == 0) {
            if (isUserMe) {
                mSVUserViewModel.fetchProfileMe();
            } else {
                mSVUserViewModel.fetchProfileUser(mUserId);
            }
            mFriendMomentsViewModel.refreshfriendMoments(mUserId);

        }
    }

    /**
     * A deleted video reloads the profile and the current page in the same way.
     */
    public void onEventMainThread(DeleteVideoEvent event) {
        refreshData();
    }

    /**
     * A deleted friend triggers the same reload.
     */
    public void onEventMainThread(DeleteFriendEvent event) {
        refreshData();
    }

    /**
     * The title count adds local drafts to the server post count: 2 drafts and 15 posts give 17
     * after the prefix.
     */
    private void updateMyPostTitle() {
        titles[0] = String.format("小视频%d", (mShortVideoDrafts.size() + mPostCount));
    }

    /**
     * Does nothing until view history has loaded. It searches the loaded posts for the last viewed
     * id. The button shows only when that video is found, page 1 is current, its tile is not in
     * visibility state 4, and the grid's last completely visible position is below index + 2. With
     * the video at index 3, the button hides once position 5 is fully visible.
     */
    private void checkShowJumpToLastViewBtn() {
        if (lastViewHistoryData == null) {
            return;
        }
        // Reset before the search, so a video that is no longer in the list leaves -1 rather than
        // an old index.
        indexOfLastView = -1;
        for (int i = 0; i < mPostVideos.size(); i++) {
            FeedItem feedItem = mPostVideos.get(i);
            if (lastViewHistoryData.lastViewVideoId.equals(feedItem.getVideoId())) {
                indexOfLastView = i;
                break;
            }
        }
        ((FragmentSvUserProfileBinding) getBinding()).tvJumpToLastView.setVisibility(indexOfLastView == -1 || lastViewHistoryData == null || ((FragmentSvUserProfileBinding) getBinding()).viewPager.getCurrentItem() != 1 || isLastViewItemShowed || rvPostManager.findLastCompletelyVisibleItemPosition() >= indexOfLastView + 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the posts grid and rechecks the jump button each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        myPostController.requestModelBuild();
        checkShowJumpToLastViewBtn();
    }

    /**
     * The follow and fan lists need a loaded profile, and for another user they are blocked with a
     * toast when ffListStatus is 1. The care labels pass 0 and the fan labels pass 1 to the list
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCaresNum:
            case R.id.tvCaresNumTitle:
                if (mSVUserInfo == null) {
                    return;
                }
                if (!isUserMe && mSVUserInfo.getPrivacySet().ffListStatus == 1) {
                    ToastUtils.showToast("由于该用户隐私设置，关注列表不可见");
                    return;
                }
                SVCareListActivity.start(getActivity(), mSVUserInfo, 0);
                break;
            case R.id.tvEditProfile:
                startActivity(new Intent(getContext(), MyAccountInfoActivity.class));
                break;
            case R.id.tvFansNum:
            case R.id.tvFansNumTitle:
                if (mSVUserInfo == null) {
                    return;
                }
                if (!isUserMe && mSVUserInfo.getPrivacySet().ffListStatus == 1) {
                    ToastUtils.showToast("由于该用户隐私设置，粉丝列表不可见");
                    return;
                }
                SVCareListActivity.start(getActivity(), mSVUserInfo, 1);
                break;
            case R.id.tvFriendsNum:
            case R.id.tvFriendsNumTitle:
                SVFriendListActivity.start(getActivity());
                break;
            case R.id.tvShopInfo:
                if (mSVUserInfo != null && mSVUserInfo.getShop() != null) {
                    MerchantShopActivity.goToMerchantShopActivity(getContext(), mSVUserInfo.getShop().getShopId());
                }
                break;
            case R.id.tvJumpToLastView:
                // Needs a last viewed video that was found. The bar is collapsed first, then the
                // grid scrolls to two positions past the video, clamped to the last loaded item.
                // With 10 videos and the video at index 8, index + 2 = 10 is past 9 and index + 1
                // = 9 fits, so the scroll goes to 9.
                if (lastViewHistoryData == null || indexOfLastView == -1) {
                    break;
                }
                ((FragmentSvUserProfileBinding) getBinding()).appbarLayout.setExpanded(false);
                if (indexOfLastView + 2 <= mPostVideos.size() - 1) {
                    rvMyPost.smoothScrollToPosition(indexOfLastView + 2);
                } else if (indexOfLastView + 1 <= mPostVideos.size() - 1) {
                    rvMyPost.smoothScrollToPosition(indexOfLastView + 1);
                } else {
                    rvMyPost.smoothScrollToPosition(indexOfLastView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the posts grid (flag 0) or the likes grid (flag 1) from the fragment's lists; the
     * observers and callbacks above request the rebuilds.
     */
    private class PostController extends EpoxyController {
        private int flag;

        public PostController(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        protected void buildModels() {
            // The empty state appears only when there are no server drafts, no local drafts and no
            // posted videos, and it spans both columns.
            if (flag == 0) {
                if (mDraftCount == 0 && mShortVideoDrafts.isEmpty() && mPostVideos.isEmpty()) {
                    new BaseEmptyModel_()
                            .id("empty")
                            .hint(isUserMe ? "你还没有发布过视频" : "该用户没有发布过视频")
                            .spanSizeOverride(((totalSpanSize, position, itemCount) -> 2))
                            .addTo(this);
                    return;
                }

                // count is captured by the lambdas below. When it is positive, they treat position
                // 0 as the draft tile and shift video positions by one.
                int count = mDraftCount + mShortVideoDrafts.size();
                if (count > 0) {
                    new SVPostModel_()
                            .id("draft box")
                            .bigTitle("草稿")
                            .showPlayCount(false)
                            .post(mFirstDraftFeedItem)
                            .clickListener((model, parentView, clickedView, position) -> {
                                SVDraftBoxActivity.start(getActivity());
                            })
                            .addIf(isUserMe, this);
                }

                for (FeedItem post : mPostVideos) {
                    new SVPostModel_()
                            .id(post.getVideoId())
                            .post(post)
                            .bigTitle(lastViewHistoryData != null && lastViewHistoryData.lastViewVideoId.equals(post.getVideoId()) ? "刚刚看过" : null)
                            .onVisibilityStateChanged(((model, view, visibilityState) -> {
                                if (lastViewHistoryData == null) {
                                    return;
                                }
                                if (lastViewHistoryData.lastViewVideoId.equals(post.getVideoId())) {
                                    // Visibility changes of the last viewed tile update
                                    // isLastViewItemShowed and recheck the jump button.
                                    isLastViewItemShowed = visibilityState == 4;
                                    checkShowJumpToLastViewBtn();
                                }
                            }))
                            .onBind((model, view, position) -> {
                                // The next page is requested when the second-to-last video binds.
                                // With a draft tile and 20 videos, position 1 + 20 - 2 = 19
                                // requests page 2, and the -1 end marker stops further requests.
                                if (postSVPage != -1 && position == (count > 0 ? 1 : 0) + mPostVideos.size() - 2) {
                                    mSVUserViewModel.getUserPostVideos(mUserId, ++postSVPage);
                                }
                            })
                            .clickListener((model, parentView, clickedView, position) -> {
                                // Drafts reopen the publisher, and videos that failed audit do
                                // nothing. Other videos open the play list at their index in
                                // mPostVideos, with the draft tile's slot subtracted.
                                if (model.post().isDraft()) {
                                    SVPublishActivity.start(getActivity(), model.post());
                                } else if (!model.post().isAuditNoPass()) {
                                    int index = position;
                                    if (count > 0) {
                                        index--;
                                    }
                                    SVPlayListActivity.Companion.openPlayList(getContext(), 1, mUserId, index, postSVPage, mPostVideos);
                                }
                            })
                            .deleteClickListener((model, parentView, clickedView, position) -> {
                                // Hands the tile's feed item to showDeleteShortVideoDialog, which
                                // starts the deletion.
                                showDeleteShortVideoDialog(model.post());
                            })
                            .addTo(this);

                }
            } else {
                // For another user with a private like list, a notice replaces the grid. The
                // branch applies only after mSVUserInfo is set, and updateUI requests a rebuild
                // when the list is private.
                if (!isUserMe && mSVUserInfo != null && mSVUserInfo.getPrivacySet().fondListStatus == 1) {
                    new BaseEmptyModel_()
                            .id("empty")
                            .title("喜欢内容不可见")
                            .hint("该用户将喜欢列表设为私密")
                            .spanSizeOverride(((totalSpanSize, position, itemCount) -> 2))
                            .addTo(this);
                    return;
                }
                if (mLikeVideos.isEmpty()) {
                    new BaseEmptyModel_()
                            .id("empty")
                            .hint(isUserMe ? "你还没有喜欢的内容" : "该用户没有喜欢的内容")
                            .spanSizeOverride(((totalSpanSize, position, itemCount) -> 2))
                            .addTo(this);
                    return;
                }

                for (FeedItem post : mLikeVideos) {
                    new SVPostModel_()
                            .id(post.getVideoId())
                            .post(post)
                            .onBind((model, view, position) -> {
                                // Uses the same paging trigger as posts, with no draft tile
                                // offset: with 20 likes, binding position 18 requests the next
                                // page.
                                if (likeSVPage != -1 && position == mLikeVideos.size() - 2) {
                                    mSVUserViewModel.getUserLikeVideos(mUserId, ++likeSVPage);
                                }
                            })
                            .clickListener((model, parentView, clickedView, position) -> {
                                // Opens the play list like the posts grid does, but with 2 as the
                                // first argument. The adapter position is passed as is, since it
                                // equals the index in mLikeVideos.
                                SVPlayListActivity.Companion.openPlayList(getContext(), 2, mUserId, position, likeSVPage, mLikeVideos);
                            })
                            .addTo(this);
                }

            }

        }
    }


    /**
     * Starts deleting the given video at once and follows its result. Observers left from earlier
     * deletes are removed first, for both lifecycle owners, so only this request's result drives
     * the loading dialog, the toast and the list update.
     */
    private void showDeleteShortVideoDialog(FeedItem post) {
        mSVUserViewModel.deleteShortVideoResult.removeObservers(this);
        mSVUserViewModel.deleteShortVideoResult.removeObservers(getViewLifecycleOwner());
        mSVUserViewModel.deleteShortVideo(post.getVideoId()).observe(getViewLifecycleOwner(), result -> {
            if (result.isSuccess()) {
                dismissLoadingDialog();
                ToastUtils.showLiveToast(getString(R.string.seal_group_manager_toast_remove_manager_success));
                // On success, the item is removed locally and the grid is rebuilt without
                // refetching the page.
                mPostVideos.remove(post);
                myPostController.requestModelBuild();
            } else if (result.isError()) {
                dismissLoadingDialog();
                ToastUtils.showLiveToast(result.message);
            } else if (result.isLoading()) {
                showLoadingDialog("");
            }
        });
    }


    /**
     * Pull-to-refresh reloads the first page of moments, and the refresh observer resets
     * mCurrentPage.
     */
    @Override
    public void onRefresh() {
        mFriendMomentsViewModel.refreshfriendMoments(mUserId);

    }

    /**
     * Once the end is known, the spinner ends at once. Otherwise the page is incremented before
     * the request, and the more-result observer rolls it back on error.
     */
    @Override
    public void onLoadMore() {
        if (isNoMore) {
            mRecyclerView.compelete();
        } else {
            mFriendMomentsViewModel.getMorefriendMoments(mUserId, ++mCurrentPage);
        }
    }

    /**
     * Removes the EventBus subscription made in initViewModel and detaches the visibility tracker
     * from the posts grid when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        epoxyVisibilityTracker.detach(rvMyPost);
    }

    /**
     * Holds one empty-state model for the moments list, worded by whether the profile is the
     * owner's.
     */
    private class EmptyMomentController extends EpoxyController {
        @Override
        protected void buildModels() {
            new BaseEmptyModel_()
                    .id("empty")
                    .hint(isUserMe ? "你还没有发布过动态" : "该用户没有发布过动态")
                    .addTo(this);
        }
    }

    /**
     * Routes results by request code. The photo picker code handles both a denial and a full
     * grant, while the publish code acts only on a full grant and does nothing on a denial.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NotNull final String[] permissions, @NotNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, refused permissions that return no rationale lead to a dialog that opens the app
        // settings. Otherwise a failure toast is shown.
        if (requestCode == PRC_PHOTO_PICKER && !CheckPermissionUtils.allPermissionGranted(grantResults)) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // A permission goes into the list only when it was refused and no rationale should
                // be shown, the usual case after the user has refused further prompts.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() > 0) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            // The settings screen is opened for a result under the same request
                            // code.
                            startActivityForResult(intent, requestCode);
                        }
                    }
                };
                CheckPermissionUtils.showPermissionAlert(getContext(), getResources().getString(R.string.seal_grant_permissions) + CheckPermissionUtils.getNotGrantedPermissionMsg(getContext(), deniedList), listener);
            } else {
                ToastUtils.showToast(getString(R.string.seal_grant_permissions_fail));
            }
        } else if (requestCode == PRC_PHOTO_PICKER && CheckPermissionUtils.allPermissionGranted(grantResults)) {
            // A full grant goes back through the wrapper, which checks again and opens the picker.
            choicePhotoWrapper();
        } else if (requestCode == PRC_DYNAMIC_ADD && CheckPermissionUtils.allPermissionGranted(grantResults)) {
            openDynamicPublishWrapper();
        }
    }

    /**
     * Requests storage and camera under the photo picker code, and opens the picker at once if
     * requestPermissionsUseUtils returns true.
     */
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (requestPermissionsUseUtils(perms, PRC_PHOTO_PICKER)) {
            choicePhoto();
        }
    }

    /**
     * Opens the image picker for one image with camera, preview, compression and cropping at an
     * 18:13 ratio. The result comes back to onActivityResult under RC_CHOOSE_PHOTO, which uploads
     * the compressed path.
     */
    private void choicePhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只显示图片
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isCamera(true)
                .isPreviewImage(true)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .imageSpanCount(3)// 每行显示个数 int
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isCompress(true)// 是否压缩
                .compressQuality(100)// 图片压缩后输出质量
                .synOrAsy(true)// 同步压缩
                .isEnableCrop(true)// 裁剪是否可用
                .withAspectRatio(18, 13)// 裁剪比例
                .cutOutQuality(100)// 裁剪输出质量
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(RC_CHOOSE_PHOTO);//结果回调onActivityResult code
    }
}
