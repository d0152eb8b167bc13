// Part of the API stand-in (see ApiStandIn): the VIP cards on sale and the orders made for them. An order's
// Alipay order string is made here; the payment itself never completes here, so no order is paid.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Vip {
    /** A VIP card on sale, as the app parses it (VipCard). */
    public static final class Card {
        public final int vipCardID;
        public final String title, subTitle, sellingPrice, activeTag, explain;
        Card(int id, String title, String subTitle, String sellingPrice, String activeTag, String explain) {
            this.vipCardID = id;
            this.title = title;
            this.subTitle = subTitle;
            this.sellingPrice = sellingPrice;
            this.activeTag = activeTag;
            this.explain = explain;
        }
    }

    /** An order for a card, made by an account. */
    public static final class Order {
        public final Account account;
        public final Card card;
        Order(Account account, Card card) { this.account = account; this.card = card; }
    }

    public final List<Card> cards = List.of(
            new Card(1, "月卡", "原价¥30", "¥18", "", "30天免广告"),
            new Card(3, "季卡", "原价¥90", "¥48", "热销", "90天免广告"),
            new Card(12, "年卡", "原价¥360", "¥168", "超值", "365天免广告"));
    /** Orders by order number. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    Vip(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/vip/get_vip_card_list", r -> cards);
        api.route("user/vip/create_order", r -> {
            Account a = accounts.current(r);
            Card card = cards.stream().filter(c -> String.valueOf(c.vipCardID).equals(r.param("vipCardID")))
                    .findFirst().orElseThrow(() -> new Refused(3201, "会员卡不存在"));
            String orderNo = "VIP" + nextOrder.incrementAndGet();
            orders.put(orderNo, new Order(a, card));
            return Map.of("orderNo", orderNo);
        });
        api.route("pay/create/alipay_app", r -> {
            Order o = orders.get(String.valueOf(r.param("orderNumbers")));
            Map<String, Object> recharge = o == null ? api.wallet.alipayOrder(r, accounts.current(r)) : null;
            if (o == null && recharge == null) recharge = api.orders.alipayOrder(r, accounts.current(r));
            if (recharge != null) return recharge;
            if (o == null || o.account != accounts.current(r)) throw new Refused(3202, "订单不存在");
            return Map.of("orderStr", "out_trade_no=" + r.param("orderNumbers") + "&total_amount="
                    + o.card.sellingPrice.replace("¥", "") + "&subject=" + o.card.title);
        });
    }
}
