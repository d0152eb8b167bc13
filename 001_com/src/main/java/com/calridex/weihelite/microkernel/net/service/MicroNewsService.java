/*
 * Declares, for Retrofit, the content calls behind the discover screens: article lists, banners,
 * advertisements, terms, third-party shopping entries and categories, plus one read report. Every
 * call is a GET with query parameters except readArticle. readArticle is a POST that still puts
 * articlesId in the query string and sends an empty body. Results come back as LiveData through
 * the call adapter on the Retrofit instance. Paged lists take page and pageSize as strings.
 */
package com.calridex.weihelite.microkernel.net.service;

import androidx.lifecycle.LiveData;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement;
import com.calridex.weihelite.microkernel.model.api.discovery.AppTerms;
import com.calridex.weihelite.microkernel.model.api.discovery.ArticlesData;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryThirdBuy;
import com.calridex.weihelite.microkernel.model.api.discovery.DiscoveryThirdBuyUrl;
import com.calridex.weihelite.microkernel.model.api.discovery.SafeCenterArticles;
import com.calridex.weihelite.microkernel.model.api.discovery.SafeCenterCategory;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getAFArticles and getSafeCenterArticles call the same path with the same cid, page and pageSize
 * parameters, so equal arguments produce the same request. They differ only in the element type
 * the converter builds, ArticlesData or SafeCenterArticles. getThirdBuyUrl takes an int sent as
 * decimal text, so itemId 12 becomes ?itemId=12. getSafeCenterBanner selects a position through
 * pos, while getAFBanner and getAdvertisement take no parameters.
 */
public interface MicroNewsService {
    /**
     * 获取媒体发布会文章列表
     * @param cid 类别id
     */
    @GET("discover/articles/get_article_list_by_cid")
    LiveData<MicroResult<List<ArticlesData>>> getAFArticles(@Query("cid") String cid,
                                                            @Query("page") String page,
                                                            @Query("pageSize") String pageSize);

    /**
     * 获取媒体发布会广告栏
     */
    @GET("discover/articles/get_af_photo")
    LiveData<MicroResult<List<Advertisement>>> getAFBanner();

    /**
     * 获取发现广告
     */
    @GET("discover/home/advertisements")
    LiveData<MicroResult<List<Advertisement>>> getAdvertisement();

    /**
     * 获取服务条款
     */
    @GET("discover/articles/get_wh_pact")
    LiveData<MicroResult<AppTerms>> getAppTerms();

    /**
     * 获取发现推送文章
     */
    @GET("discover/home/articlespush")
    LiveData<MicroResult<List<ArticlesData>>> getArticlesPush();

    /**
     * 获取发现文章列表
     */
    @GET("discover/home/articles")
    LiveData<MicroResult<List<ArticlesData>>> getHomeArticles(@Query("categoryId") String categoryId,
                                                              @Query("page") String page,
                                                              @Query("pageSize") String pageSize);

    /**
     * 获取安全提示文章列表
     */
    @GET("discover/articles/get_article_list_by_cid")
    LiveData<MicroResult<List<SafeCenterArticles>>> getSafeCenterArticles(@Query("cid") String cid,
                                                                          @Query("page") String page,
                                                                          @Query("pageSize") String pageSize);

    /**
     * 获取安全中心广告栏
     */
    @GET("discover/articles/get_photo_by_pos")
    LiveData<MicroResult<List<Advertisement>>> getSafeCenterBanner(@Query("pos") String pos);

    /**
     * 获取安全中心类别列表
     */
    @GET("discover/articles/get_category_item")
    LiveData<MicroResult<List<SafeCenterCategory>>> getSafeCenterCategory();

    /**
     * 获取安全中心热门文章列表
     */
    @GET("discover/articles/get_hot_article_list")
    LiveData<MicroResult<List<SafeCenterArticles>>> getSafeCenterHotArticles(@Query("page") String page,
                                                                             @Query("pageSize") String pageSize);

    /**
     * 获取三方购物网站列表
     */
    @GET("discover/home/thirdbuylist")
    LiveData<MicroResult<DiscoveryThirdBuy>> getThirdBuyList();

    /**
     * 获取三方购物网站地址
     * @param itemId 三方购物网站id
     */
    @GET("discover/home/thirdbuyurl")
    LiveData<MicroResult<DiscoveryThirdBuyUrl>> getThirdBuyUrl(@Query("itemId") int itemId);

    /**
     * 阅读文章上报
     * @param articlesId 文章id
     */
    @POST("discover/home/article_read")
    LiveData<MicroResult<Void>> readArticle(@Query("articlesId") String articlesId);

}
