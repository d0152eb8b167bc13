// Part of the API stand-in (see ApiStandIn): balance recharges through a merchant and scan-to-pay. A recharge order
// goes to a merchant in service whose deposit covers it; the deposit holds the amount (deposit log), the user pays the
// merchant (the payment itself never completes here) and both sides read the order by status. Complaints on orders
// are listed for both sides. Scan to pay: the user pays a scanned collection code from the balance, and a merchant in
// service pays the code on the user's behalf. Also the wallet's profit page: the earnings and the live-streaming profit.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Orders {
    /** A recharge order of [user], served by [merchant]. */
    public static final class Order {
        public final String id, no, createTime = now();
        public final Account user, merchant;
        public final BigDecimal money;
        /** 0 to pay, 1 paid (the merchant confirms), 3 done, 4 closed, 5 under complaint. */
        public int status;
        /** The complaint on the order, once made (complaint number, reason, handled). */
        public String complainNo, complainReason;
        public boolean complainHandled;
        Order(String id, String no, Account user, Account merchant, BigDecimal money) {
            this.id = id;
            this.no = no;
            this.user = user;
            this.merchant = merchant;
            this.money = money;
        }
    }

    /** A scan-to-pay order: 0 the merchant pays the code, 3 paid, 4 cancelled (refunded). */
    public static final class ScanPay {
        public final String id, code;
        public final Account user, merchant;
        public final BigDecimal money;
        public int status;
        ScanPay(String id, Account user, Account merchant, String code, BigDecimal money) {
            this.id = id;
            this.user = user;
            this.merchant = merchant;
            this.code = code;
            this.money = money;
        }
    }

    /** Recharge options and hints of the recharge page; the fee rate. */
    public final List<Integer> rechargeOptions = List.of(100, 200, 500, 1000, 2000, 5000);
    public final double rate = 0.01;
    /** How much one account may pay by scanning in all. */
    public BigDecimal scanPayLimit = new BigDecimal(1000);
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<ScanPay> scanPays = new CopyOnWriteArrayList<>();
    /** Each merchant's deposit and its log (DepsitLogItem fields). */
    public final Map<Account, BigDecimal> deposits = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> depositLog = new CopyOnWriteArrayList<>();
    private final AtomicLong next = new AtomicLong(System.currentTimeMillis());
    private final ApiStandIn api;

    Orders(ApiStandIn api) {
        this.api = api;
        Accounts accounts = api.accounts;
        api.route("user/wallet/get_yue_recharge_prarm", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int m : rechargeOptions) items.add(Map.of("money", m, "moneyDec", m + "元"));
            return Map.of("item", items, "rate", rate, "hints", List.of("充值金额须为10的倍数",
                    "由在线商家为您充值，手续费" + Math.round(rate * 100) + "%（最低¥0.1）"));
        });
        api.route("user/wallet/create_yue_order", r -> {
            Account a = accounts.current(r);
            BigDecimal money = new BigDecimal(r.param("money"));
            if (money.signum() <= 0 || money.remainder(BigDecimal.TEN).signum() != 0)
                throw new Refused(3801, "充值金额应为10的倍数");
            Account m = merchant(a, money);
            Order o = new Order(String.valueOf(next.incrementAndGet()), "CZ" + next.incrementAndGet(), a, m, money);
            orders.add(o);
            changeDeposit(m, money.negate(), 2, "充值单扣除", "订单" + o.no);
            return Map.of("orderNumber", o.no);
        });
        api.route("deal/dealpay/get_order_list", r -> page(r, o -> o.user == accounts.current(r)));
        api.route("deal/dealmerchants/mertget_order_list", r -> page(r, o -> o.merchant == accounts.current(r)));
        api.route("deal/DealPay/get_order_Info", r -> detail(order(r, o -> o.user == accounts.current(r))));
        api.route("deal/DealMerchants/get_order_Info", r -> detail(order(r, o -> o.merchant == accounts.current(r))));
        api.route("deal/dealmerchants/get_depsit_log", r -> {
            Account m = accounts.current(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> e : depositLog) if (e.get("merchant") == m) mine.add(0, e);
            return slice(r, mine).stream().map(e -> {
                Map<String, Object> item = new LinkedHashMap<>(e);
                item.remove("merchant");
                return item;
            }).toList();
        });
        api.route("deal/dealpay/get_complaint_list", r -> complaints(r, o -> o.user == accounts.current(r)));
        api.route("deal/dealmerchants/mertget_complain_list", r -> complaints(r, o -> o.merchant == accounts.current(r)));
        api.route("deal/DealPay/get_complaint_Info", r -> appeal(r, o -> o.user == accounts.current(r)));
        api.route("deal/DealMerchants/get_complaint_Info", r -> appeal(r, o -> o.merchant == accounts.current(r)));
        api.route("user/eran/get_user_earn", r -> Map.of("balance", accounts.current(r).profit));
        api.route("api/server/live/personal/center/profit/index", r -> Map.of("profitCash", accounts.current(r).liveProfit));
        api.route("scan/scanpay/get_scanpay_serve", r -> {
            boolean open = inService(accounts.current(r)).findAny().isPresent();
            return Map.of("isOpen", open, "desc", open ? "由在线商家代付，累计额度¥" + scanPayLimit.toPlainString() : "暂无商家在线");
        });
        api.route("scan/scanpay/check_pay_limit", r -> {
            limit(accounts.current(r), new BigDecimal(r.param("payMoney")));
            return null;
        });
        api.route("scan/scanpay/create_scanpay_order", r -> {
            Account a = accounts.current(r);
            BigDecimal money = new BigDecimal(r.param("payMoney"));
            limit(a, money);
            if (!"3001".equals(r.param("useCurrencyId"))) throw new Refused(3604, "币种不存在");
            String code = r.param("collectQRcode");
            if (code == null || !code.matches("https?://\\S+")) throw new Refused(3803, "无法识别的收款码");
            if (a.payPassword == null) throw new Refused(3201, "请先设置支付密码");
            if (!a.payPassword.equals(r.param("tradePwd"))) throw new Refused(3202, "支付密码错误");
            if (a.cny.compareTo(money) < 0) throw new Refused(3503, "余额不足");
            ScanPay s = new ScanPay(String.valueOf(next.incrementAndGet()), a,
                    inService(a).findFirst().orElseThrow(() -> new Refused(3802, "暂无商家在线")), code, money);
            scanPays.add(s);
            a.cny = a.cny.subtract(money);
            api.wallet.addRecord(a, "3001", money.negate(), "扫码付款");
            return scanInfo(s);
        });
        api.route("scan/scanpay/get_scanpay_order", r -> scanInfo(scanPay(accounts.current(r), r.param("orderId"))));
        api.route("scan/scanpay/cancel_scanpay_order", r -> {
            ScanPay s = scanPay(accounts.current(r), r.param("orderId"));
            if (s.status != 0) throw new Refused(3805, "订单已无法取消");
            s.status = 4;
            s.user.cny = s.user.cny.add(s.money);
            api.wallet.addRecord(s.user, "3001", s.money, "扫码付款退回：" + r.param("cancelReason"));
            return null;
        });
    }

    /** The platform gives [merchant] a deposit (deposit log: 平台发放). */
    public void giveDeposit(Account merchant, BigDecimal money) {
        changeDeposit(merchant, money, 1, "平台发放", "保证金");
    }

    /** Orders awaiting the confirmation of [merchant] (MerchantInfo.mertConfirmCount). */
    int awaiting(Account merchant) {
        return (int) orders.stream().filter(o -> o.merchant == merchant && o.status == 1).count();
    }

    /** The Alipay order string of the signed-in account's recharge order (pay/create/alipay_app); null: no such order here. */
    Map<String, Object> alipayOrder(Request r, Account a) {
        Order o = orders.stream().filter(x -> x.no.equals(r.param("orderNumbers")) && x.user == a).findFirst().orElse(null);
        // The order string holds only out_trade_no, total_amount and subject, unsigned; a real
        // Alipay app-pay order string is made and signed by the merchant's server and also carries
        // fields such as app_id, method and biz_content, so the Alipay SDK cannot complete a
        // payment from this one.
        return o == null ? null : Map.of("orderStr", "out_trade_no=" + o.no + "&total_amount=" + o.money.toPlainString()
                + "&subject=余额充值");
    }

    /** The merchant other than [a] in service, with an open collection method, that has the most deposit to cover [money]. */
    private Account merchant(Account a, BigDecimal money) {
        return inService(a).filter(m -> deposit(m).compareTo(money) >= 0).max((x, y) -> deposit(x).compareTo(deposit(y)))
                .orElseThrow(() -> new Refused(3802, "暂无商家在线，请稍后再试"));
    }

    private BigDecimal deposit(Account m) {
        return deposits.getOrDefault(m, BigDecimal.ZERO);
    }

    private java.util.stream.Stream<Account> inService(Account a) {
        List<Account> all = new ArrayList<>();
        api.accounts.all().forEach(all::add);
        return all.stream().filter(m -> m != a && api.merchant.of(m).serverStatus == 1
                && api.merchant.of(m).collects.values().stream().anyMatch(c -> c.status == 1));
    }

    private void changeDeposit(Account m, BigDecimal change, int kind, String title, String sketch) {
        deposits.merge(m, change, BigDecimal::add);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("merchant", m);
        e.put("kind", kind);
        e.put("title", title);
        e.put("sketch", sketch);
        e.put("createTime", now());
        e.put("changeMoney", change);
        depositLog.add(e);
    }

    private void limit(Account a, BigDecimal money) {
        if (money.signum() <= 0) throw new Refused(3806, "金额不正确");
        BigDecimal used = scanPays.stream().filter(s -> s.user == a && s.status != 4).map(s -> s.money)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (used.add(money).compareTo(scanPayLimit) > 0)
            throw new Refused(3804, "剩余额度不足，还可付款¥" + scanPayLimit.subtract(used).toPlainString());
    }

    private ScanPay scanPay(Account a, String id) {
        return scanPays.stream().filter(s -> s.id.equals(id) && s.user == a).findFirst()
                .orElseThrow(() -> new Refused(3807, "订单不存在"));
    }

    private static Map<String, Object> scanInfo(ScanPay s) {
        return Map.of("orderId", s.id, "payMoney", s.money, "status", s.status,
                "statusDesc", s.status == 0 ? "商家付款中" : s.status == 3 ? "已付款" : "已取消");
    }

    /** The page of orders that [mine] picks, newest first, of the status asked (99: all). */
    private List<Map<String, Object>> page(Request r, Predicate<Order> mine) {
        int status = Integer.parseInt(r.param("status"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) if (mine.test(o) && (status == 99 || o.status == status)) list.add(0, detail(o));
        return slice(r, list);
    }

    private Order order(Request r, Predicate<Order> mine) {
        return orders.stream().filter(o -> o.id.equals(r.param("orderId")) && mine.test(o)).findFirst()
                .orElseThrow(() -> new Refused(3202, "订单不存在"));
    }

    /** An order as OrderListInfo and PaymentOrderDetail read it. */
    private static Map<String, Object> detail(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.id);
        m.put("orderNo", o.no);
        m.put("status", o.status);
        m.put("statusdesc", STATUS.get(o.status));
        m.put("payableMoney", o.money);
        m.put("depositsMoney", o.money);
        m.put("createTime", o.createTime);
        m.put("rechargeNickName", o.user.nickname);
        m.put("rechargeUserName", o.user.phone);
        return m;
    }

    private List<Map<String, Object>> complaints(Request r, Predicate<Order> mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.complainNo == null || !mine.test(o)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("complainId", o.complainNo);
            m.put("complainNo", o.complainNo);
            m.put("payableMoney", o.money);
            m.put("createTime", o.createTime);
            m.put("complainStatusDesc", o.complainHandled ? "已处理" : "处理中");
            list.add(0, m);
        }
        return slice(r, list);
    }

    private Map<String, Object> appeal(Request r, Predicate<Order> mine) {
        Order o = orders.stream().filter(x -> r.param("complainId").equals(x.complainNo) && mine.test(x)).findFirst()
                .orElseThrow(() -> new Refused(3808, "申诉不存在"));
        return Map.of("complainId", o.complainNo, "orderId", o.id, "reason", o.complainReason,
                "complainStatusDesc", o.complainHandled ? "已处理" : "处理中");
    }

    private static <T> List<T> slice(Request r, List<T> all) {
        int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static final Map<Integer, String> STATUS = Map.of(0, "待付款", 1, "待确认", 3, "已完成", 4, "已关闭", 5, "投诉中");

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
