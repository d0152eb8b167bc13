/*
 * Turns a method name into a reflective call on the ReaderPluginApi singleton: dispatchMethod
 * matches the name against that class's public methods, stores the match in methodCache and
 * invokes it with the given arguments.
 */
package reader.dispatch;

import android.text.TextUtils;

import com.baidu.searchbox.reader.ReaderPluginApi;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import reader.dispatch.log.LogLevel;
import reader.dispatch.log.ReaderLog;

public final class MethodDispatcher implements Dispatcher {
    public static MethodDispatcher instance;
    public final Map<String, Method> methodCache;

    public MethodDispatcher() {
        instance = this;
        this.methodCache = new LinkedHashMap<>();
    }

    // Looks up a ReaderPluginApi method by name (case-insensitive), caches it and invokes it
    @Override
    public Object dispatchMethod(String methodName, Object... args) {
        String format = "dispatchMethod():method=%s";
        if (ReaderLog.isDebug) {
            ReaderLog.log(LogLevel.WARN, "ReaderMethodDispatcher", String.format(format, new Object[] { methodName }), null);
        }
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        Object result = null;
        try {
            // Keys are the exact strings passed in, so two spellings that differ only in case each
            // scan once. A name with no match is never cached and rescans on every call.
            Method m = this.methodCache.get(methodName);
            if (m == null) {
                for (Method n : ReaderPluginApi.class.getMethods()) {
                    if (n.getName().equalsIgnoreCase(methodName)) {
                        m = n;
                        this.methodCache.put(methodName, m);
                        break;
                    }
                }
            }
            if (m != null) {
                result = m.invoke(ReaderPluginApi.getInstance(), args);
            }
        } catch (Exception e) {
            ReaderLog.d("ReaderMethodDispatcher", e.toString());
        }
        return result;
    }
}
