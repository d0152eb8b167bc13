// Part of the API stand-in (see ApiStandIn): real-name authentication of the signed-in account. An application
// passes at once when its ID number has the form and check digit of GB 11643 (18 characters, a real birth date),
// is not held by another account, and (other cards) both card photos are pictures in the upload store.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Auth {
    /** A passed application: card type, number and photo addresses. */
    public static final class Application {
        public final int idType;
        public final String idCard, pic1, pic2;
        Application(int idType, String idCard, String pic1, String pic2) {
            this.idType = idType;
            this.idCard = idCard;
            this.pic1 = pic1;
            this.pic2 = pic2;
        }
    }

    /** Passed applications by account id. */
    public final Map<String, Application> applications = new ConcurrentHashMap<>();

    Auth(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/auth/get_auth_result", r -> {
            Account a = accounts.current(r);
            Application app = applications.get(a.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("idType", app == null ? 1 : app.idType);
            m.put("realName", a.realName == null ? "" : a.realName);
            m.put("idCard", app == null ? "" : app.idCard);
            m.put("auditStatus", a.authStatus);
            m.put("idCardPic1", app == null ? null : app.pic1);
            m.put("idCardPic2", app == null ? null : app.pic2);
            return m;
        });
        api.route("user/auth/apply_auth", r -> {
            Account a = accounts.current(r);
            if (a.authStatus == 2) throw new Refused(3401, "已完成实名认证");
            String name = r.param("realName") == null ? "" : r.param("realName").trim(),
                    idCard = String.valueOf(r.param("idCard")).trim().toUpperCase(), type = r.param("idType");
            if (name.length() < 2) throw new Refused(3402, "请填写真实姓名");
            if (!"1".equals(type) && !"2".equals(type)) throw new Refused(3403, "证件类型不正确");
            if (!citizenNumber(idCard)) throw new Refused(3404, "证件号码不正确");
            for (Map.Entry<String, Application> e : applications.entrySet())
                if (e.getValue().idCard.equals(idCard) && !e.getKey().equals(a.id))
                    throw new Refused(3405, "该证件已被其他账号认证");
            String pic1 = r.param("idCardPic1"), pic2 = r.param("idCardPic2");
            if ("2".equals(type) && !(picture(api.profile.stored(pic1)) && picture(api.profile.stored(pic2))))
                throw new Refused(3406, "请上传证件正反面照片");
            applications.put(a.id, new Application(Integer.parseInt(type), idCard, pic1, pic2));
            a.realName = name;
            a.authStatus = 2;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("res", 1);
            m.put("resMsg", "实名认证已完成");
            return m;
        });
    }

    /** GB 11643: region, birth date (yyyyMMdd, not in the future), sequence and the ISO 7064 MOD 11-2 check. */
    private static boolean citizenNumber(String n) {
        if (!n.matches("[1-9]\\d{16}[0-9X]")) return false;
        try {
            LocalDate born = LocalDate.parse(n.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (born.getYear() < 1900 || born.isAfter(LocalDate.now())) return false;
        } catch (RuntimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        int check = (12 - sum % 11) % 11;
        return n.charAt(17) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    private static boolean picture(byte[] bytes) {
        try {
            return bytes != null && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
