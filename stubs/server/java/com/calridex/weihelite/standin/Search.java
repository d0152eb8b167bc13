// Part of the API stand-in (see ApiStandIn): the search ("搜一搜") over the posts (Moments), the short videos
// (ShortVideos) and the goods and news that the server holds here, by category, page by page.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Search {
    /** Categories as the app's SearchCategory; the "all" search gives each its first rows. */
    private static final int ALL = 0, MOMENT = 1, NEWS = 2, SHORT_VIDEO = 3, GOODS = 4, ALL_ROWS = 3;

    /** Goods and news as the search answers them, in the order added. */
    public final List<Map<String, Object>> goods = new CopyOnWriteArrayList<>(), news = new CopyOnWriteArrayList<>();
    private final ApiStandIn api;

    Search(ApiStandIn api) {
        this.api = api;
        api.route("search/all", r -> {
            Account me = api.accounts.current(r);
            String word = String.valueOf(r.param("keyword"));
            int category = Integer.parseInt(r.param("category"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int c = MOMENT; c <= GOODS; c++) {
                if (category != ALL && category != c) continue;
                List<Map<String, Object>> found = found(c, word, me);
                int size = category == ALL ? ALL_ROWS : Integer.parseInt(r.param("pageSize"));
                int from = category == ALL ? 0 : Math.min(found.size(), (Integer.parseInt(r.param("page")) - 1) * size);
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("dataType", c);
                section.put("totalCount", found.size());
                section.put("dataItems", found.subList(from, Math.min(found.size(), from + size)));
                out.add(section);
            }
            return out;
        });
    }

    /** Goods on sale that the search finds by title; price as shown, e.g. "29.90". */
    public Map<String, Object> addGoods(String title, String price) {
        Map<String, Object> m = item(title, "goods");
        m.put("salePrice", price);
        goods.add(m);
        return m;
    }

    /** A news article that the search finds by title, with the page it links to. */
    public Map<String, Object> addNews(String title) {
        Map<String, Object> m = item(title, "news");
        m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("linkUrl", "http://127.0.0.1:" + ApiStandIn.PORT + "/site/news/" + m.get("dataId") + ".html");
        news.add(m);
        return m;
    }

    private Map<String, Object> item(String title, String kind) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = kind + (goods.size() + news.size() + 1);
        m.put("dataId", id);
        m.put("contentText", title);
        m.put("imgs", List.of(image("http://127.0.0.1:" + ApiStandIn.PORT + "/site/img/" + id + ".png")));
        return m;
    }

    /** What matches the word in a category, newest first: posts the account may see, posted videos, goods, news. */
    private List<Map<String, Object>> found(int category, String word, Account me) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (category == MOMENT) {
            List<Moments.Post> posts = api.moments.posts;
            for (int i = posts.size() - 1; i >= 0; i--) {
                Moments.Post p = posts.get(i);
                String name = p.author.nickname == null ? "" : p.author.nickname;
                if (!sees(p, me) || !p.title.contains(word) && !name.contains(word)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dataId", p.id);
                m.put("userId", p.author.id);
                m.put("userNickName", name);
                m.put("userPortraitUri", p.author.portraitUri);
                m.put("contentText", p.title);
                m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.time)));
                List<Map<String, String>> imgs = new ArrayList<>();
                for (String url : p.images) imgs.add(image(url));
                m.put("imgs", imgs);
                if (p.videoUrl != null && !p.videoUrl.isEmpty()) m.put("video", Map.of("playUrl", p.videoUrl,
                        "coverUrl", p.videoCover == null ? "" : p.videoCover));
                out.add(m);
            }
        } else if (category == SHORT_VIDEO) {
            for (ShortVideos.Video v : api.shortVideos.videos) {
                if (v.draft || !v.title.contains(word)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dataId", v.id);
                m.put("userId", v.owner.id);
                m.put("contentText", v.title);
                m.put("video", Map.of("playUrl", v.url(), "coverUrl", ""));
                out.add(m);
            }
        } else {
            for (Map<String, Object> m : category == GOODS ? goods : news)
                if (String.valueOf(m.get("contentText")).contains(word)) out.add(0, m);
        }
        return out;
    }

    /** Who may see a post, as the moments feed decides (kind 1 and 5 public, 3 only userIds, 4 all but userIds). */
    private static boolean sees(Moments.Post p, Account me) {
        if (p.author == me || p.kind == 1 || p.kind == 5) return true;
        return p.kind == 3 && p.userIds.contains(me.id) || p.kind == 4 && !p.userIds.contains(me.id);
    }

    private static Map<String, String> image(String url) {
        return Map.of("url", url, "originalUrl", url);
    }
}
