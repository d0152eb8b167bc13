// Part of the API stand-in (see ApiStandIn): the mall's goods on sale, each account's shopping cart (goods
// grouped by shop, counts changed and removed here), the goods each account keeps as favourites, and the live
// rooms on air.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Shop {
    /** A product on sale in a shop. */
    public static final class Product {
        public final String productId, shopID, shopName, title, sku;
        public final double price;
        public final int stock, sales;
        Product(String id, String shopID, String shopName, String title, String sku, double price, int stock, int sales) {
            productId = id;
            this.shopID = shopID;
            this.shopName = shopName;
            this.title = title;
            this.sku = sku;
            this.price = price;
            this.stock = stock;
            this.sales = sales;
        }
    }

    /** One row of a cart. */
    public static final class CartItem {
        public final String cartId;
        public final Product product;
        public int buyCount;
        CartItem(String cartId, Product product, int buyCount) {
            this.cartId = cartId;
            this.product = product;
            this.buyCount = buyCount;
        }
    }

    public final List<Product> products = Arrays.asList(
            new Product("p101", "s1", "鲜果铺", "赣南脐橙 5斤装", "5斤", 29.9, 50, 1200),
            new Product("p102", "s1", "鲜果铺", "烟台红富士苹果", "3斤", 19.5, 30, 860),
            new Product("p201", "s2", "文具小站", "中性笔 12支", "黑色", 12.0, 100, 430),
            new Product("p202", "s2", "文具小站", "A5 笔记本", "3本", 15.8, 40, 0),
            new Product("p301", "s3", "家居馆", "纯棉毛巾", "2条", 25.0, 20, 300));
    /** Each account's cart, in the order the goods were put in. */
    public final Map<Account, List<CartItem>> carts = new ConcurrentHashMap<>();
    /** Each account's favourite product ids. */
    public final Map<Account, Set<String>> favourites = new ConcurrentHashMap<>();
    /** The accounts streaming live now, by stream key. */
    public final Map<String, Account> onAir = new ConcurrentHashMap<>();
    private final AtomicLong nextCartId = new AtomicLong(9000);

    Shop(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("Mall/Order/CartsGroupByShop", r -> {
            Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
            for (CartItem c : cart(accounts.current(r))) {
                Map<String, Object> shop = shops.computeIfAbsent(c.product.shopID, id -> {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("shopID", id);
                    s.put("shopName", c.product.shopName);
                    s.put("items", new ArrayList<Map<String, Object>>());
                    return s;
                });
                @SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) shop.get("items");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cartId", c.cartId);
                m.put("productId", c.product.productId);
                m.put("title", c.product.title);
                m.put("skuIDesc", c.product.sku);
                m.put("price", c.product.price);
                m.put("buyCount", c.buyCount);
                m.put("stepNumber", 1);
                m.put("stock", c.product.stock);
                items.add(m);
            }
            return new ArrayList<>(shops.values());
        });
        api.route("mall/product/cartbottom_products", r -> {
            List<CartItem> cart = cart(accounts.current(r));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Product p : products) {
                if (cart.stream().anyMatch(c -> c.product == p)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("productId", p.productId);
                m.put("title", p.title);
                m.put("price", p.price);
                m.put("sales", p.sales);
                out.add(m);
            }
            return out;
        });
        api.route("Mall/Order/ModifyCart", r -> {
            CartItem c = item(accounts.current(r), r.param("cartId"));
            int count = Integer.parseInt(r.param("buyCount"));
            if (count < 1 || count > c.product.stock) throw new Refused(3401, "库存不足");
            c.buyCount = count;
            return Map.of("cartId", c.cartId, "buyCount", count);
        });
        api.route("Mall/Order/DelCart", r -> {
            Account a = accounts.current(r);
            cart(a).remove(item(a, r.param("cartId")));
            return null;
        });
        api.route("Mall/Order/DelCartByBatch", r -> {
            Account a = accounts.current(r);
            for (String id : String.valueOf(r.param("cartIds")).split(",")) cart(a).remove(item(a, id));
            return null;
        });
        api.route("mall/mine/favSpuAdd", r -> {
            favourite(accounts.current(r), r.param("productId"));
            return null;
        });
        api.route("api/server/live/public/mainer/batch", r -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            onAir.forEach((key, a) -> rooms.add(Map.of("streamKey", key, "liveUser", Map.of("avatar", a.portraitUri))));
            return Map.of("list", rooms);
        });
        api.route("mall/mine/favSpuAddForBatch", r -> {
            Account a = accounts.current(r);
            for (String id : String.valueOf(r.param("productIds")).split(",")) favourite(a, id);
            return null;
        });
    }

    /** Puts [count] of a product into the account's cart, as adding from a product page does; gives its cart id. */
    public String addToCart(Account a, String productId, int count) {
        Product p = product(productId);
        CartItem c = new CartItem(String.valueOf(nextCartId.incrementAndGet()), p, count);
        cart(a).add(c);
        return c.cartId;
    }

    /** The account starts streaming, as opening a live room does; gives the stream key. */
    public String goLive(Account a) {
        String key = "live" + a.id;
        onAir.put(key, a);
        return key;
    }

    private List<CartItem> cart(Account a) {
        return carts.computeIfAbsent(a, k -> new CopyOnWriteArrayList<>());
    }

    private CartItem item(Account a, String cartId) {
        return cart(a).stream().filter(c -> c.cartId.equals(cartId)).findFirst()
                .orElseThrow(() -> new Refused(3402, "购物车中没有该商品"));
    }

    private Product product(String id) {
        return products.stream().filter(p -> p.productId.equals(id)).findFirst()
                .orElseThrow(() -> new Refused(3403, "商品不存在"));
    }

    private void favourite(Account a, String productId) {
        favourites.computeIfAbsent(a, k -> ConcurrentHashMap.newKeySet()).add(product(productId).productId);
    }
}
