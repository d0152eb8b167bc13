/*
 * Singleton SPManager whose inherited read and write methods go to a separately named MMKV store
 * opened with an encryption key instead of the default store.
 */
package com.calridex.weihelite.microkernel.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 带加密的键值对存储
 */
public class SPEncryptManager extends SPManager {

    /**
     * 单例
     *
     */
    public static SPEncryptManager getInstance(Context context) {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final SPEncryptManager INSTANCE = new SPEncryptManager();
    }

    private SPEncryptManager() {
        String encryptKey = "MMKV_CRYPT_KEY_PLACEHOLDER";
        mMMKV = MMKV.mmkvWithID("AES_YZC_MICRO_KERNEL", 1, encryptKey);
    }
}
