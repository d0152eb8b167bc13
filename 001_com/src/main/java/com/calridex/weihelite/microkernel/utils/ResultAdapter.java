/*
 * Converts a MicroResult into a Result. The constructor seeds a Result with the server code,
 * mapping 2000 to 200. transform then copies the message and lets a caller-supplied Transformation
 * fill in the rest. A ClassCastException from that Transformation is reported and replaces the
 * outcome with a Result of code -2.
 */
package com.calridex.weihelite.microkernel.utils;

import androidx.annotation.NonNull;

import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.utils.log.SLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 适配器， 处理泛型转换 LiveData<MicroResult<MicroType>> 转换 LiveData<Result<ResultType> 数据类型，或者进行其他二次处理
 *
 * @param <MicroType>
 * @param <ResultType>
 */
public class ResultAdapter<MicroType, ResultType> {
    public static final String TAG = "Transform Result";

    private MicroResult<MicroType> mMicroResult;
    private Result<ResultType> mResult;

    public ResultAdapter(MicroResult<MicroType> microResult) {
        mMicroResult = microResult;
        // For null input mResult stays null, and transform returns null without calling the
        // Transformation.
        if (mMicroResult == null) {
            return;
        }
        mResult = new Result<>(checkCode(microResult.getDomainCode()));
    }

    /**
     * Any other code, such as 401, passes through unchanged.
     */
    static public int checkCode(int code) {
        /**
         * 服务器返回2000代表成功，需要转换为200让客户端做统一识别
         */
        if(code == 2000){
            return 200;
        }
        return code;
    }

    public Result<ResultType> transform(Transformation<MicroType, ResultType> transformation) {
        if (mResult != null) {
            SLog.d(TAG, "MicroResult code: " + mMicroResult.getDomainCode() + " msg: " + mMicroResult.getMessage());
            try {
                mResult.setMessage(mMicroResult.getMessage());
                // The message is copied first so doNext sees it on the seeded Result. Whatever
                // doNext returns replaces mResult.
                mResult = transformation.doNext(mMicroResult, mResult);
            } catch (ClassCastException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                // Only ClassCastException is caught here; any other exception from doNext reaches
                // the caller.
                mResult = new Result<>(-2);
            }
        } else {
            SLog.d(TAG, "MicroResult is null.");
        }
        return mResult;
    }

    public interface Transformation<MicroType, ResultType> {
        Result<ResultType> doNext(@NonNull MicroResult<MicroType> microResult, @NonNull Result<ResultType> result) throws ClassCastException;
    }
}
