/*
 * Shows the invite screen: the user's invite code, a share QR code built from server page info,
 * two swipeable lists (invited users, loaded in pages, and a ranking) and one image ad. onCreate
 * resolves the invite code and nickname first. initView then wires the pager and the two Epoxy
 * controllers, and initViewModel registers LiveData observers and fires the page-info and ad
 * requests. Observers write into the shared fields mInviteUserInfos, mInviteRankUserInfos and
 * mInvitePageInfo, and the inner controllers read those fields each time a model build is
 * requested. Long-pressing the QR code captures its container as a bitmap for the view model to
 * save, and the save result triggers a media scan and a toast.
 */
package com.calridex.weihelite.financial.feature.me;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.epoxy.EpoxyController;
import com.flyco.tablayoutold.SlidingTabLayout;
import com.calridex.weihelite.R;
import com.calridex.weihelite.financial.feature.me.adapter.InviteUserModel_;
import com.calridex.weihelite.financial.feature.me.dialog.InviteShareDialog;
import com.calridex.weihelite.financial.feature.me.dialog.TwoOptionDialog;
import com.calridex.weihelite.financial.feature.me.viewmodel.MicroInviteViewModel;
import com.calridex.weihelite.microkernel.model.MicroUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InvitePageInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteRankUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteUserInfo;
import com.calridex.weihelite.microkernel.sp.MicroUserCache;
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyModel_;
import com.calridex.weihelite.microkernel.utils.MobclickAgent;
import com.calridex.weihelite.microkernel.utils.UmengEventUtils;
import com.calridex.weihelite.microkernel.utils.ViewUtil;
import com.calridex.weihelite.microkernel.viewmodel.discovery.DiscoveryViewModel;
import com.calridex.weihelite.model.Status;
import com.calridex.weihelite.ui.activity.TitleBaseActivity;
import com.calridex.weihelite.ui.dialog.ImageAdFragment;
import com.calridex.weihelite.utils.ToastUtils;
import com.calridex.weihelite.utils.ViewCapture;
import com.calridex.weihelite.utils.qrcode.QRCodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MicroInviteActivity extends TitleBaseActivity {

    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.clQRContent)
    ConstraintLayout clQRContent;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvMyInviteCode)
    TextView tvMyInviteCode;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewpager;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.flAD)
    FrameLayout flAD;

    private MicroInviteViewModel mMicroInviteViewModel;
    /**
     * Invited users accumulated across pages; results are only appended here, never cleared, so
     * each page adds to what MyInviteListController renders.
     */
    List<InviteUserInfo> mInviteUserInfos = new ArrayList<>();
    /**
     * Replaced wholesale by each rank result rather than appended; InviteRankListController reads
     * this field at build time, so it picks up the new list.
     */
    List<InviteRankUserInfo> mInviteRankUserInfos = new ArrayList<>();
    InviteRankListController mInviteRankListController = new InviteRankListController();
    MyInviteListController mMyInviteListController = new MyInviteListController();
    /**
     * Both RecyclerViews are created in code in initView, not bound from the layout, and serve as
     * the two pager pages.
     */
    RecyclerView rvInviteRank;
    RecyclerView rvMyInvite;

    private DiscoveryViewModel mDiscoveryViewModel;
    /**
     * Taken from the launch extra, or from the cached user's chat id when the extra is null or
     * empty; it must be set before initView, which displays it.
     */
    private String inviteCode;
    private String nickName;
    /**
     * Null until the first successful page-info result; until then a tvShare click only logs an
     * event.
     */
    InvitePageInfo mInvitePageInfo;

    /**
     * Returns true below API 23 or when write permission is already held. Otherwise it requests
     * the permission with request code 100 and returns false so the caller stops. The save does
     * not resume after the user grants access, so the long press has to be repeated.
     */
    private boolean checkHasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
                return false;
            }
        }
        return true;
    }


    private void initView() {
        rvMyInvite = new RecyclerView(this);
        rvInviteRank = new RecyclerView(this);

        // Page order fixes tab order: index 0 is the invited-users list and index 1 the ranking,
        // matching the two titles given to the tab layout.
        List<View> viewList = Arrays.asList(rvMyInvite, rvInviteRank);
        viewpager.setAdapter(new ViewerListAdapter(viewList));
        tabLayout.setViewPager(viewpager, new String[]{"邻居人数", "邻居排行"});
        rvInviteRank.setLayoutManager(new LinearLayoutManager(this));
        rvInviteRank.setAdapter(mInviteRankListController.getAdapter());

        rvMyInvite.setLayoutManager(new LinearLayoutManager(this));
        rvMyInvite.setAdapter(mMyInviteListController.getAdapter());

        tvMyInviteCode.setText(getString(R.string.invite_my_code, inviteCode));
    }


    private void initViewModel() {
        mMicroInviteViewModel = new ViewModelProvider(this).get(MicroInviteViewModel.class);
        mDiscoveryViewModel = new ViewModelProvider(this).get(DiscoveryViewModel.class);

        // Failed or loading results are ignored by this observer and the two list observers below,
        // leaving the previous UI in place.
        mMicroInviteViewModel.invitePageInfo.observe(this, resource -> {
            if (resource.isSuccess()) {
                mInvitePageInfo = resource.data;
                updateUI(mInvitePageInfo);
            }
        });
        mMicroInviteViewModel.myInviteList.observe(this, resource -> {
            if (resource.isSuccess()) {
                // 分页加载，追加到已有列表
                mInviteUserInfos.addAll(resource.data);
                // The rebuild re-reads the whole list, and Epoxy diffs the models by id against
                // the previous build.
                mMyInviteListController.requestModelBuild();
            }
        });
        mMicroInviteViewModel.inviteRankList.observe(this, resource -> {
            if (resource.isSuccess()) {
                mInviteRankUserInfos = resource.data;
                mInviteRankListController.requestModelBuild();
            }
        });
        mMicroInviteViewModel.getInvitePageInfo();
        mDiscoveryViewModel.scAdvertisementListResult.observe(this, resource -> {
            // Only the first ad of a non-empty list is shown, as a dialog fragment carrying it
            // under the "ad" key; a null or empty list shows nothing.
            if (resource.isSuccessDataNonNull()) {
                if (!resource.data.isEmpty()) {

                    ImageAdFragment imageAdFragment = new ImageAdFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ad", resource.data.get(0));
                    imageAdFragment.setArguments(bundle);
                    imageAdFragment.show(getSupportFragmentManager(), "ImageAdFragment");
                }
            }
        });
        // The answer to this request arrives in the scAdvertisementListResult observer registered
        // just above.
        mDiscoveryViewModel.getAdvertisementListByPos(8);
        mMicroInviteViewModel.getSaveLocalBitmapResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                // The saved file path is scanned so the media store picks it up, and the same path
                // is shown in a long toast.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{resource.data}, null, null);
                // 通知图库更新
                ToastUtils.showToast(getString(R.string.profile_save_picture_at)+":" + resource.data, Toast.LENGTH_LONG);
            }
        });
    }

    private void updateUI(InvitePageInfo invitePageInfo) {
        // The message line shows the cached nickname, not anything from the page info.
        tvMsg.setText(nickName);
        if (invitePageInfo.isShare) {
            tvShare.setVisibility(View.VISIBLE);
            ivQRCode.setVisibility(View.VISIBLE);
            // 二维码中间的应用logo
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.micro_app_logo);
            // Encodes shareUrl as a 128 dp square QR bitmap, sized in pixels for this screen, with
            // the app logo drawn in the middle.
            Bitmap qrImage = QRCodeUtils.generateImage(invitePageInfo.shareUrl,
                    ViewUtil.dpToPxInt(this, 128),
                    ViewUtil.dpToPxInt(this, 128),
                    icon);

            ivQRCode.setImageBitmap(qrImage);
        } else {
            tvShare.setVisibility(View.GONE);
            ivQRCode.setVisibility(View.GONE);
        }
        // The listener is replaced on every update. While the QR view is GONE it cannot receive a
        // long press, so saving is reachable only when sharing is enabled.
        ivQRCode.setOnLongClickListener(v -> {
            TwoOptionDialog twoOptionDialog = new TwoOptionDialog();
            twoOptionDialog.setFirstOptionText("保存到手机");
            twoOptionDialog.setOnDialogItemClickListener(position -> {
                if (!checkHasStoragePermission()) {
                    return;
                }
                // Captures clQRContent, the whole QR container rather than just the QR image, so
                // everything that layout shows ends up in the picture; the outcome returns through
                // getSaveLocalBitmapResult.
                mMicroInviteViewModel.saveQRCodeToLocal(ViewCapture.getViewBitmap(clQRContent));

            });
            twoOptionDialog.show(getSupportFragmentManager(), null);
            return true;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_invite);
        // Binding must happen before initView and updateUI, which dereference the bound views.
        ButterKnife.bind(this);
        getTitleBar().setTitle("邀请好友");
        getTitleBar().getTvRight().setVisibility(View.VISIBLE);
        getTitleBar().getTvRight().setTextColor(getResources().getColor(R.color.textColor333333));
        getTitleBar().setOnBtnRightClickListener("我的邀请", view -> startActivity(new Intent(MicroInviteActivity.this, MyNeighboursActivity.class)));

        inviteCode = getIntent().getStringExtra("inviteCode");
        MicroUserInfo microUserInfo = new MicroUserCache(this).getMicroUserCache();
        // An empty or missing extra falls back to the cached user's chat id; the same cached user
        // also supplies the nickname.
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = microUserInfo.getChatId();
        }
        nickName = microUserInfo.getNickName();
        // initView runs before initViewModel because the observers call requestModelBuild and
        // updateUI, which need the adapters and views in place.
        initView();
        initViewModel();
    }

    @OnClick({R.id.tvCopy, R.id.tvShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("invite_share_url", inviteCode));
                ToastUtils.showToast(R.string.seal_dialog_operate_phone_num_copy_success);
                break;
            case R.id.tvShare:
                // Before page info arrives, this tap only records the analytics event below.
                if (mInvitePageInfo != null) {
                    InviteShareDialog.show(MicroInviteActivity.this, mInvitePageInfo,inviteCode);
                }
                // Logged on every tap, whether or not the dialog opened.
                MobclickAgent.onEventObject(MicroInviteActivity.this,
                        "inviteFriendsClick", UmengEventUtils.getUserIDTimeExtra());
                break;
            default:
                break;
        }
    }

    /**
     * Stores the code under the same "inviteCode" key that onCreate reads; a null or empty value
     * makes the screen fall back to the cached chat id.
     */
    public static void start(Context context, String inviteCode) {
        Intent intent = new Intent(context, MicroInviteActivity.class);
        intent.putExtra("inviteCode", inviteCode);
        context.startActivity(intent);
    }

    /**
     * Serves a fixed list of already-built views as pager pages, with each view acting as its own
     * page key.
     */
    public static class ViewerListAdapter extends PagerAdapter {

        private List<View> mViews;

        public ViewerListAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A view from the list returns its index. Anything else returns -1, which PagerAdapter
            // defines as POSITION_UNCHANGED, so notifyDataSetChanged never drops a page.
            return mViews.indexOf(object);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view instance is re-added whenever its page is instantiated, so its adapter
            // and contents survive being destroyed off screen.
            container.addView(mViews.get(position));
            return mViews.get(position);

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            // Only detaches the view; it stays in mViews for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Renders mInviteUserInfos and drives paging. page holds the last page requested and starts at
     * 1, so the first request this controller makes is for page 2.
     */
    class MyInviteListController extends EpoxyController {

        int page = 1;

        @Override
        protected void buildModels() {
            // An empty list, including the state before any page arrives, shows a single
            // placeholder row with the id "empty".
            if (mInviteUserInfos.isEmpty()) {
                new BaseEmptyModel_()
                        .id("empty")
                        .hint("暂无数据")
                        .addTo(this);
            } else {
                for (InviteUserInfo inviteUserInfo : mInviteUserInfos) {
                    // Each row's Epoxy id is the entry's joinTime.
                    new InviteUserModel_()
                            .id(inviteUserInfo.joinTime)
                            .avatar(inviteUserInfo.portraitUri)
                            .userName(inviteUserInfo.nickName)
                            .info(inviteUserInfo.joinTimeAt)
                            .infoColor(ContextCompat.getColor(getApplicationContext(), R.color.color_666666))
                            .onBind((model, holder, position) -> {
                                // 接近列表末尾时加载下一页
                                if (position == mInviteUserInfos.size() - 2) {
                                    // Fires when the second-to-last row binds. With 20 rows
                                    // loaded, binding position 18 requests page 2 and the result
                                    // is appended. With one row the trigger position is -1, so no
                                    // further page is requested.
                                    mMicroInviteViewModel.getMyInviteList(++page);
                                }
                            })
                            .addTo(this);
                }
            }
        }
    }

    /**
     * Renders mInviteRankUserInfos without paging; row ids come from each entry's hashCode, and
     * the info text is the count followed by a unit suffix.
     */
    class InviteRankListController extends EpoxyController {

        @Override
        protected void buildModels() {
            // This placeholder has no hint text, unlike the invited-users list.
            if (mInviteRankUserInfos.isEmpty()) {
                new BaseEmptyModel_()
                        .id("empty")
                        .addTo(this);
            } else {
                for (InviteRankUserInfo inviteRankUserInfo : mInviteRankUserInfos) {
                    new InviteUserModel_()
                            .id(inviteRankUserInfo.hashCode())
                            .avatar(inviteRankUserInfo.portraitUri)
                            .userName(inviteRankUserInfo.nickName)
                            .info(inviteRankUserInfo.count + "人")
                            .infoColor(ContextCompat.getColor(getApplicationContext(), R.color.color_inviter_rank))
                            .addTo(this);
                }
            }
        }

    }
}
