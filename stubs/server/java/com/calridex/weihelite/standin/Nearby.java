// Part of the API stand-in (see ApiStandIn): people nearby and in the same city, from the locations the
// accounts report, and the greetings sent to them.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Nearby {
    /** A reported location. */
    public static final class Place {
        public final double latitude, longitude;
        public final String province, city, county, address;

        public Place(double latitude, double longitude, String province, String city, String county, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.county = county;
            this.address = address;
        }
    }

    /** Each account's last reported location, by account id (none: cleared or never reported). */
    public final Map<String, Place> places = new ConcurrentHashMap<>();
    /** Greetings as sent: from, to (account ids), content, source (1 nearby, 2 same city or moments). */
    public final List<Map<String, String>> greetings = new CopyOnWriteArrayList<>();

    Nearby(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("chat/nearuser/add_user_location", r -> {
            places.put(accounts.current(r).id, new Place(Double.parseDouble(r.param("latitude")),
                    Double.parseDouble(r.param("longitude")), r.param("province"), r.param("city"), r.param("county"),
                    r.param("address")));
            return null;
        });
        api.route("chat/nearuser/clear_user_location", r -> {
            places.remove(accounts.current(r).id);
            return null;
        });
        api.route("chat/nearuser/get_near_user_list", r -> {
            Account me = accounts.current(r);
            Place here = places.get(me.id);
            if (here == null) throw new Refused(3401, "请先开启定位");
            List<Account> near = new ArrayList<>();
            for (Account a : accounts.all()) if (a != me && places.containsKey(a.id) && ofSex(a, r)) near.add(a);
            near.sort(Comparator.comparingDouble(a -> distance(here, places.get(a.id))));
            int size = Integer.parseInt(r.param("pageSize")), from = (Integer.parseInt(r.param("page")) - 1) * size;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = Math.max(from, 0); i < Math.min(from + size, near.size()); i++) page.add(user(near.get(i)));
            return page;
        });
        api.route("chat/samecity/get_samecity_user_list", r -> {
            Account me = accounts.current(r);
            String city = city(me);
            List<Map<String, Object>> same = new ArrayList<>();
            for (Account a : accounts.all())
                if (a != me && city != null && city.equals(city(a)) && ofSex(a, r)) same.add(user(a));
            return same;
        });
        api.route("chat/nearuser/send_greet_msg", r -> {
            String to = r.param("toUserId"), content = r.param("msgContent");
            if (accounts.byId(to) == null) throw new Refused(3104, "用户不存在");
            if (content == null || content.trim().isEmpty()) throw new Refused(3402, "请输入打招呼内容");
            greetings.add(Map.of("from", accounts.current(r).id, "to", to, "content", content,
                    "source", String.valueOf(r.param("fromSource"))));
            return null;
        });
    }

    /** The city of the account's reported location, else of its profile. */
    private String city(Account a) {
        Place p = places.get(a.id);
        String city = p != null && p.city != null && !p.city.isEmpty() ? p.city : a.city;
        return city == null || city.isEmpty() ? null : city;
    }

    /** sex 1: men only, 2: women only, else everyone. */
    private static boolean ofSex(Account a, ApiStandIn.Request r) {
        String sex = r.param("sex");
        boolean female = "female".equals(a.gender) || "女".equals(a.gender);
        return "1".equals(sex) ? !female : "2".equals(sex) ? female : true;
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", a.id);
        m.put("chatId", a.chatid);
        m.put("nickName", a.nickname);
        m.put("portraitUri", a.portraitUri);
        m.put("city", city(a));
        return m;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(Place a, Place b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
