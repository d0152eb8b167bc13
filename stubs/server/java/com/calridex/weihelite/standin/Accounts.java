// Part of the API stand-in (see ApiStandIn): the accounts of the app's own server, kept in memory. Captcha
// and SMS codes are made at random per request and written to the stand-in's log ("CAPTCHA <cId> <code>",
// "SMS <purpose> <phone> <code>"), where a test reads them as a user reads the phone.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Accounts {
    /** One account; the password is kept as the client sends it (MD5 three times). */
    public static final class Account {
        public final String id, chatid;
        public String phone, nickname, gender = "male", portraitUri = "", password, payPassword;
        public String signature, province, city, realName;
        public String district, provinceCode, cityCode, districtCode;
        /** 0 not verified, 1 under review, 2 verified, -1 refused. */
        public int authStatus, vipStatus;
        public BigDecimal cny = BigDecimal.ZERO, whb = BigDecimal.ZERO, profit = BigDecimal.ZERO, brt = BigDecimal.ZERO, integral = BigDecimal.ZERO;
        /** Profit from live streaming (gifts), apart from the earnings in [profit]. */
        public BigDecimal liveProfit = BigDecimal.ZERO;
        public int bankCards;
        public boolean wechatBound;
        /** The account that invited this one (null: none) and when this one joined. */
        public Account inviter;
        public long joined = System.currentTimeMillis();
        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.chatid = "wh" + id;
        }
    }

    private final ApiStandIn api;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Sent SMS codes by purpose and phone. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private int nextId = 10001;

    Accounts(ApiStandIn api) {
        this.api = api;
        api.route("sms/tool/get_img_code", r -> {
            String cId = digits(12), code = digits(4);
            captchas.put(cId, code);
            api.log("CAPTCHA " + cId + " " + code);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("url", "http://127.0.0.1:" + ApiStandIn.PORT + "/sms/tool/img_code?cId=" + cId);
            m.put("cId", cId);
            return m;
        });
        api.route("sms/tool/img_code", r -> png(captchas.getOrDefault(r.param("cId"), "")));
        api.route("sms/login/send_login_verify_code", r -> sendCode(r, "login", null));
        api.route("sms/login/send_reset_pwd_code", r -> sendCode(r, "reset", true));
        api.route("chat/user/check_phone_available", r -> Map.of("available", !byPhone.containsKey(r.param("mobile"))));
        api.route("chat/user/verifycodelogin", r -> {
            checkCode("login", r.param("mobile"), r.param("smsCode"));
            return login(byPhone.computeIfAbsent(r.param("mobile"), this::newAccount), r);
        });
        api.route("chat/user/login", r -> {
            Account a = byPhone.get(r.param("username"));
            if (a == null || a.password == null || !a.password.equals(r.param("password")))
                throw new Refused(3001, "账号或密码错误");
            return login(a, r);
        });
        api.route("sms/login/verify_reset_pwd_code", r ->
                r.param("smsCode") != null && r.param("smsCode").equals(sentCode("reset", r.param("mobile"))));
        api.route("chat/user/reset_login_pwd", r -> {
            checkCode("reset", r.param("mobile"), r.param("smsCode"));
            setPassword(byPhone.get(r.param("mobile")), r);
            return null;
        });
        api.route("user/set/set_login_pwd", r -> {
            setPassword(current(r), r);
            return null;
        });
        api.route("user/set/check_user_info", r -> {
            Account a = current(r);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", a.id);
            user.put("nickName", a.nickname);
            user.put("portraitUri", a.portraitUri);
            user.put("gender", a.gender);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isFull", a.nickname != null);
            m.put("userInfo", user);
            return m;
        });
        api.route("chat/user/logout", r -> byToken.remove(String.valueOf(r.headers.get("app_access_token"))) != null);
        api.route("oauth/wechat/get_auth_state", r -> Map.of("state", digits(16)));
    }

    /** An account with a login password, as one made earlier through the app. */
    public Account register(String phone, String password) {
        Account a = byPhone.computeIfAbsent(phone, this::newAccount);
        a.password = ApiStandIn.md5(ApiStandIn.md5(ApiStandIn.md5(password)));
        return a;
    }

    public Account byPhone(String phone) {
        return byPhone.get(phone);
    }

    Iterable<Account> all() {
        return byPhone.values();
    }

    Account byId(String id) {
        for (Account a : byPhone.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /** The signed-in account of a request (header app_access_token). */
    Account current(Request r) {
        Account a = byToken.get(String.valueOf(r.headers.get("app_access_token")));
        if (a == null) throw new Refused(401, "登录已失效，请重新登录");
        return a;
    }

    private Account newAccount(String phone) {
        synchronized (this) {
            return new Account(String.valueOf(nextId++), phone);
        }
    }

    Object sendCode(Request r, String purpose, Boolean mustExist) {
        String cId = r.param("cId"), code = cId == null ? null : captchas.remove(cId);
        if (code == null || !code.equalsIgnoreCase(r.param("imgCode"))) throw new Refused(3101, "图形验证码错误");
        String phone = r.param("mobile");
        if (mustExist != null && mustExist != byPhone.containsKey(phone))
            throw new Refused(3102, mustExist ? "该手机号未注册" : "该手机号已注册");
        String sms = digits(6);
        smsCodes.put(purpose + " " + phone, sms);
        api.log("SMS " + purpose + " " + phone + " " + sms);
        return null;
    }

    String sentCode(String purpose, String phone) {
        return smsCodes.get(purpose + " " + phone);
    }

    void checkCode(String purpose, String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(purpose + " " + phone))) throw new Refused(3103, "短信验证码错误");
        smsCodes.remove(purpose + " " + phone);
    }

    private void setPassword(Account a, Request r) {
        if (a == null) throw new Refused(3102, "该手机号未注册");
        String password = r.param("password");
        if (password == null || !password.equals(r.param("confirmPassword"))) throw new Refused(3002, "两次输入的密码不一致");
        a.password = password;
    }

    /** Signs the account in from the request's device (kept in its device list). */
    Map<String, Object> login(Account a, Request r) {
        api.accountList.signedIn(a, r);
        String token = digits(24);
        byToken.put(token, a);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("chatid", a.chatid);
        u.put("username", a.chatid);
        u.put("nickname", a.nickname);
        u.put("portraitUri", a.portraitUri);
        u.put("phone", a.phone);
        u.put("gender", a.gender);
        u.put("rongCloudToken", "rc" + token);
        u.put("setLoginPwd", a.password != null);
        u.put("setPayPwd", a.payPassword != null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessToken", token);
        m.put("userInfo", u);
        return m;
    }

    /** Moves an account to another phone number. */
    void changePhone(Account a, String phone) {
        byPhone.remove(a.phone);
        a.phone = phone;
        byPhone.put(phone, a);
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    /** The captcha as a picture: each digit drawn from the seven segments of a display. */
    private static byte[] png(String code) {
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 15, 3, 12}, {2, 26, 12, 3}, {0, 15, 3, 12}, {0, 2, 3, 12},
                {2, 13, 12, 3}};
        BufferedImage img = new BufferedImage(24 * Math.max(code.length(), 1) + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x33, 0x33, 0x99));
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++)
                if ((bits >> s & 1) != 0) g.fillRect(8 + 24 * i + rects[s][0], 6 + rects[s][1], rects[s][2], rects[s][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
