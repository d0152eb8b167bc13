/*
 * Wraps the activity endpoints of ActivityApiService (pretty-ID ordering and payment, invitation
 * lists and ranking) as LiveData streams of Resource. Each public method returns a fresh anonymous
 * NetworkMicroOnlyResource whose createCall builds the request, and asLiveData hands the caller
 * the resulting stream; when createCall runs is up to that base class. The two write calls,
 * createPrettyIDOrder and payPrettyID, put their form fields into one map that feeds both
 * EncryptUtil's header map and the form body. The read calls pass their arguments straight through
 * to the service.
 */
package com.calridex.weihelite.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.activies.CreateOrderResult;
import com.calridex.weihelite.microkernel.model.api.activies.InvitePageInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteRankUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.InviteUserInfo;
import com.calridex.weihelite.microkernel.model.api.activies.PrettyID;
import com.calridex.weihelite.microkernel.model.api.activies.PrettyIDGroup;
import com.calridex.weihelite.microkernel.model.api.activies.PrettyIDPayParam;
import com.calridex.weihelite.microkernel.net.service.ActivityApiService;
import com.calridex.weihelite.microkernel.net.util.EncryptUtil;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.net.HttpClientManager;
import com.calridex.weihelite.net.RetrofitUtil;
import com.calridex.weihelite.utils.NetworkMicroOnlyResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTask {

    /**
     * Built once in the constructor from the shared HttpClientManager client and reused by every
     * request method in this class.
     */
    private ActivityApiService mActivityApiService;

    private Context context;

    public ActivityTask(Context context) {
        mActivityApiService = HttpClientManager.getInstance(context)
                .getClient().createService(ActivityApiService.class);
        // The application context is stored rather than the one passed in, so a long-lived
        // instance does not hold on to a caller's Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call creates a new resource with its own request, so calling twice issues two
     * independent orders.
     */
    public LiveData<Resource<CreateOrderResult>> createPrettyIDOrder(String prettyId) {
        return new NetworkMicroOnlyResource<CreateOrderResult, MicroResult<CreateOrderResult>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<CreateOrderResult>> createCall() {
                // getEncryptHeaderMap receives the same map that becomes the form body, so any
                // field added to this request belongs in this map before that call.
                Map<String, String> params = new HashMap<>();
                params.put("prettyId", prettyId);
                Map<String, String> headerMap = EncryptUtil.getEncryptHeaderMap(params);
                return mActivityApiService.createPrettyIDOrder(headerMap, RetrofitUtil.createFormBodyRequest(params));
            }
        }.asLiveData();
    }

    /**
     * Only the page number comes from the caller; the page size is always sent as 100.
     */
    public LiveData<Resource<List<InviteUserInfo>>> getInviteMyList(int page) {
        return new NetworkMicroOnlyResource<List<InviteUserInfo>, MicroResult<List<InviteUserInfo>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<InviteUserInfo>>> createCall() {
                return mActivityApiService.getInviteMyList(page, 100);
            }
        }.asLiveData();
    }

    public LiveData<Resource<InvitePageInfo>> getInvitePageInfo() {
        return new NetworkMicroOnlyResource<InvitePageInfo, MicroResult<InvitePageInfo>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<InvitePageInfo>> createCall() {
                return mActivityApiService.getInvitePageInfo();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<InviteRankUserInfo>>> getInviteRankingList() {
        return new NetworkMicroOnlyResource<List<InviteRankUserInfo>, MicroResult<List<InviteRankUserInfo>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<InviteRankUserInfo>>> createCall() {
                return mActivityApiService.getInviteRankingList();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<PrettyIDGroup>>> getPrettyIDGroups() {
        return new NetworkMicroOnlyResource<List<PrettyIDGroup>, MicroResult<List<PrettyIDGroup>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<PrettyIDGroup>>> createCall() {
                return mActivityApiService.getPrettyIDGroups();
            }
        }.asLiveData();
    }

    /**
     * groupId, page and pageSize are captured by the anonymous class and forwarded unchanged when
     * createCall runs.
     */
    public LiveData<Resource<List<PrettyID>>> getPrettyIDList(String groupId, int page, int pageSize) {
        return new NetworkMicroOnlyResource<List<PrettyID>, MicroResult<List<PrettyID>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<PrettyID>>> createCall() {
                return mActivityApiService.getPrettyIDList(groupId, page, pageSize);
            }
        }.asLiveData();
    }

    /**
     * payParam is read inside createCall, not here, so its prettyId and tradePwd are taken at the
     * moment the request is built.
     */
    public LiveData<Resource<Void>> payPrettyID(PrettyIDPayParam payParam) {
        return new NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<Void>> createCall() {
                // Same pattern as createPrettyIDOrder: both fields go into one map that is used
                // for the header map and for the form body.
                Map<String, String> params = new HashMap<>();
                params.put("prettyId", payParam.prettyId);
                params.put("tradePwd", payParam.tradePwd);
                Map<String, String> headerMap = EncryptUtil.getEncryptHeaderMap(params);
                return mActivityApiService.payPrettyID(headerMap, RetrofitUtil.createFormBodyRequest(params));
            }
        }.asLiveData();
    }

    /**
     * Looks up by chatID and yields a single PrettyID rather than a list.
     */
    public LiveData<Resource<PrettyID>> searchPrettyID(String chatID) {
        return new NetworkMicroOnlyResource<PrettyID, MicroResult<PrettyID>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<PrettyID>> createCall() {
                return mActivityApiService.searchPrettyID(chatID);
            }
        }.asLiveData();
    }
}
