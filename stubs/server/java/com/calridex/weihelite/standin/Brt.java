// Part of the API stand-in (see ApiStandIn): BRT bought with the balance, BRT taken to cash, cash taken out to
// a bank card, integral taken out to a link address, and the records of these, at the BRT price the server
// holds; each move of a balance is also a flow record of Wallet.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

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

public final class Brt {
    /** CNY for one BRT; the least cash that can be taken out. */
    public BigDecimal price = new BigDecimal("0.5"), minCashOut = new BigDecimal(10);
    /** The amounts (CNY) offered on the BRT purchase screen. */
    public final List<BigDecimal> buyAmounts = List.of(new BigDecimal(10), new BigDecimal(50), new BigDecimal(100));
    /** BRT purchases (BRTBuyHistory) and take-outs (TakeOutHistory), each with "account"; newest last. */
    public final List<Map<String, Object>> buys = new CopyOnWriteArrayList<>(), takeOuts = new CopyOnWriteArrayList<>();
    /** Bank cards (BankCard) by account id. */
    public final Map<String, List<Map<String, Object>>> bankCards = new ConcurrentHashMap<>();
    /** Unpaid BRT orders: order number to account and amount. */
    private final Map<String, Object[]> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    Brt(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/wallet/buybrtmoneylist", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (BigDecimal m : buyAmounts)
                items.add(Map.of("money", m, "moneyDec", "¥" + m.toPlainString(), "isSelect", items.isEmpty()));
            return items;
        });
        api.route("user/wallet/createbrtorder", r -> {
            Account a = accounts.current(r);
            BigDecimal money = amount(r.param("money"));
            String orderNumber = "BRT" + nextId.incrementAndGet();
            orders.put(orderNumber, new Object[]{a, money});
            return Map.of("orderNumber", orderNumber);
        });
        api.route("user/wallet/balancepaybrt", r -> {
            Account a = accounts.current(r);
            Object[] order = orders.get(String.valueOf(r.param("orderNumber")));
            if (order == null || order[0] != a) throw new Refused(3501, "订单不存在");
            if (!"3001".equals(r.param("currencyId"))) throw new Refused(3502, "不支持该币种支付");
            checkTradePwd(a, r.param("password"));
            BigDecimal money = (BigDecimal) order[1], got = money.divide(price, 2, RoundingMode.DOWN);
            if (a.cny.compareTo(money) < 0) throw new Refused(3503, "余额不足");
            orders.remove(r.param("orderNumber"));
            a.cny = a.cny.subtract(money);
            a.brt = a.brt.add(got);
            api.wallet.addRecord(a, "3001", money.negate(), "购买BRT");
            api.wallet.addRecord(a, "3009", got, "购买BRT");
            Map<String, Object> buy = record(a);
            buy.put("createTime", System.currentTimeMillis());
            buy.put("rechargeAmount", money);
            buy.put("actualAmount", got);
            buy.put("newPrice", price);
            buy.put("brtToCny", got.multiply(price));
            buys.add(buy);
            return null;
        });
        api.route("user/wallet/brtbuylist", r -> page(r, mine(buys, accounts.current(r), null)));
        api.route("user/wallet/brtcnycalculate", r -> Map.of("brtToCny", price));
        api.route("user/wallet/get_love_to_cny_info", r ->
                Map.of("desc", "≈¥" + amount(r.param("loveQuantity")).multiply(price).setScale(2, RoundingMode.DOWN)));
        api.route("user/wallet/love_to_cny", r -> {
            Account a = accounts.current(r);
            BigDecimal quantity = amount(r.param("loveQuantity"));
            checkTradePwd(a, r.param("tradePwd"));
            if (a.brt.compareTo(quantity) < 0) throw new Refused(3503, "BRT数量不足");
            BigDecimal cash = quantity.multiply(price).setScale(2, RoundingMode.DOWN);
            a.brt = a.brt.subtract(quantity);
            a.cny = a.cny.add(cash);
            api.wallet.addRecord(a, "3009", quantity.negate(), "BRT变现");
            api.wallet.addRecord(a, "3001", cash, "BRT变现");
            takeOuts.add(takeOut(a, "3009", quantity, cash, 2, "已到账"));
            return null;
        });
        api.route("user/wallet/takeintegral", r -> {
            Account a = accounts.current(r);
            BigDecimal money = amount(r.param("money"));
            checkTradePwd(a, r.param("password"));
            if (a.integral.compareTo(money) < 0) throw new Refused(3503, "积分不足");
            a.integral = a.integral.subtract(money);
            api.wallet.addRecord(a, "3002", money.negate(), "提分");
            Map<String, Object> out = takeOut(a, "3002", money, money, 0, "审核中");
            out.put("linkAddress", r.param("linkAddress"));
            takeOuts.add(out);
            return null;
        });
        api.route("user/wallet/get_yue_takecash_prarm", r -> Map.of("balance", accounts.current(r).cny,
                "minMoney", minCashOut, "hints", List.of("单笔提现不低于" + minCashOut + "元", "提现申请审核后到账")));
        api.route("user/set/bankcardlist", r -> bankCards.getOrDefault(accounts.current(r).id, List.of()));
        api.route("user/wallet/takecash", r -> {
            Account a = accounts.current(r);
            BigDecimal money = amount(r.param("money"));
            Map<String, Object> card = bankCards.getOrDefault(a.id, List.of()).stream()
                    .filter(c -> c.get("bankCardId").equals(r.param("bankCardId"))).findFirst()
                    .orElseThrow(() -> new Refused(3504, "请选择银行卡"));
            checkTradePwd(a, r.param("password"));
            if (money.compareTo(minCashOut) < 0) throw new Refused(3505, "单笔提现不低于" + minCashOut + "元");
            if (a.cny.compareTo(money) < 0) throw new Refused(3503, "余额不足");
            a.cny = a.cny.subtract(money);
            api.wallet.addRecord(a, "3001", money.negate(), "提现");
            Map<String, Object> out = takeOut(a, r.param("coinId"), money, money, 0, "审核中");
            out.put("bankName", card.get("bankName"));
            out.put("bankCard", card.get("bankCardNo"));
            takeOuts.add(out);
            return null;
        });
        api.route("user/wallet/takecashlist", r ->
                page(r, mine(takeOuts, accounts.current(r), String.valueOf(r.param("CoinID")))));
    }

    /** A bank card of the account, as one bound earlier through the app. */
    public void addBankCard(Account a, String bankName, String cardNo) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankCardId", String.valueOf(nextId.incrementAndGet()));
        card.put("bankName", bankName);
        card.put("bankCardNo", cardNo);
        bankCards.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>()).add(card);
        a.bankCards++;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(String.valueOf(text));
            if (v.signum() > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Refused(3506, "金额输入有误");
    }

    private static void checkTradePwd(Account a, String tradePwd) {
        if (a.payPassword == null) throw new Refused(3201, "请先设置支付密码");
        if (!a.payPassword.equals(tradePwd)) throw new Refused(3202, "支付密码错误");
    }

    private static Map<String, Object> record(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", a.id);
        return m;
    }

    private static Map<String, Object> takeOut(Account a, String coinId, BigDecimal money, BigDecimal actual,
                                               int status, String statusDesc) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> m = record(a);
        m.put("coinId", coinId);
        m.put("money", money);
        m.put("actualMoney", actual);
        m.put("status", status);
        m.put("statusDesc", statusDesc);
        m.put("applyTime", now);
        if (status == 2) m.put("payTime", now);
        return m;
    }

    /** The account's records (of one coin, if given), newest first. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> records, Account a, String coinId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : records)
            if (m.get("account").equals(a.id) && (coinId == null || coinId.equals(m.get("coinId")))) out.add(0, m);
        return out;
    }

    private static List<Map<String, Object>> page(Request r, List<Map<String, Object>> all) {
        int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
