// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;

import java.util.Locale;

public class RongConfigurationManager {
    private static final RongConfigurationManager INSTANCE = new RongConfigurationManager();

    public static RongConfigurationManager getInstance() {
        return INSTANCE;
    }

    public LangUtils.RCLocale getAppLocale(Context context) {
        return LangUtils.getAppLocale(context);
    }

    public Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public void switchLocale(LangUtils.RCLocale locale, Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale.toLocale());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        LangUtils.saveLocale(context, locale);
    }

    public void setPushLanguage(Context context, RongIMClient.PushLanguage language) {
        context.getSharedPreferences("rc_locale", Context.MODE_PRIVATE).edit()
                .putString("push_language", language.name()).apply();
    }
}
