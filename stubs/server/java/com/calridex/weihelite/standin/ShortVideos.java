// Part of the API stand-in (see ApiStandIn): the short videos of the app's own server, posted by accounts, with their
// likes and play counts, who follows whom, rewards to an author (paid from the balance "3001" into the author's
// profit) and upload tokens for recording.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class ShortVideos {
    /** One posted video (or a draft, which only its owner sees); the play address is a loopback path. */
    public static final class Video {
        public final String id, title, createTime;
        public final Account owner;
        public final Set<String> likedBy = ConcurrentHashMap.newKeySet();
        public volatile long playNum;
        public volatile BigDecimal rewards = BigDecimal.ZERO;
        public volatile boolean draft;
        Video(String id, Account owner, String title) {
            this.id = id;
            this.owner = owner;
            this.title = title;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
        public String url() { return "http://127.0.0.1:" + ApiStandIn.PORT + "/video/" + id + ".mp4"; }
    }

    /** All posted videos, newest first. */
    public final List<Video> videos = new CopyOnWriteArrayList<>();
    /** Who follows whom: follower id to the ids followed. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** Upload tokens handed out, with the id of the account they were given to. */
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** Reward bounds in yuan: a random amount lies between min and max; a typed one may be up to upper. */
    public BigDecimal rewardMin = new BigDecimal("0.01"), rewardMax = new BigDecimal("1.00"), rewardUpper = new BigDecimal("200");
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    ShortVideos(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("shortvideo/video/get_push_videoid_list", r -> {
            List<String> ids = new ArrayList<>();
            for (Video v : videos) if (!v.draft && ids.size() < Integer.parseInt(r.param("count"))) ids.add(v.id);
            return ids;
        });
        api.route("shortvideo/video/get_video_info_batch", r -> {
            Account me = accounts.current(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : r.param("ids").split(",")) {
                Video v = find(id);
                if (v != null) out.add(item(v, me));
            }
            return out;
        });
        api.route("shortvideo/video/VideoDetail", r -> item(video(r), accounts.current(r)));
        api.route("shortvideo/video/starlist", r -> {
            Set<String> mine = followed(accounts.current(r).id);
            return page(r, accounts.current(r), v -> !v.draft && mine.contains(v.owner.id));
        });
        api.route("shortvideo/video/VideoListByUser", r -> {
            Account me = accounts.current(r);
            return page(r, me, v -> v.owner.id.equals(r.param("userId")) && (!v.draft || v.owner == me));
        });
        api.route("shortvideo/video/VideoListByLike", r -> page(r, accounts.current(r), v -> !v.draft && v.likedBy.contains(r.param("userId"))));
        api.route("shortvideo/video/VideoListByDraft", r -> {
            Account me = accounts.current(r);
            return page(r, me, v -> v.draft && v.owner == me);
        });
        api.route("shortvideo/video/like", r -> {
            video(r).likedBy.add(accounts.current(r).id);
            return null;
        });
        api.route("shortvideo/video/likecancel", r -> {
            video(r).likedBy.remove(accounts.current(r).id);
            return null;
        });
        api.route("shortvideo/video/AddPlayNum", r -> {
            accounts.current(r);
            video(r).playNum++;
            return null;
        });
        api.route("shortvideo/video/delete", r -> {
            Video v = video(r);
            if (v.owner != accounts.current(r)) throw new Refused(3702, "只能删除自己的视频");
            videos.remove(v);
            return null;
        });
        api.route("shortvideo/user/addFocus", r -> {
            Account me = accounts.current(r);
            if (accounts.byId(r.param("userId")) == null || me.id.equals(r.param("userId"))) throw new Refused(3703, "不能关注该用户");
            followed(me.id).add(r.param("userId"));
            return null;
        });
        api.route("shortvideo/user/cancelFocus", r -> {
            followed(accounts.current(r).id).remove(r.param("userId"));
            return null;
        });
        api.route("discover/dynamic/get_user_home_Info", r -> {
            Account me = accounts.current(r), a = accounts.byId(r.param("userId"));
            if (a == null) throw new Refused(3104, "用户不存在");
            long fans = follows.values().stream().filter(s -> s.contains(a.id)).count(), likes = 0;
            for (Video v : videos) if (v.owner == a) likes += v.likedBy.size();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", a.id);
            m.put("nickName", a.nickname);
            m.put("portraitUri", a.portraitUri);
            m.put("chatId", a.chatid);
            m.put("gender", a.gender);
            m.put("focusCount", String.valueOf(followed(a.id).size()));
            m.put("fansCount", String.valueOf(fans));
            m.put("likeCount", String.valueOf(likes));
            m.put("focusStatus", Map.of("isFocus", followed(me.id).contains(a.id)));
            return m;
        });
        api.route("shortvideo/video/getrandommoney", r -> {
            BigDecimal span = rewardMax.subtract(rewardMin);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("randomMoney", rewardMin.add(span.multiply(BigDecimal.valueOf(random.nextDouble()))).setScale(2, RoundingMode.DOWN));
            m.put("minMoney", rewardMin);
            m.put("maxMoney", rewardMax);
            m.put("upperMoney", rewardUpper);
            return m;
        });
        api.route("shortvideo/video/reward", r -> {
            Account me = accounts.current(r);
            Video v = video(r);
            BigDecimal money = new BigDecimal(r.param("money"));
            boolean randomAmount = "1".equals(r.param("isRandomMoney"));
            if (money.compareTo(rewardMin) < 0 || money.compareTo(randomAmount ? rewardMax : rewardUpper) > 0)
                throw new Refused(3704, "打赏金额不正确");
            if (!randomAmount && (me.payPassword == null || !me.payPassword.equals(r.param("password"))))
                throw new Refused(3202, "支付密码错误");
            if (me.cny.compareTo(money) < 0) throw new Refused(3503, "余额不足");
            me.cny = me.cny.subtract(money);
            api.wallet.addRecord(me, "3001", money.negate(), "打赏视频");
            v.owner.profit = v.owner.profit.add(money);
            v.rewards = v.rewards.add(money);
            return null;
        });
        api.route("shortvideo/qiniu/getuploadvideotoken", r -> {
            String token = accounts.digits(32);
            uploadTokens.put(token, accounts.current(r).id);
            return Map.of("token", token, "domain", "http://127.0.0.1:" + ApiStandIn.PORT + "/video/");
        });
    }

    /** A video the account posts, as one posted earlier through the app; it comes first in the feed. */
    public Video post(Account owner, String title) {
        Video v;
        synchronized (this) {
            v = new Video("sv" + nextId++, owner, title);
        }
        videos.add(0, v);
        return v;
    }

    Set<String> followed(String followerId) {
        return follows.computeIfAbsent(followerId, k -> ConcurrentHashMap.newKeySet());
    }

    private Video find(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    private Video video(Request r) {
        Video v = find(r.param("videoId"));
        if (v == null) throw new Refused(3701, "视频不存在");
        return v;
    }

    private ApiStandIn.Counted page(Request r, Account me, Predicate<Video> which) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Video v : videos) if (which.test(v)) all.add(item(v, me));
        int size = Integer.parseInt(r.param("pageSize")), from = Math.min(all.size(), (Integer.parseInt(r.param("page")) - 1) * size);
        return new ApiStandIn.Counted(all.subList(from, Math.min(all.size(), from + size)), all.size());
    }

    /** The video as the app's FeedItem reads it, seen by the account. */
    private Map<String, Object> item(Video v, Account me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoId", v.id);
        m.put("userId", v.owner.id);
        m.put("nickName", v.owner.nickname);
        m.put("portraitUri", v.owner.portraitUri);
        m.put("videoPlayUrl", v.url());
        m.put("coverUrl", "");
        m.put("title", v.title);
        m.put("createTime", v.createTime);
        m.put("likeNum", v.likedBy.size());
        m.put("playNum", v.playNum);
        m.put("like", v.likedBy.contains(me.id));
        m.put("focus", followed(me.id).contains(v.owner.id));
        m.put("draft", v.draft);
        return m;
    }
}
