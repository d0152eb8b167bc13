// Part of the API stand-in (see ApiStandIn): inviting friends. An account's invitees ("neighbours", "family") are
// the accounts that name it as their inviter; its invite link carries its chat id.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class Invites {
    private final Accounts accounts;

    Invites(ApiStandIn api) {
        accounts = api.accounts;
        api.route("Activity/InviteReg/GetInviteRegInfo", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isShare", true);
            m.put("shareUrl", link(accounts.current(r)));
            return m;
        });
        api.route("user/mine/shareInfo", r -> Map.of("shareUrl", link(accounts.current(r))));
        api.route("Activity/InviteReg/InviteList", r -> page(invitees(accounts.current(r)), r).stream().map(a -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("joinTime", a.joined);
            m.put("joinTimeAt", time(a.joined));
            m.put("nickName", a.nickname);
            m.put("portraitUri", a.portraitUri);
            return m;
        }).collect(Collectors.toList()));
        api.route("Activity/InviteReg/InviteRanking", r -> {
            List<Map<String, Object>> rank = new ArrayList<>();
            for (Account a : accounts.all()) {
                int count = invitees(a).size();
                if (count == 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickName", a.nickname);
                m.put("portraitUri", a.portraitUri);
                m.put("count", count);
                rank.add(m);
            }
            rank.sort(Comparator.comparing(m -> -(int) m.get("count")));
            return rank;
        });
        api.route("user/mine/myteam", r -> {
            List<Account> all = invitees(accounts.current(r));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", all.size());
            m.put("users", page(all, r).stream().map(a -> {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", a.id);
                u.put("chatId", a.chatid);
                u.put("nickName", a.nickname);
                u.put("portraitUri", a.portraitUri);
                u.put("phone", a.phone);
                u.put("city", a.city);
                u.put("joinTimeAt", time(a.joined));
                return u;
            }).collect(Collectors.toList()));
            return m;
        });
        api.route("user/set/myInviter", r -> {
            Account inviter = accounts.current(r).inviter;
            Map<String, Object> m = new LinkedHashMap<>();
            if (inviter != null) {
                m.put("userId", inviter.id);
                m.put("chatId", inviter.chatid);
                m.put("nickname", inviter.nickname);
                m.put("portraitUri", inviter.portraitUri);
            }
            return m;
        });
    }

    /** The accounts that name this one as inviter, the earliest first. */
    private List<Account> invitees(Account inviter) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.all()) if (a.inviter == inviter) list.add(a);
        list.sort(Comparator.comparingLong((Account a) -> a.joined).thenComparing(a -> Integer.parseInt(a.id)));
        return list;
    }

    /** The request's page (from 1) of the list, pageSize long. */
    private static <T> List<T> page(List<T> list, Request r) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int size = r.param("pageSize") == null ? 20 : Integer.parseInt(r.param("pageSize"));
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static String link(Account a) {
        return "http://127.0.0.1:" + ApiStandIn.PORT + "/site/invite.html?code=" + a.chatid;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
