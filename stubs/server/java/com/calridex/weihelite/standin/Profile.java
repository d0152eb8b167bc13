// Part of the API stand-in (see ApiStandIn): the signed-in account's profile (avatar, nickname, gender, area,
// signature), the regions of the area picker, and upload grants. A grant points at a small loopback store that
// stands in for the cloud storage (UpYun form upload) where the app puts its pictures.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class Profile {
    /** A province (with cityList), city (with areaList) or district, as the area picker reads them. */
    static final class Region {
        final String code, name;
        List<Region> cityList, areaList;
        Region(String code, String name) { this.code = code; this.name = name; }
    }

    private final List<Region> regions = List.of(
            province("110000", "北京市", city("110100", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区")),
            province("330000", "浙江省", city("330100", "杭州市", "330102", "上城区", "330106", "西湖区")),
            province("440000", "广东省", city("440100", "广州市", "440104", "越秀区", "440106", "天河区"),
                    city("440300", "深圳市", "440304", "福田区", "440305", "南山区")));
    /** The store's files by path, and the grants not used yet (policy -> authorization). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String store;

    Profile(ApiStandIn api) {
        Accounts accounts = api.accounts;
        store = startStore();
        api.route("user/set/userinfo", r -> {
            Account a = accounts.current(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chatId", a.chatid);
            m.put("nickName", a.nickname);
            m.put("portraitUri", a.portraitUri);
            m.put("phone", a.phone);
            m.put("gender", a.gender);
            m.put("signature", a.signature);
            m.put("provinceCode", a.provinceCode);
            m.put("province", Objects.toString(a.province, ""));
            m.put("cityCode", a.cityCode);
            m.put("city", Objects.toString(a.city, ""));
            m.put("districtCode", a.districtCode);
            m.put("district", Objects.toString(a.district, ""));
            return m;
        });
        api.route("chat/user/set_nickname", r -> {
            String name = r.param("nickname");
            if (name == null || name.trim().isEmpty()) throw new Refused(3201, "昵称不能为空");
            accounts.current(r).nickname = name;
            return null;
        });
        api.route("chat/user/set_portrait_uri", r -> {
            String uri = r.param("portraitUri");
            if (uri == null || !uri.startsWith(store) || !files.containsKey(uri.substring(store.length())))
                throw new Refused(3202, "头像不存在");
            accounts.current(r).portraitUri = uri;
            return null;
        });
        api.route("chat/user/set_gender", r -> {
            if (!List.of("男", "女").contains(r.param("gender"))) throw new Refused(3203, "性别不正确");
            accounts.current(r).gender = r.param("gender");
            return null;
        });
        api.route("user/set/set_signature", r -> {
            accounts.current(r).signature = Objects.toString(r.param("signature"), "");
            return null;
        });
        api.route("user/set/set_area", r -> {
            Region p = find(regions, r.param("provinceCode")), c = p == null ? null : find(p.cityList, r.param("cityCode")),
                    d = c == null ? null : find(c.areaList, r.param("districtCode"));
            if (d == null) throw new Refused(3204, "地区不存在");
            Account a = accounts.current(r);
            a.provinceCode = p.code;
            a.province = p.name;
            a.cityCode = c.code;
            a.city = c.name;
            a.districtCode = d.code;
            a.district = d.name;
            return null;
        });
        api.route("api/area/getdata", r -> regions);
        api.route("api/upyun/getauth", r -> {
            accounts.current(r);
            // The policy is random hex and the authorization is "UPYUN standin:" plus an MD5 of
            // it, with no secret and no expiry. UpYun's form policy is instead a Base64 JSON
            // document naming bucket, expiration and save-key, signed with the operator's secret.
            String policy = hex(16), authorization = "UPYUN standin:" + ApiStandIn.md5(policy);
            grants.put(policy, authorization);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("policy", policy);
            m.put("authorization", authorization);
            m.put("uploadUrl", store + "/upload");
            m.put("domain", store);
            return m;
        });
    }

    /** The store: a form upload with a granted policy keeps the file and answers its path; GET serves it. */
    private String startStore() {
        try {
            // The store listens on loopback at a port the system picks, so uploadUrl and domain
            // change with every run. UpYun answers at its own remote hosts.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::serve);
            // started from a daemon thread, its threads are daemons too and don't keep the JVM alive
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("upload store can't listen", e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        if (ex.getRequestMethod().equals("POST")) {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9), policy = part(body, boundary, "policy"),
                    file = part(body, boundary, "file");
            // Removing the grant makes each policy good for one upload only. UpYun accepts a
            // policy again until its expiration passes.
            if (policy == null || file == null || !Objects.equals(grants.remove(policy), part(body, boundary, "authorization"))) {
                status = 401;
                out = "{\"code\":401,\"message\":\"policy or authorization wrong\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                // The store picks a random path under /files, whereas UpYun saves the file at the
                // path the policy's save-key gives.
                String path = "/files/" + hex(12);
                files.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
                out = ("{\"code\":200,\"message\":\"ok\",\"url\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            out = files.get(ex.getRequestURI().getPath());
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The bytes of a file in the store by its address; null if the store holds none there. */
    byte[] stored(String url) {
        return url == null || !url.startsWith(store) ? null : files.get(url.substring(store.length()));
    }

    /** The content of the named part of a multipart form (bytes as ISO-8859-1 text); null if it has none. */
    private static String part(String body, String boundary, String name) {
        int header = body.indexOf("name=\"" + name + "\""), start = body.indexOf("\r\n\r\n", header) + 4,
                end = header < 0 ? -1 : body.indexOf("\r\n" + boundary, start);
        return end < 0 ? null : body.substring(start, end);
    }

    private static Region find(List<Region> list, String code) {
        for (Region r : list) if (r.code.equals(code)) return r;
        return null;
    }

    private static Region province(String code, String name, Region... cities) {
        Region p = new Region(code, name);
        p.cityList = List.of(cities);
        return p;
    }

    private static Region city(String code, String name, String... districts) {
        Region c = new Region(code, name);
        c.areaList = new ArrayList<>();
        for (int i = 0; i < districts.length; i += 2) c.areaList.add(new Region(districts[i], districts[i + 1]));
        return c;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }
}
