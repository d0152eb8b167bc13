// Part of the API stand-in (see ApiStandIn): the merchant settings of each account: its collection methods
// (Alipay, WeChat, bank card: payee, account, QR code or card picture from the upload store, bank), each
// reviewed by the operator before it can be opened; the service status and hours; and the banks a card may be at.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Merchant {
    /** One collection method as set up; a new one waits for review, closed. */
    public static final class Collect {
        public final String name, account, img, place;
        public boolean reviewed;
        /** 1 open, 0 closed. */
        public int status;
        public Collect(String name, String account, String img, String place) {
            this.name = name;
            this.account = account;
            this.img = img;
            this.place = place;
        }
    }

    /** The merchant settings of one account. */
    public static final class Settings {
        /** By pay way: 1 Alipay, 2 WeChat, 3 bank card. */
        public final Map<Integer, Collect> collects = new ConcurrentHashMap<>();
        public int serverStatus;
        public String serveStartTime, serveEndTime;
    }

    public final List<Map<String, String>> banks = List.of(bank("102", "中国工商银行"), bank("103", "中国农业银行"),
            bank("105", "中国建设银行"), bank("308", "招商银行"));
    private final Map<Account, Settings> settings = new ConcurrentHashMap<>();

    Merchant(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/set/banklist", r -> banks);
        api.route("deal/dealmerchants/get_merchant_Info", r -> {
            Map<String, Object> m = info(of(accounts.current(r)));
            m.put("mertConfirmCount", api.orders.awaiting(accounts.current(r)));
            return m;
        });
        api.route("deal/dealmerchants/set_mertcollect", r -> {
            Settings s = of(accounts.current(r));
            int way = way(r.param("payWay"));
            Collect c = new Collect(r.param("collectName"), r.param("collectAccount"), r.param("collectImg"),
                    r.param("collectPlace"));
            if (blank(c.name) || blank(c.account)) throw new Refused(3701, "收款信息不完整");
            if (api.profile.stored(c.img) == null) throw new Refused(3702, "收款图片不存在");
            if (way == 3 && banks.stream().noneMatch(b -> b.get("bankName").equals(c.place)))
                throw new Refused(3703, "开户行不存在");
            s.collects.put(way, c);
            return null;
        });
        api.route("deal/dealmerchants/set_payway_status", r -> {
            Collect c = of(accounts.current(r)).collects.get(way(r.param("payWay")));
            if (c == null || !c.reviewed) throw new Refused(3704, "收款方式未认证");
            c.status = onOff(r.param("status"));
            return null;
        });
        api.route("deal/dealmerchants/set_server_status", r -> {
            Settings s = of(accounts.current(r));
            int status = onOff(r.param("severStatus"));
            if (status == 1 && s.collects.values().stream().noneMatch(c -> c.status == 1))
                throw new Refused(3705, "请先开启收款方式");
            s.serverStatus = status;
            return null;
        });
        api.route("deal/dealmerchants/set_server_time", r -> {
            String start = r.param("startTime"), end = r.param("endTime");
            if (!hhmm(start) || !hhmm(end) || start.compareTo(end) >= 0) throw new Refused(3706, "服务时间不正确");
            Settings s = of(accounts.current(r));
            s.serveStartTime = start;
            s.serveEndTime = end;
            return null;
        });
    }

    /** The merchant settings of an account (none set up yet on first use). */
    public Settings of(Account a) {
        return settings.computeIfAbsent(a, k -> new Settings());
    }

    /** An Alipay or WeChat collection under MerchantInfo's names for it ([prefix]Name, ..., [reviewedKey]). */
    private static void putQrCollect(Map<String, Object> m, String prefix, String reviewedKey, Collect c) {
        if (c == null) return;
        m.put(prefix + "Name", c.name);
        m.put(prefix + "Account", c.account);
        m.put(prefix + "QRCode", c.img);
        m.put(prefix + "Status", c.status);
        m.put(reviewedKey, c.reviewed);
    }

    /** The settings as MerchantInfo reads them. */
    private static Map<String, Object> info(Settings s) {
        Map<String, Object> m = new LinkedHashMap<>();
        Collect a = s.collects.get(1), w = s.collects.get(2), b = s.collects.get(3);
        putQrCollect(m, "alipay", "isAlipay", a);
        putQrCollect(m, "wechat", "isWechat", w);
        if (b != null) {
            m.put("bankCardholder", b.name);
            m.put("bankCardAccount", b.account);
            m.put("bankCardOpenName", b.place);
            m.put("bankCardPhoto", b.img);
            m.put("bankCardStatus", b.status);
            m.put("isBankCard", b.reviewed);
        }
        m.put("serverStatus", s.serverStatus);
        m.put("serveStartTime", s.serveStartTime);
        m.put("serveEndTime", s.serveEndTime);
        return m;
    }

    private static int way(String payWay) {
        if (!List.of("1", "2", "3").contains(payWay)) throw new Refused(3707, "收款方式不存在");
        return Integer.parseInt(payWay);
    }

    private static int onOff(String status) {
        if (!"0".equals(status) && !"1".equals(status)) throw new Refused(3708, "状态不正确");
        return Integer.parseInt(status);
    }

    private static boolean hhmm(String time) {
        return time != null && time.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> bank(String id, String name) {
        return Map.of("bankId", id, "bankName", name);
    }
}
