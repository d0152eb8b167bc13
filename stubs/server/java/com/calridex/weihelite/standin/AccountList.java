// Part of the API stand-in (see ApiStandIn): the switch keys that let a device change between its saved accounts,
// and each account's login devices (recorded from the logins' deviceID and clientType), paged, renamed, removed.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountList {
    /** A device an account signed in on. */
    public static final class Device {
        public final String dataID, deviceID, clientType;
        public String deviceName;
        public long lastTime;
        Device(String dataID, String deviceID, String clientType) {
            this.dataID = dataID;
            this.deviceID = deviceID;
            this.clientType = clientType;
        }
    }

    private final Accounts accounts;
    private final Map<String, Account> switchKeys = new ConcurrentHashMap<>();
    private final Map<String, List<Device>> devices = new ConcurrentHashMap<>();

    AccountList(ApiStandIn api) {
        accounts = api.accounts;
        api.route("user/account/add_curr_account", r -> added(accounts.current(r)));
        api.route("user/account/add_account_by_pwd", r -> {
            Account a = accounts.byPhone(r.param("username"));
            if (a == null || a.password == null || !a.password.equals(r.param("password")))
                throw new Refused(3001, "账号或密码错误");
            return added(a);
        });
        api.route("user/account/add_account_by_smscode", r -> {
            accounts.checkCode("login", r.param("mobile"), r.param("smsCode"));
            Account a = accounts.byPhone(r.param("mobile"));
            if (a == null) throw new Refused(3102, "该手机号未注册");
            return added(a);
        });
        api.route("user/account/switch_login", r -> {
            Account a = switchKeys.get(String.valueOf(r.param("token")));
            if (a == null) throw new Refused(3005, "登录信息过期，请重新添加账号");
            return accounts.login(a, r);
        });
        api.route("user/device/get_user_device_list", r -> {
            List<Device> all = devices(accounts.current(r));
            int size = Integer.parseInt(r.param("pageSize")), from = Math.min(all.size(), (Integer.parseInt(r.param("page")) - 1) * size);
            List<Map<String, Object>> page = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Device d : all.subList(from, Math.min(all.size(), from + size))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dataID", d.dataID);
                m.put("deviceID", d.deviceID);
                m.put("deviceName", d.deviceName);
                m.put("lastTime", format.format(new Date(d.lastTime)));
                page.add(m);
            }
            return page;
        });
        api.route("user/device/set_devicename", r -> {
            String name = r.param("deviceName");
            if (name == null || name.trim().isEmpty()) throw new Refused(3401, "设备名称不能为空");
            device(accounts.current(r), r.param("dataId")).deviceName = name.trim();
            return true;
        });
        api.route("user/device/del_device", r -> {
            Account a = accounts.current(r);
            return devices.get(a.id).remove(device(a, r.param("dataId")));
        });
    }

    /** The account's devices, most recently used first. */
    public List<Device> devices(Account a) {
        List<Device> list = new ArrayList<>(devices.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>()));
        list.sort((x, y) -> Long.compare(y.lastTime, x.lastTime));
        return list;
    }

    /** A login of the account from a device: the device list keeps it (one entry per deviceID), named by the client. */
    public Device signedIn(Account a, String deviceID, String clientType, String name) {
        List<Device> list = devices.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>());
        Device d = list.stream().filter(x -> x.deviceID.equals(deviceID)).findFirst().orElse(null);
        if (d == null) {
            d = new Device(accounts.digits(10), deviceID, clientType);
            d.deviceName = name;
            list.add(d);
        }
        d.lastTime = System.currentTimeMillis();
        return d;
    }

    /** A login request (deviceID, clientType; the User-Agent names the device). */
    void signedIn(Account a, Request r) {
        String deviceID = r.param("deviceID"), agent = r.headers.get("user-agent");
        if (deviceID == null || deviceID.isEmpty()) return;
        String name = agent != null ? agent.replaceFirst(" v[0-9.]+$", "") : r.param("clientType");
        signedIn(a, deviceID, r.param("clientType"), name);
    }

    private Device device(Account a, String dataID) {
        for (Device d : devices.getOrDefault(a.id, List.of())) if (d.dataID.equals(dataID)) return d;
        throw new Refused(3402, "设备不存在");
    }

    private Map<String, Object> added(Account a) {
        String key = accounts.digits(24);
        switchKeys.put(key, a);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", a.id);
        m.put("nickName", a.nickname);
        m.put("portraitUri", a.portraitUri);
        m.put("switchKey", key);
        return m;
    }
}
