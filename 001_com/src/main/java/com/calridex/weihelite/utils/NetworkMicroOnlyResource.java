/*
 * Swaps the parent's parsing for MicroResult answers; the loading state and the single-answer
 * observation stay in NetworkOnlyResource.
 */
package com.calridex.weihelite.utils;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.model.Resource;

/**
 * 只走网络的请求：先发 LOADING，再把服务器的 MicroResult 转为 Resource（domainCode 2000 为成功）。
 */
public abstract class NetworkMicroOnlyResource<ResultType, RequestType> extends NetworkOnlyResource<ResultType, RequestType> {

    @Override
    @SuppressWarnings("unchecked")
    protected Resource<ResultType> toResource(RequestType response) {
        // A plain Result fails this check, as null does, and becomes the network error.
        if (!(response instanceof MicroResult)) {
            return Resource.error(-1, "网络异常，请稍后重试", null);
        }
        MicroResult<?> micro = (MicroResult<?>) response;
        if (micro.getDomainCode() == 2000) {
            Resource<ResultType> success = Resource.success((ResultType) micro.getData());
            // Only a success carries the server's count; errors leave it unset.
            success.count = micro.getCount();
            return success;
        }
        return Resource.error(micro.getDomainCode(), micro.getMessage(), null);
    }
}
