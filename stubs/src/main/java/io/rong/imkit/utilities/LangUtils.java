// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Locale;

public final class LangUtils {
    private LangUtils() {
    }

    public static void saveLocale(Context context, RCLocale locale) {
        prefs(context).edit().putString("app_locale", locale.name()).apply();
    }

    /** The saved choice, LOCALE_AUTO while none is saved. */
    public static RCLocale getAppLocale(Context context) {
        String saved = prefs(context).getString("app_locale", null);
        return saved == null ? RCLocale.LOCALE_AUTO : RCLocale.valueOf(saved);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rc_locale", Context.MODE_PRIVATE);
    }

    public enum RCLocale {
        LOCALE_CHINA(Locale.SIMPLIFIED_CHINESE),
        LOCALE_US(Locale.US),
        LOCALE_AUTO(null);

        private final Locale locale;

        RCLocale(Locale locale) {
            this.locale = locale;
        }

        /** LOCALE_AUTO follows the system. */
        public Locale toLocale() {
            return locale != null ? locale : Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }
}
