package com.calridex.weihelite.microkernel.utils;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * 键值对存储基类
 */
public class SPManager {

    /**
     * Assigned in the constructor. Subclasses replace it in their own constructor after
     * SPManager() has already called defaultMMKV().
     */
    protected MMKV mMMKV;

    /**
     * 单例
     *
     */
    public static SPManager getInstance(Context context) {
        // The context is ignored. MMKV must be initialised before the first call, because every
        // constructor opens a store.
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final SPManager INSTANCE = new SPManager();
    }

    /**
     * Package-private, so only classes in this package can subclass it. Each subclass runs this
     * constructor first through the implicit super().
     */
    SPManager() {
        mMMKV = MMKV.defaultMMKV();
    }

    public void clearAll() {
        // This clears every key in this store only. On SPEncryptManager it wipes the encrypted
        // store and not the default one.
        mMMKV.clearAll();
    }

    public void clearMemoryCache() {
        // Only the in-memory copy is dropped. Stored data stays and is read again on the next
        // access.
        mMMKV.clearMemoryCache();
    }

    /**
     * Get a Boolean from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Boolean value if key exists, false otherwise
     */
    public boolean decodeBool(String key) {
        // MMKV stores no type tag with a value, so read each key with the decode method that
        // matches the encode overload that wrote it.
        return mMMKV.decodeBool(key);
    }

    /**
     * Get a Bytes from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Bytes value if key exists, null otherwise
     */
    public byte[] decodeBytes(String key) {
        return mMMKV.decodeBytes(key);
    }

    /**
     * Get a Double from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Double value if key exists, 0 otherwise
     */
    public double decodeDouble(String key) {
        return mMMKV.decodeDouble(key);
    }

    /**
     * Get a Float from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Float value if key exists, 0 otherwise
     */
    public float decodeFloat(String key) {
        return mMMKV.decodeFloat(key);
    }

    /**
     * Get a Int from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Int value if key exists, 0 otherwise
     */
    public int decodeInt(String key) {
        return mMMKV.decodeInt(key);
    }

    /**
     * Get a Long from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the Long value if key exists, 0 otherwise
     */
    public long decodeLong(String key) {
        return mMMKV.decodeLong(key);
    }

    /**
     * Get a Parcelable from the global shared preference with the specified key
     *
     * @param key   the key of value
     * @param clazz specified Parcelable class
     * @return the Parcelable value if key exists, null otherwise
     */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> clazz) {
        // clazz must be the Parcelable type that was written under this key.
        return mMMKV.decodeParcelable(key, clazz);
    }

    /**
     * Get a String from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the String value if key exists, null otherwise
     */
    public String decodeString(String key) {
        return mMMKV.decodeString(key);
    }

    /**
     * Get a String Set from the global shared preference with the specified key
     *
     * @param key the key of value
     * @return the String Set value if key exists, null otherwise
     */
    public Set<String> decodeStringSet(String key) {
        return mMMKV.decodeStringSet(key);
    }

    /**
     * Put a Boolean to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Boolean set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, boolean value) {
        // This returns MMKV's own success flag without changing it.
        return mMMKV.encode(key, value);
    }

    /**
     * remove a value from the global shared preference with key
     *
     * @param key the key of old value
     * @return <code>true</code> after the old value has been removed
     */
    public boolean remove(String key) {
        // This always returns true, whether or not the key existed.
        mMMKV.removeValueForKey(key);
        return true;
    }

    /**
     * Get a Boolean from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Boolean value
     * @return the Boolean value if key exists, otherwise default value
     */
    public boolean decodeBool(String key, boolean defaultValue) {
        return mMMKV.decodeBool(key, defaultValue);
    }

    /**
     * Get a Bytes from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Bytes value
     * @return the Bytes value if key exists, otherwise default value
     */
    public byte[] decodeBytes(String key, byte[] defaultValue) {
        return mMMKV.decodeBytes(key, defaultValue);
    }

    /**
     * Get a Double from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Double value
     * @return the Double value if key exists, otherwise default value
     */
    public double decodeDouble(String key, double defaultValue) {
        return mMMKV.decodeDouble(key, defaultValue);
    }

    /**
     * Get a Float from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Float value
     * @return the Float value if key exists, otherwise default value
     */
    public float decodeFloat(String key, float defaultValue) {
        return mMMKV.decodeFloat(key, defaultValue);
    }

    /**
     * Get a Int from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Int value
     * @return the Int value if key exists, otherwise default value
     */
    public int decodeInt(String key, int defaultValue) {
        return mMMKV.decodeInt(key, defaultValue);
    }

    /**
     * Get a Long from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default Long value
     * @return the Long value if key exists, otherwise default value
     */
    public long decodeLong(String key, long defaultValue) {
        return mMMKV.decodeLong(key, defaultValue);
    }

    /**
     * Get a Parcelable from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param clazz        specified Parcelable class
     * @param defaultValue default Parcelable value
     * @return the Parcelable value if key exists, otherwise default value
     */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> clazz, T defaultValue) {
        return mMMKV.decodeParcelable(key, clazz, defaultValue);
    }

    /**
     * Get a String from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default String value
     * @return the String value if key exists, otherwise default value
     */
    public String decodeString(String key, String defaultValue) {
        return mMMKV.decodeString(key, defaultValue);
    }

    /**
     * Get a String Set from the global shared preference with the specified key
     *
     * @param key          the key of value
     * @param defaultValue default String Set value
     * @return the String Set value if key exists, otherwise default value
     */
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return mMMKV.decodeStringSet(key, defaultValue);
    }

    /**
     * Put a Int to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Int set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, int value) {
        // An int argument such as 5 binds to this overload and not to the long one. Pass 5L to
        // store a long that decodeLong will read.
        return mMMKV.encode(key, value);
    }

    /**
     * Put a Long to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Long set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, long value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a Float to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Float set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, float value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a Double to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Double set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, double value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a String to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the String set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, String value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a String Set to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the String Set set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, Set<String> value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a Bytes to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Bytes set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public boolean encode(String key, byte[] value) {
        return mMMKV.encode(key, value);
    }

    /**
     * Put a Parcelable to the global shared preference with key and value
     *
     * @param key   the key of value
     * @param value the Parcelable set to the shared preference
     * @return <code>true</code> if the new value has been set successfully
     */
    public <T extends Parcelable> boolean encode(String key, T value) {
        // T is inferred from the argument, so the value is written as a Parcelable and is read
        // back with decodeParcelable.
        return mMMKV.encode(key, value);
    }
}
