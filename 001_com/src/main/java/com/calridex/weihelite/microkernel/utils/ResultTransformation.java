/*
 * Wraps a LiveData of MicroResult in a MediatorLiveData that emits a converted Result each time
 * the source changes. Each emission builds a new ResultAdapter and runs the given Transformation,
 * and a null MicroResult yields a null value. transformWithoutType does the same with raw types.
 * As with any MediatorLiveData, the source is observed only while the returned LiveData has active
 * observers.
 */
package com.calridex.weihelite.microkernel.utils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.model.Result;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * MicroResult 结果包装容器， 若继承 MicroResult， 需要特殊处理泛型
 *
 */
public class ResultTransformation {

    /**
     * 对LiveData数据进行二次处理 LiveData<MicroResult<MicroResultType>> -> LiveData<Result<ResultType>
     *
     * @param data           被转换的数据
     * @param transformation 转换回调函数
     * @param <MicroResultType>
     * @param <ResultType>
     */
    public static <MicroResultType, ResultType> LiveData<Result<ResultType>> transform(LiveData<MicroResult<MicroResultType>> data,
                                                                                       ResultAdapter.Transformation<MicroResultType, ResultType> transformation) {
        MediatorLiveData<Result<ResultType>> result = new MediatorLiveData<>();
        try {
            // If registering the source throws, the error is reported and the mediator is given a
            // Result with code -2 instead of following data.
            result.addSource(data, new Observer<MicroResult<MicroResultType>>() {
                @Override
                public void onChanged(@Nullable MicroResult<MicroResultType> microResultMicroResult) {
                    // A fresh ResultAdapter is made for every emission, so no state carries over
                    // between values. The one Transformation instance is shared by all emissions.
                    result.setValue(new ResultAdapter<MicroResultType, ResultType>(microResultMicroResult).transform(transformation));
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            // setValue requires the main thread, so this fallback expects transform to be called
            // from it.
            result.setValue(new Result<>(-2));
        }
        return result;
    }

    /**
     * 对LiveData数据进行二次处理 LiveData<MicroResult> -> LiveData<Result>
     */
    public static LiveData<Result> transformWithoutType(LiveData<MicroResult> data, ResultAdapter.Transformation transformation) {
        MediatorLiveData<Result> result = new MediatorLiveData<>();
        try {
            result.addSource(data, new Observer<MicroResult>() {
                @Override
                public void onChanged(@Nullable MicroResult microResultMicroResult) {
                    // With raw types, type mismatches show up only at runtime as a
                    // ClassCastException, which ResultAdapter turns into code -2.
                    result.setValue(new ResultAdapter(microResultMicroResult).transform(transformation));
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            result.setValue(new Result<>(-2));
        }
        return result;
    }
}
