// Part of the API stand-in (see ApiStandIn): app messages the server sends through IM (the RongCloud stand-in),
// system notices, friend requests and the muted members of groups.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Messages {
    /** A friend request; status as the app's FriendStatus: 11 waiting, 20 agreed, 30 ignored. */
    public static final class FriendRequest {
        public final Account from, to;
        public final String message;
        public int status = 11;
        FriendRequest(Account from, Account to, String message) { this.from = from; this.to = to; this.message = message; }
    }

    /** A group: its owner and the members muted in it. */
    public static final class Group {
        public final String id;
        public final Account owner;
        public final List<Account> muted = new CopyOnWriteArrayList<>();
        Group(String id, Account owner) { this.id = id; this.owner = owner; }
    }

    /** System notices, oldest first. */
    public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    public final List<FriendRequest> friendRequests = new CopyOnWriteArrayList<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    Messages(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/mine/sysnoticelist", r -> {
            accounts.current(r);
            List<Map<String, Object>> newest = new ArrayList<>(notices);
            Collections.reverse(newest);
            return page(newest, r);
        });
        api.route("chat/friendship/get_friend_invite_list", r -> {
            Account me = accounts.current(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = friendRequests.size() - 1; i >= 0; i--) {
                FriendRequest f = friendRequests.get(i);
                if (f.to != me) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user", Map.of("id", f.from.id, "portraitUri", f.from.portraitUri));
                m.put("nickName", f.from.nickname);
                m.put("msg", f.message);
                m.put("status", f.status);
                list.add(m);
            }
            return page(list, r);
        });
        api.route("chat/friendship/agree", r -> answer(accounts.current(r), r.param("friendId"), 20));
        api.route("chat/friendship/ignore", r -> answer(accounts.current(r), r.param("friendId"), 30));
        api.route("chat/group/get_gag_users", r -> {
            accounts.current(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account a : group(r).muted) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", a.id);
                m.put("groupNickname", a.nickname);
                m.put("portraitUri", a.portraitUri);
                list.add(m);
            }
            return list;
        });
        api.route("chat/group/gag_user_del", r -> {
            Group g = group(r);
            if (g.owner != accounts.current(r)) throw new ApiStandIn.Refused(3401, "只有群主可以解除禁言");
            List<String> ids = Arrays.asList(String.valueOf(r.param("userIds")).split(","));
            g.muted.removeIf(a -> ids.contains(a.id));
            return null;
        });
    }

    /**
     * The server sends the app signed in here, through IM, an app message from [from]: classify 1 an interaction,
     * 2 a greeting, others a class of notices named by [title]; [body] is the content the app parses for the class.
     */
    public void send(Account from, int classify, String title, String desc, Map<String, Object> body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId.getAndIncrement());
        m.put("classify", classify);
        m.put("title", title);
        m.put("desc", desc);
        m.put("body", new Gson().toJson(body));
        m.put("sendTime", System.currentTimeMillis());
        m.put("fromUserId", from.id);
        RongIMClient.push(Message.obtain(from.id, Conversation.ConversationType.PRIVATE,
                CommandMessage.obtain("AppMessage", new Gson().toJson(m))));
    }

    /** Publishes a system notice with the page it links to. */
    public Map<String, Object> publishNotice(String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        long id = nextId.getAndIncrement();
        n.put("id", String.valueOf(id));
        n.put("title", title);
        n.put("content", content);
        n.put("linkUrl", "http://127.0.0.1:" + ApiStandIn.PORT + "/site/notice/" + id + ".html");
        n.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        notices.add(n);
        return n;
    }

    public FriendRequest requestFriend(Account from, Account to, String message) {
        FriendRequest f = new FriendRequest(from, to, message);
        friendRequests.add(f);
        return f;
    }

    public Group group(String id, Account owner, Account... muted) {
        Group g = new Group(id, owner);
        g.muted.addAll(Arrays.asList(muted));
        synchronized (groups) { groups.put(id, g); }
        return g;
    }

    private Group group(ApiStandIn.Request r) {
        Group g;
        synchronized (groups) { g = groups.get(r.param("groupId")); }
        if (g == null) throw new ApiStandIn.Refused(3402, "群组不存在");
        return g;
    }

    private Object answer(Account me, String friendId, int status) {
        for (FriendRequest f : friendRequests) {
            if (f.to == me && f.from.id.equals(friendId) && f.status == 11) {
                f.status = status;
                return null;
            }
        }
        throw new ApiStandIn.Refused(3403, "好友申请不存在");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, ApiStandIn.Request r) {
        int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
