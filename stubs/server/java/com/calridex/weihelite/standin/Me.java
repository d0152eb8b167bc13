// Part of the API stand-in (see ApiStandIn): what the "Me" tab and the settings read of the signed-in account,
// and the app's published version.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Me {
    /** The newest published Android build (null: none newer than the first) and its notes. */
    public String publishedVersion, publishedBuild, publishedNotes;
    /** Feedback as received: account id, text and picture addresses. */
    public final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();

    Me(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("chat/user/userinfo", r -> {
            Account a = accounts.byId(r.param("uid"));
            if (a == null) throw new ApiStandIn.Refused(3104, "用户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("name", a.nickname);
            m.put("portraitUri", a.portraitUri);
            m.put("stAccount", a.chatid);
            m.put("phoneNumber", a.phone);
            m.put("gender", a.gender);
            m.put("vipStatus", a.vipStatus);
            m.put("authStatus", a.authStatus);
            return m;
        });
        api.route("user/vip/check_user_vip_state", r -> {
            Account a = accounts.current(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chatID", a.chatid);
            m.put("nickName", a.nickname);
            m.put("portraitUri", a.portraitUri);
            m.put("vipStatus", a.vipStatus);
            return m;
        });
        api.route("user/set/queryauthstatus", r -> {
            Account a = accounts.current(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("authStatus", a.authStatus);
            m.put("realName", a.realName);
            return m;
        });
        api.route("user/Wallet/WalletHomeInfo", r -> {
            Account a = accounts.current(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cnyBalance", a.cny.setScale(2).toPlainString());
            m.put("whbBalance", a.whb.toPlainString());
            m.put("userEranBalance", a.profit.setScale(2).toPlainString());
            m.put("bankCardCount", a.bankCards);
            return m;
        });
        api.route("protocol/CurrencyDesc", r -> List.of(
                desc("yue", "余额", "余额可用于充值微核币和支付订单，可提现到银行卡。"),
                desc("whb", "微核币", "微核币用于打赏和购买会员，由余额充值获得。"),
                desc("sy", "收益", "收益来自打赏和邀请奖励，可转入余额。")));
        api.route("chat/misc/client_version", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            if (publishedBuild != null) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("version", publishedVersion);
                v.put("build", publishedBuild);
                v.put("url", "http://127.0.0.1:" + ApiStandIn.PORT + "/download/app-" + publishedVersion + ".apk");
                v.put("content", publishedNotes);
                m.put("androidVersion", v);
            }
            return m;
        });
        api.route("user/mine/addfeedback", r -> {
            String suggest = r.param("suggest");
            if (suggest == null || suggest.trim().isEmpty()) throw new ApiStandIn.Refused(3301, "反馈内容不能为空");
            List<String> pictures = new ArrayList<>();
            if (r.json.has("imgUrls") && r.json.get("imgUrls").isJsonArray())
                r.json.getAsJsonArray("imgUrls").forEach(e -> pictures.add(e.getAsString()));
            feedbacks.add(Map.of("account", accounts.current(r).id, "suggest", suggest, "pictures", pictures));
            return null;
        });
        api.route("user/off/query_status", r -> {
            Account a = accounts.current(r);
            boolean empty = a.cny.signum() == 0 && a.whb.signum() == 0 && a.profit.signum() == 0;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isCanOff", empty);
            m.put("status", 0);
            m.put("desc", empty ? null : "帐号内还有余额，请先处理后再注销");
            return m;
        });
    }

    private static Map<String, Object> desc(String code, String title, String desc) {
        return Map.of("code", code, "title", title, "desc", desc);
    }
}
