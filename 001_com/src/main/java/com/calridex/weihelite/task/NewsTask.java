/*
 * Exposes the news and discovery endpoints of MicroNewsService (articles, banners, safe-center
 * content, terms and third-party purchase items) as LiveData streams of Resource. Every public
 * method creates a fresh NetworkMicroOnlyResource whose createCall forwards its arguments to one
 * service method and returns that call's LiveData. That base class decides when the request runs
 * and how the MicroResult becomes a Resource. The single service proxy is built in the constructor
 * and shared by all the methods.
 */
package com.calridex.weihelite.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement;
import com.calridex.weihelite.microkernel.model.api.discovery.AppTerms;
import com.calridex.weihelite.microkernel.model.api.discovery.ArticlesData;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryThirdBuy;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryThirdBuyUrl;
import com.calridex.weihelite.microkernel.model.api.discovery.SafeCenterArticles;
import com.calridex.weihelite.microkernel.model.api.discovery.SafeCenterCategory;
import com.calridex.weihelite.microkernel.net.service.MicroNewsService;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.net.HttpClientManager;
import com.calridex.weihelite.utils.NetworkMicroOnlyResource;

import java.util.List;

public class NewsTask {

    private static final String TAG = "NewsTask";

    private Context context;

    /**
     * Created once from HttpClientManager's client; every request in this class goes through it.
     */
    private MicroNewsService mMicroNewsService;

    public NewsTask(Context context) {
        this.context = context;
        mMicroNewsService = HttpClientManager.getInstance(context)
                .getClient().createService(MicroNewsService.class);
    }

    /**
     * cid arrives as an int but is sent as text, so cid 7 becomes "7"; page and pageSize are
     * already strings and pass through as given.
     */
    public LiveData<Resource<List<ArticlesData>>> getAFArticles(int cid, String page, String pageSize) {
        return new NetworkMicroOnlyResource<List<ArticlesData>, MicroResult<List<ArticlesData>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<ArticlesData>>> createCall() {
                return mMicroNewsService.getAFArticles(String.valueOf(cid), page, pageSize);
            }
        }.asLiveData();
    }

    /**
     * Takes no arguments, unlike getSafeCenterBanner, which selects its banners by position.
     */
    public LiveData<Resource<List<Advertisement>>> getAFBanner() {
        return new NetworkMicroOnlyResource<List<Advertisement>, MicroResult<List<Advertisement>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<Advertisement>>> createCall() {
                return mMicroNewsService.getAFBanner();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<Advertisement>>> getAdvertisenment() {
        return new NetworkMicroOnlyResource<List<Advertisement>, MicroResult<List<Advertisement>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<Advertisement>>> createCall() {
                return mMicroNewsService.getAdvertisement();
            }
        }.asLiveData();
    }

    public LiveData<Resource<AppTerms>> getAppTerms() {
        return new NetworkMicroOnlyResource<AppTerms, MicroResult<AppTerms>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<AppTerms>> createCall() {
                return mMicroNewsService.getAppTerms();
            }
        }.asLiveData();
    }

    /**
     * Takes no paging arguments, unlike the other article lists in this class.
     */
    public LiveData<Resource<List<ArticlesData>>> getArticlesPush() {
        return new NetworkMicroOnlyResource<List<ArticlesData>, MicroResult<List<ArticlesData>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<ArticlesData>>> createCall() {
                return mMicroNewsService.getArticlesPush();
            }
        }.asLiveData();
    }

    /**
     * Unlike getAFArticles, the category id arrives already as a String and is forwarded without
     * conversion.
     */
    public LiveData<Resource<List<ArticlesData>>> getHomeArticles(String categoryId, String page, String pageSize) {
        return new NetworkMicroOnlyResource<List<ArticlesData>, MicroResult<List<ArticlesData>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<ArticlesData>>> createCall() {
                return mMicroNewsService.getHomeArticles(categoryId, page, pageSize);
            }
        }.asLiveData();
    }

    /**
     * Same conversion as getAFArticles: the int cid is turned into its decimal string before the
     * call, so 12 is sent as "12".
     */
    public LiveData<Resource<List<SafeCenterArticles>>> getSafeCenterArticles(int cid, String page, String pageSize) {
        return new NetworkMicroOnlyResource<List<SafeCenterArticles>, MicroResult<List<SafeCenterArticles>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<SafeCenterArticles>>> createCall() {
                return mMicroNewsService.getSafeCenterArticles(String.valueOf(cid), page, pageSize);
            }
        }.asLiveData();
    }

    /**
     * pos is converted with String.valueOf, so position 0 is sent as "0".
     */
    public LiveData<Resource<List<Advertisement>>> getSafeCenterBanner(int pos) {
        return new NetworkMicroOnlyResource<List<Advertisement>, MicroResult<List<Advertisement>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<Advertisement>>> createCall() {
                return mMicroNewsService.getSafeCenterBanner(String.valueOf(pos));
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<SafeCenterCategory>>> getSafeCenterCategory() {
        return new NetworkMicroOnlyResource<List<SafeCenterCategory>, MicroResult<List<SafeCenterCategory>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<SafeCenterCategory>>> createCall() {
                return mMicroNewsService.getSafeCenterCategory();
            }
        }.asLiveData();
    }

    /**
     * Pages through the hot safe-center articles with no category argument, only the page and
     * pageSize strings.
     */
    public LiveData<Resource<List<SafeCenterArticles>>> getSafeCenterHotArticles(String page, String pageSize) {
        return new NetworkMicroOnlyResource<List<SafeCenterArticles>, MicroResult<List<SafeCenterArticles>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<SafeCenterArticles>>> createCall() {
                return mMicroNewsService.getSafeCenterHotArticles(page, pageSize);
            }
        }.asLiveData();
    }

    /**
     * Returns a single DiscoveryThirdBuy rather than a list; the URL for one item comes separately
     * from getThirdBuyUrl.
     */
    public LiveData<Resource<DiscoveryThirdBuy>> getThirdBuyList() {
        return new NetworkMicroOnlyResource<DiscoveryThirdBuy, MicroResult<DiscoveryThirdBuy>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<DiscoveryThirdBuy>> createCall() {
                return mMicroNewsService.getThirdBuyList();
            }
        }.asLiveData();
    }

    /**
     * itemId is passed to the service as an int, without the string conversion used for cid and
     * pos.
     */
    public LiveData<Resource<DiscoveryThirdBuyUrl>> getThirdBuyUrl(int itemId) {
        return new NetworkMicroOnlyResource<DiscoveryThirdBuyUrl, MicroResult<DiscoveryThirdBuyUrl>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<DiscoveryThirdBuyUrl>> createCall() {
                return mMicroNewsService.getThirdBuyUrl(itemId);
            }
        }.asLiveData();
    }

    /**
     * Returns Resource<Void>, so the result carries no payload data, only the outcome of the
     * request.
     */
    public LiveData<Resource<Void>> readArticle(String articleId) {
        return new NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<Void>> createCall() {
                return mMicroNewsService.readArticle(articleId);
            }
        }.asLiveData();
    }

}
