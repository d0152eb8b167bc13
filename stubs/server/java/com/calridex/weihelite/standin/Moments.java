// Part of the API stand-in (see ApiStandIn): moments (posts) with their likes, comments and gifts, who may see
// each post, and the gifts on sale. A gift is paid in micro coins ("3008") and kept as a reward (Finance).
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Moments {
    /** A post; kind as the app's PrivacyData: 1 public, 2 private, 3 only userIds see it, 4 userIds don't. */
    public static final class Post {
        public final String id;
        public final Account author;
        public final String title, videoUrl, videoCover;
        public final List<String> images = new ArrayList<>(), userIds = new ArrayList<>();
        public final int kind;
        public final long time;
        public final Set<Account> likes = new CopyOnWriteArraySet<>(), uninterested = new CopyOnWriteArraySet<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public final List<Gift> gifts = new CopyOnWriteArrayList<>();
        Post(String id, Account author, String title, String videoUrl, String videoCover, int kind, long time) {
            this.id = id;
            this.author = author;
            this.title = title;
            this.videoUrl = videoUrl;
            this.videoCover = videoCover;
            this.kind = kind;
            this.time = time;
        }
    }

    /** A comment; a reply has the comment it answers as parent. */
    public static final class Comment {
        public final String id, content;
        public final Account author;
        public final Comment parent;
        public final long time = System.currentTimeMillis();
        Comment(String id, Account author, String content, Comment parent) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.parent = parent;
        }
    }

    /** A gift given to a post. */
    public static final class Gift {
        public final Account from;
        public final Map<String, Object> item;
        public final long time = System.currentTimeMillis();
        public Gift(Account from, Map<String, Object> item) { this.from = from; this.item = item; }
    }

    /** All posts, oldest first. */
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    /** The gifts on sale (DynamicGiftItem), priced in micro coins. */
    public final List<Map<String, Object>> giftItems = List.of(gift("1", "玫瑰", "1"), gift("2", "棒棒糖", "5"),
            gift("3", "跑车", "520"));
    /** The actions (e.g. "publishCMT", a comment) that need an inviter first (user/mine/get_require). */
    public List<String> inviterNeededFor = List.of();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private final ApiStandIn api;

    Moments(ApiStandIn api) {
        this.api = api;
        Accounts accounts = api.accounts;
        api.route("discover/lifecircle/publish", r -> {
            Account me = accounts.current(r);
            String content = r.param("content"), video = r.param("videoUrl");
            List<String> images = strings(r, "imgUrls"), userIds = strings(r, "userIDs");
            if ((content == null || content.isEmpty()) && images.isEmpty() && video == null) throw new Refused(3701, "内容不能为空");
            Post p = post(me, content == null ? "" : content, Integer.parseInt(r.param("kind")), video, r.param("videoCoverUrl"));
            p.images.addAll(images);
            p.userIds.addAll(userIds);
            return null;
        });
        api.route("discover/dynamic/friend_dynamic_size", r -> {
            Account me = accounts.current(r);
            return feed(r, me, p -> p.author == me || friends(me, p.author));
        });
        api.route("discover/dynamic/push_dynamic_size", r -> {
            Account me = accounts.current(r);
            return feed(r, me, p -> p.author != me && !p.uninterested.contains(me));
        });
        api.route("discover/lifecircle/get_life_list_group_by_day", r -> {
            Account me = accounts.current(r);
            List<Post> theirs = new ArrayList<>();
            for (int i = posts.size() - 1; i >= 0; i--) {
                Post p = posts.get(i);
                if (p.author.id.equals(r.param("friendId")) && visible(p, me)) theirs.add(p);
            }
            // a page of their posts, newest first, in one FriendMomentsData per day
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            Calendar c = Calendar.getInstance();
            for (Post p : page(r, theirs)) {
                c.setTimeInMillis(p.time);
                Map<String, Object> day = days.computeIfAbsent(c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR), k -> {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("year", c.get(Calendar.YEAR));
                    d.put("month", c.get(Calendar.MONTH) + 1);
                    d.put("day", c.get(Calendar.DAY_OF_MONTH));
                    d.put("details", new ArrayList<Map<String, Object>>());
                    return d;
                });
                ((List<Map<String, Object>>) day.get("details")).add(data(p, me));
            }
            return new ArrayList<>(days.values());
        });
        api.route("discover/dynamic/set_uninterested", r -> {
            Account me = accounts.current(r);
            seen(me, r.param("dataId")).uninterested.add(me);
            return null;
        });
        api.route("discover/lifecircle/likes", r -> like(r, true));
        api.route("discover/lifecircle/likes_cancel", r -> like(r, false));
        api.route("discover/lifecircle/delete", r -> {
            Post p = seen(accounts.current(r), r.param("lifeCircleId"));
            if (p.author != accounts.current(r)) throw new Refused(3702, "只能删除自己的动态");
            posts.remove(p);
            return null;
        });
        api.route("discover/lifecircle/get_life_detail", r -> {
            Account me = accounts.current(r);
            return data(seen(me, r.param("lifeCircleId")), me);
        });
        api.route("discover/lifecircle/get_comment_list", r -> {
            Post p = seen(accounts.current(r), r.param("lifeCircleId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : p.comments) if (c.parent == null) out.add(comment(p, c));
            return page(r, out);
        });
        api.route("discover/lifecircle/get_reply_list", r -> {
            Post p = seen(accounts.current(r), r.param("lifeCircleId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : p.comments) if (c.parent != null && c.parent.id.equals(r.param("commentId"))) out.add(comment(p, c));
            return page(r, out);
        });
        api.route("discover/lifecircle/add_comment", r -> {
            Account me = accounts.current(r);
            Post p = seen(me, r.param("lifeCircleId"));
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) throw new Refused(3703, "评论内容不能为空");
            Comment c = new Comment(String.valueOf(nextId.incrementAndGet()), me, content,
                    r.param("commentId") == null ? null : comment(p, r.param("commentId")));
            p.comments.add(c);
            return comment(p, c);
        });
        api.route("discover/lifecircle/del_comment", r -> {
            Account me = accounts.current(r);
            Post p = seen(me, r.param("lifeCircleId"));
            Comment c = comment(p, r.param("commentId"));
            if (c.author != me && p.author != me) throw new Refused(3704, "只能删除自己的评论");
            p.comments.removeIf(x -> x == c || x.parent == c);
            return null;
        });
        api.route("user/mine/get_require", r -> Map.of("actions", inviterNeededFor, "hasInviter", accounts.current(r).inviter != null));
        api.route("discover/lifecircle/get_likes_list", r -> {
            Post p = seen(accounts.current(r), r.param("lifeCircleId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Account a : p.likes) out.add(Map.of("userId", a.id, "portraitUri", a.portraitUri));
            return page(r, out);
        });
        api.route("discover/lifecircle/get_accredit_users", r -> {
            Post p = seen(accounts.current(r), r.param("lifeCircleId"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : p.userIds) {
                Account a = accounts.byId(id);
                if (a != null) users.add(user(a, null));
            }
            return Map.of("title", p.kind == 3 ? "谁可以看" : p.kind == 4 ? "不给谁看" : "公开", "users", page(r, users));
        });
        api.route("discover/dynamic/get_gift_list", r -> page(r, giftItems));
        api.route("discover/dynamic/get_reward_gift_list", r -> {
            Post p = seen(accounts.current(r), r.param("dataId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = p.gifts.size() - 1; i >= 0; i--) {
                Gift g = p.gifts.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id + "-" + i);
                m.put("fromUser", user(g.from, null));
                m.put("rewardTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(g.time)));
                m.put("miniIcon", g.item.get("miniIcon"));
                m.put("coinPrice", g.item.get("coinPrice"));
                out.add(m);
            }
            return page(r, out);
        });
        api.route("user/gift/reward_life", r -> {
            Account me = accounts.current(r);
            Post p = seen(me, r.param("lifeCircleId"));
            Map<String, Object> item = giftItems.stream().filter(g -> g.get("giftId").equals(r.param("giftId"))).findFirst()
                    .orElseThrow(() -> new Refused(3705, "礼物不存在"));
            if (p.author == me) throw new Refused(3706, "自己不能给自己礼物");
            if (me.payPassword == null) throw new Refused(3201, "请先设置支付密码");
            if (!me.payPassword.equals(r.param("tradePwd"))) throw new Refused(3202, "支付密码错误");
            BigDecimal price = (BigDecimal) item.get("coinPrice");
            if (me.whb.compareTo(price) < 0) throw new Refused(3503, "余额不足");
            me.whb = me.whb.subtract(price);
            p.author.whb = p.author.whb.add(price);
            api.wallet.addRecord(me, "3008", price.negate(), "动态礼物");
            api.wallet.addRecord(p.author, "3008", price, "动态礼物");
            p.gifts.add(new Gift(me, item));
            api.finance.rewards.add(new Finance.Reward(me, p.author, price, "动态礼物", System.currentTimeMillis()));
            return Map.of("giftNum", String.valueOf(p.gifts.size()), "gift3008Num", giftTotal(p).toPlainString());
        });
    }

    /** A new post, as one published earlier through the app. */
    public synchronized Post post(Account author, String title, int kind, String videoUrl, String videoCover) {
        long time = Math.max(System.currentTimeMillis(), posts.isEmpty() ? 0 : posts.get(posts.size() - 1).time + 1);
        Post p = new Post(String.valueOf(nextId.incrementAndGet()), author, title, videoUrl, videoCover, kind, time);
        posts.add(p);
        return p;
    }

    /** A page of the posts the viewer may see and the filter takes, newest first, older than lasttimestamp (0: the newest). */
    private List<Map<String, Object>> feed(Request r, Account me, Predicate<Post> take) {
        long before = Long.parseLong(r.param("lasttimestamp"));
        int size = Integer.parseInt(r.param("pageSize"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0 && out.size() < size; i--) {
            Post p = posts.get(i);
            if ((before == 0 || p.time < before) && visible(p, me) && take.test(p)) out.add(data(p, me));
        }
        return out;
    }

    private boolean visible(Post p, Account me) {
        if (p.author == me || p.kind == 1 || p.kind == 5) return true;
        return p.kind == 3 && p.userIds.contains(me.id) || p.kind == 4 && !p.userIds.contains(me.id);
    }

    private boolean friends(Account a, Account b) {
        for (Messages.FriendRequest f : api.messages.friendRequests)
            if (f.status == 20 && (f.from == a && f.to == b || f.from == b && f.to == a)) return true;
        return false;
    }

    /** The post of the id that the account may see. */
    private Post seen(Account me, String id) {
        for (Post p : posts) if (p.id.equals(id) && visible(p, me)) return p;
        throw new Refused(3707, "动态不存在或已删除");
    }

    private Object like(Request r, boolean like) {
        Account me = api.accounts.current(r);
        Post p = seen(me, r.param("lifeCircleId"));
        if (like) p.likes.add(me);
        else p.likes.remove(me);
        return Map.of("likesCount", String.valueOf(p.likes.size()));
    }

    /** The post as the app's DynamicData. */
    private Map<String, Object> data(Post p, Account me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataId", p.id);
        m.put("dynamicType", 1);
        m.put("kind", p.kind);
        m.put("title", p.title);
        m.put("publishTimeStamp", p.time);
        m.put("fromUser", user(p.author, me));
        List<Map<String, String>> images = new ArrayList<>();
        for (String url : p.images) images.add(Map.of("url", url, "originalUrl", url));
        m.put("images", images);
        Map<String, String> video = new LinkedHashMap<>();
        video.put("videoPlayUrl", p.videoUrl == null ? "" : p.videoUrl);
        video.put("videoCoverUrl", p.videoCover == null ? "" : p.videoCover);
        m.put("video", video);
        m.put("location", Map.of("position", "", "landmark", "", "latitude", 0, "longitude", 0));
        m.put("isLike", p.likes.contains(me));
        m.put("likesCount", String.valueOf(p.likes.size()));
        m.put("comNum", String.valueOf(p.comments.size()));
        m.put("giftNum", String.valueOf(p.gifts.size()));
        m.put("gift3008Num", giftTotal(p).toPlainString());
        return m;
    }

    private Map<String, Object> user(Account a, Account me) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", a.id);
        u.put("chatId", a.chatid);
        u.put("nickName", a.nickname == null ? "" : a.nickname);
        u.put("portraitUri", a.portraitUri);
        u.put("province", a.province);
        u.put("city", a.city);
        u.put("vipStatus", a.vipStatus);
        u.put("isFriend", me != null && friends(me, a));
        return u;
    }

    private Map<String, Object> comment(Post p, Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.id);
        m.put("userId", c.author.id);
        m.put("nickName", c.author.nickname == null ? "" : c.author.nickname);
        m.put("portraitUri", c.author.portraitUri);
        m.put("comContent", c.content);
        m.put("createTime", c.time);
        m.put("replyCount", p.comments.stream().filter(x -> x.parent == c).count());
        if (c.parent != null) m.put("replyUser", Map.of("userId", Integer.parseInt(c.parent.author.id),
                "nickName", c.parent.author.nickname == null ? "" : c.parent.author.nickname));
        return m;
    }

    private static Comment comment(Post p, String id) {
        for (Comment c : p.comments) if (c.id.equals(id)) return c;
        throw new Refused(3708, "评论不存在");
    }

    private static BigDecimal giftTotal(Post p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Gift g : p.gifts) sum = sum.add((BigDecimal) g.item.get("coinPrice"));
        return sum;
    }

    private static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        if (r.json.has(name) && r.json.get(name).isJsonArray()) for (JsonElement e : r.json.getAsJsonArray(name)) out.add(e.getAsString());
        return out;
    }

    private static <T> List<T> page(Request r, List<T> all) {
        int size = Integer.parseInt(r.param("pageSize")), from = Math.max(0, (Integer.parseInt(r.param("page")) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static Map<String, Object> gift(String id, String name, String price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftId", id);
        m.put("giftName", name);
        m.put("miniIcon", "");
        m.put("maxIcon", "");
        m.put("coinName", "微核币");
        m.put("coinPrice", new BigDecimal(price));
        return m;
    }
}
