// Part of the API stand-in (see ApiStandIn): the ad settings the server hands the app (switches, intervals and
// delay in seconds, the weights of the two ad networks; a VIP account is shown no ads) and the daily welfare tip.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Ads {
    public boolean splashAdOpen = true, interstitialAdOpen;
    public int splashAdInterval = 6 * 3600, interstitialAdInterval = 3600, interstitialAdDelay = 10;
    public int zjAdWeight = 1, msAdWeight = 0;
    /** Today's welfare tip: its title and picture (no picture: no daily ad). */
    public String tipTitle = "每日签到领福利", tipImage;

    Ads(ApiStandIn api) {
        api.route("chat/misc/client_advcfg", r -> {
            Account a;
            try {
                a = api.accounts.current(r);
            } catch (ApiStandIn.Refused signedOut) {
                a = null;
            }
            boolean vip = a != null && a.vipStatus == 1;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("splashAdOpen", splashAdOpen && !vip);
            c.put("interstitialAdOpen", interstitialAdOpen && !vip);
            c.put("splashAdInterval", splashAdInterval);
            c.put("interstitialAdInterval", interstitialAdInterval);
            c.put("interstitialAdDelay", interstitialAdDelay);
            c.put("zjAdWeight", zjAdWeight);
            c.put("msAdWeight", msAdWeight);
            return c;
        });
        api.route("activity/signin/get_signin_tip", r -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("title", tipTitle);
            t.put("imgUrl", tipImage);
            return t;
        });
    }
}
