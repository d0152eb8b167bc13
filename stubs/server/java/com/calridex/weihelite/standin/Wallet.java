// Part of the API stand-in (see ApiStandIn): the wallet of the signed-in account (balance "3001" = cny,
// micro coins "3008" = whb, BRT "3009" = brt, integral "3002" = integral), the flow records of its changes,
// exchanges between the two, and recharge orders.
// A recharge order only gets an Alipay order string or a UnionPay hand-off here; no payment completes, so no
// order is paid.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Wallet {
    /** One change of a balance: account, coin id, signed amount, time, what it was. */
    public static final class Flow {
        public final Account account;
        public final String coinId, time, kind;
        public final BigDecimal amount;
        Flow(Account account, String coinId, BigDecimal amount, String kind) {
            this.account = account;
            this.coinId = coinId;
            this.amount = amount;
            this.kind = kind;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    /** A recharge order (never paid here): account, coin id, amount of that coin, price in yuan. */
    public static final class Order {
        public final Account account;
        public final String coinId;
        public final BigDecimal amount, price;
        Order(Account account, String coinId, BigDecimal amount, BigDecimal price) {
            this.account = account;
            this.coinId = coinId;
            this.amount = amount;
            this.price = price;
        }
    }

    /** Micro coins for one yuan. */
    public BigDecimal whbPerYuan = BigDecimal.TEN;
    /** Yuan for one integral. */
    public BigDecimal integralPrice = new BigDecimal("0.1");
    /** The micro-coin recharge options (RechargeItem): coins, unit (the app's list id), price, price unit. */
    public final List<Map<String, String>> whbOptions = List.of(option("60", "微核币", "6"),
            option("300", "微核币(赠30)", "30"), option("980", "微核币(赠120)", "98"));
    /** Flow records, newest last. */
    public final List<Flow> flows = new CopyOnWriteArrayList<>();
    /** Recharge orders by order number. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    private final ApiStandIn api;

    Wallet(ApiStandIn api) {
        this.api = api;
        Accounts accounts = api.accounts;
        api.route("user/wallet/walletlist", r -> {
            Account a = accounts.current(r);
            return Map.of("currencys", List.of(currency(a, "3001"), currency(a, "3008"), currency(a, "3009")));
        });
        api.route("user/wallet/walletdetail", r -> currency(accounts.current(r), r.param("currencyId")));
        api.route("user/wallet/walletlog", r -> {
            Account a = accounts.current(r);
            String coinId = r.param("CoinID");
            int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = flows.size() - 1; i >= 0; i--) {
                Flow f = flows.get(i);
                if (f.account == a && f.coinId.equals(coinId)) mine.add(Map.of("title", f.kind, "time", f.time, "money", f.amount));
            }
            int from = Math.min(mine.size(), (page - 1) * size);
            return mine.subList(from, Math.min(mine.size(), from + size));
        });
        api.route("user/wallet/exchange", r -> {
            Account a = accounts.current(r);
            String from = r.param("fromCoinId"), to = r.param("toCoinId");
            BigDecimal money = new BigDecimal(r.param("money"));
            if (from.equals(to) || money.signum() <= 0) throw new Refused(3601, "兑换金额不正确");
            if (a.payPassword == null) throw new Refused(3201, "请先设置支付密码");
            if (!a.payPassword.equals(r.param("password"))) throw new Refused(3202, "支付密码错误");
            if (balance(a, from).compareTo(money) < 0) throw new Refused(3503, "余额不足");
            String kind = "兑换" + name(to);
            move(a, from, money.negate(), kind);
            move(a, to, money.multiply(yuan(from)).divide(yuan(to), 2, RoundingMode.DOWN), kind);
            return null;
        });
        api.route("wallet/whb/get_price_list", r -> whbOptions);
        api.route("wallet/whb/create_order", r -> {
            Account a = accounts.current(r);
            Map<String, String> o = whbOptions.stream().filter(m -> m.get("whb").equals(r.param("whb"))).findFirst()
                    .orElseThrow(() -> new Refused(3602, "充值金额不存在"));
            return Map.of("orderNo", order(new Order(a, "3008", new BigDecimal(o.get("whb")), new BigDecimal(o.get("price")))));
        });
        api.route("user/wallet/recharge", r -> {
            BigDecimal money = new BigDecimal(r.param("money"));
            if (money.signum() <= 0) throw new Refused(3603, "充值金额必须大于0");
            return Map.of("orderNumber", order(new Order(accounts.current(r), r.param("coinId"), money, money)));
        });
        api.route("pay/create/ad_union", r -> {
            Order o = mine(accounts.current(r), r.param("orderNumbers"));
            return Map.of("pay_info", "{\"orderNo\":\"" + r.param("orderNumbers") + "\",\"txnAmt\":\"" + o.price.toPlainString() + "\"}");
        });
    }

    /** Adds a flow record of a change the caller made to the account's balance of the coin (signed amount). */
    void addRecord(Account a, String coinId, BigDecimal amount, String kind) {
        flows.add(new Flow(a, coinId, amount, kind));
    }

    /** Moves the account's balance of the coin by the amount, with its flow record. */
    private void move(Account a, String coinId, BigDecimal amount, String kind) {
        if ("3001".equals(coinId)) a.cny = a.cny.add(amount);
        if ("3008".equals(coinId)) a.whb = a.whb.add(amount);
        if ("3009".equals(coinId)) a.brt = a.brt.add(amount);
        if ("3002".equals(coinId)) a.integral = a.integral.add(amount);
        addRecord(a, coinId, amount, kind);
    }

    /** The Alipay order string of the signed-in account's recharge order (pay/create/alipay_app); null: no such order here. */
    Map<String, Object> alipayOrder(ApiStandIn.Request r, Account a) {
        if (!orders.containsKey(String.valueOf(r.param("orderNumbers")))) return null;
        Order o = mine(a, r.param("orderNumbers"));
        return Map.of("orderStr", "out_trade_no=" + r.param("orderNumbers") + "&total_amount=" + o.price.toPlainString()
                + "&subject=充值" + o.amount.toPlainString() + name(o.coinId));
    }

    private Order mine(Account a, String orderNo) {
        Order o = orders.get(String.valueOf(orderNo));
        if (o == null || o.account != a) throw new Refused(3202, "订单不存在");
        return o;
    }

    private String order(Order o) {
        String no = "RC" + nextOrder.incrementAndGet();
        orders.put(no, o);
        return no;
    }

    private Map<String, Object> currency(Account a, String coinId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coinId", coinId);
        m.put("currencyName", name(coinId));
        m.put("balance", balance(a, coinId));
        m.put("price", yuan(coinId));
        m.put("market", balance(a, coinId).multiply(yuan(coinId)).setScale(2, RoundingMode.DOWN));
        return m;
    }

    private static String name(String coinId) {
        if ("3001".equals(coinId)) return "余额";
        if ("3008".equals(coinId)) return "微核币";
        if ("3009".equals(coinId)) return "BRT";
        if ("3002".equals(coinId)) return "微核积分";
        throw new Refused(3604, "币种不存在");
    }

    private static BigDecimal balance(Account a, String coinId) {
        name(coinId);
        return "3001".equals(coinId) ? a.cny : "3008".equals(coinId) ? a.whb : "3002".equals(coinId) ? a.integral : a.brt;
    }

    /** Yuan for one unit of the coin. */
    private BigDecimal yuan(String coinId) {
        name(coinId);
        return "3001".equals(coinId) ? BigDecimal.ONE : "3009".equals(coinId) ? api.brt.price : "3002".equals(coinId) ? integralPrice
                : BigDecimal.ONE.divide(whbPerYuan, 4, RoundingMode.DOWN);
    }

    private static Map<String, String> option(String whb, String unit, String price) {
        return Map.of("whb", whb, "whbUnit", unit, "price", price, "priceUnit", "元");
    }
}
