// Part of the API stand-in (see ApiStandIn): account safety of the signed-in account: its WeChat binding, the
// pay (trade) password and its reset by SMS, and moving the account to another phone number.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.util.Map;

public final class Safety {
    Safety(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("oauth/wechat/get_bind_state", r -> Map.of("state", accounts.current(r).wechatBound));
        api.route("chat/user/Check_TradePwd", r -> {
            checkTradePwd(accounts.current(r), r.param("tradePwd"));
            return "ok";
        });
        api.route("sms/user/send_replace_phone_code", r -> accounts.sendCode(r, "replace", false));
        api.route("user/set/replace_phone", r -> {
            Account a = accounts.current(r);
            checkTradePwd(a, r.param("tradePwd"));
            accounts.checkCode("replace", r.param("mobile"), r.param("smsCode"));
            accounts.changePhone(a, r.param("mobile"));
            return null;
        });
        // SMS codes for the signed-in user's own phone; "Type" tells what they are for (103: the pay password)
        api.route("sms/user/send_sms_code", r -> accounts.sendCode(r, r.param("Type"), true));
        api.route("sms/user/verify_sms_code", r ->
                r.param("smsCode") != null && r.param("smsCode").equals(accounts.sentCode(r.param("Type"), r.param("mobile"))));
        api.route("user/set/modify_pay_pwd_by_mobile", r -> {
            Account a = accounts.current(r);
            accounts.checkCode("103", a.phone, r.param("smsCode"));
            if (r.param("password") == null || !r.param("password").equals(r.param("confirmPassword")))
                throw new Refused(3002, "两次输入的密码不一致");
            a.payPassword = r.param("password");
            return null;
        });
    }

    private static void checkTradePwd(Account a, String tradePwd) {
        if (a.payPassword == null) throw new Refused(3201, "请先设置支付密码");
        if (!a.payPassword.equals(tradePwd)) throw new Refused(3202, "支付密码错误");
    }
}
