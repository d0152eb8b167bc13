// Part of the API stand-in (see ApiStandIn): the collection code's transfer limits, the rewards accounts gave
// each other, and the deposit ("存分") and loan ("借分") of micro-coins with their interest, kept in memory.
package com.calridex.weihelite.standin;

import com.calridex.weihelite.standin.Accounts.Account;
import com.calridex.weihelite.standin.ApiStandIn.Refused;
import com.calridex.weihelite.standin.ApiStandIn.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public final class Finance {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String COIN = "微核币";

    /** A reward one account gave another (made where moments and videos are rewarded). */
    public static final class Reward {
        public final Account from, to;
        public final BigDecimal money;
        public final String source;
        public final long time;
        public Reward(Account from, Account to, BigDecimal money, String source, long time) {
            this.from = from;
            this.to = to;
            this.money = money;
            this.source = source;
            this.time = time;
        }
    }

    /** A deposit of micro-coins: paid back with interest once its term is over. */
    public static final class Invest {
        public final String id;
        public final Account account;
        public final BigDecimal amount, rate;
        public final int days;
        public final long time = System.currentTimeMillis();
        public boolean settled;
        Invest(String id, Account account, BigDecimal amount, BigDecimal rate, int days) {
            this.id = id;
            this.account = account;
            this.amount = amount;
            this.rate = rate;
            this.days = days;
        }
        int remainingDays() {
            return (int) Math.max(0, days - (System.currentTimeMillis() - time) / DAY);
        }
        BigDecimal interest() {
            return amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        }
    }

    /** A loan of micro-coins: interest by the day, at least one, until it is repaid. */
    public static final class Loan {
        public final String id;
        public final Account account;
        public final BigDecimal amount, rate;
        public final long time = System.currentTimeMillis();
        public Long repaidAt;
        public BigDecimal repaid;
        Loan(String id, Account account, BigDecimal amount, BigDecimal rate) {
            this.id = id;
            this.account = account;
            this.amount = amount;
            this.rate = rate;
        }
        BigDecimal owed() {
            if (repaid != null) return repaid;
            long days = (System.currentTimeMillis() - time) / DAY + 1;
            return amount.add(amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.UP));
        }
    }

    /** Limits of an amount set on the collection code (yuan). */
    public BigDecimal minTransfer = new BigDecimal("0.01"), maxTransfer = new BigDecimal("50000");
    /** Annual rates (%), the deposit term and the smallest amount of a deposit or loan. */
    public BigDecimal investRate = new BigDecimal(6), loanRate = new BigDecimal(12), minAmount = BigDecimal.TEN;
    public int investDays = 30;
    public final List<Reward> rewards = new CopyOnWriteArrayList<>();
    public final List<Invest> invests = new CopyOnWriteArrayList<>();
    public final List<Loan> loans = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    Finance(ApiStandIn api) {
        Accounts accounts = api.accounts;
        api.route("user/wallet/transferamountlimit", r -> Map.of("minValue", minTransfer, "maxValue", maxTransfer));
        api.route("user/mine/inreward", r -> rewardDays(r, accounts.current(r), true));
        api.route("user/mine/outreward", r -> rewardDays(r, accounts.current(r), false));
        api.route("finance/currencyinvest/baseinfo", r -> info(accounts.current(r), investRate,
                "存入" + investDays + "天后自动结算，本金和利息回到" + COIN + "余额"));
        api.route("finance/currencyloan/baseinfo", r -> info(accounts.current(r), loanRate, "按日计息，随借随还"));
        api.route("finance/currencyinvest/invest", r -> {
            Account a = accounts.current(r);
            BigDecimal amount = amount(r, a);
            if (a.whb.compareTo(amount) < 0) throw new Refused(3402, COIN + "余额不足");
            a.whb = a.whb.subtract(amount);
            invests.add(new Invest("I" + nextId.incrementAndGet(), a, amount, investRate, investDays));
            return null;
        });
        api.route("finance/currencyloan/loan", r -> {
            Account a = accounts.current(r);
            BigDecimal amount = amount(r, a);
            a.whb = a.whb.add(amount);
            loans.add(new Loan("L" + nextId.incrementAndGet(), a, amount, loanRate));
            return null;
        });
        api.route("finance/currencyinvest/list", r -> page(r, invests(accounts.current(r))).stream().map(i -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("investId", i.id);
            m.put("fromCurrencyName", COIN);
            m.put("remainingDays", i.remainingDays());
            m.put("addTime", time(i.time));
            m.put("fromEpoints", i.amount);
            m.put("rate", i.rate);
            return m;
        }).collect(Collectors.toList()));
        api.route("finance/currencyinvest/orderdetail", r -> {
            Account a = accounts.current(r);
            Invest i = invests(a).stream().filter(x -> x.id.equals(r.param("investID"))).findFirst()
                    .orElseThrow(() -> new Refused(3403, "订单不存在"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNumber", i.id);
            m.put("addTime", time(i.time));
            m.put("fromEpoints", i.amount);
            m.put("toEpoints", i.amount);
            m.put("remainingDays", i.remainingDays());
            m.put("fixDays", i.days);
            m.put("ratioA", 1);
            m.put("ratioB", 1);
            m.put("rate", i.rate);
            m.put("rateMoneyTo", i.interest());
            m.put("isTakeOut", i.settled);
            return m;
        });
        api.route("finance/currencyloan/list", r -> page(r, loans.stream().filter(l -> l.account == accounts.current(r))
                .sorted(Comparator.comparingLong((Loan l) -> l.time).reversed()).collect(Collectors.toList())).stream().map(l -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("loanId", l.id);
            m.put("fromCurrencyName", COIN);
            m.put("addTime", time(l.time));
            if (l.repaidAt != null) m.put("repayTime", time(l.repaidAt));
            m.put("fromEpoints", l.amount);
            m.put("epoints", l.owed());
            m.put("rate", l.rate);
            m.put("status", l.repaidAt == null ? 2 : 5);
            m.put("statusDesc", l.repaidAt == null ? "待还分" : "已还分");
            return m;
        }).collect(Collectors.toList()));
        api.route("finance/currencyloan/repay", r -> {
            Account a = accounts.current(r);
            checkTradePwd(a, r.param("password2"));
            Loan l = loans.stream().filter(x -> x.account == a && x.id.equals(r.param("loanID")) && x.repaidAt == null)
                    .findFirst().orElseThrow(() -> new Refused(3403, "借分不存在或已还清"));
            BigDecimal owed = l.owed();
            if (a.whb.compareTo(owed) < 0) throw new Refused(3402, COIN + "余额不足");
            a.whb = a.whb.subtract(owed);
            l.repaid = owed;
            l.repaidAt = System.currentTimeMillis();
            return null;
        });
    }

    /** The account's deposits, newest first; those whose term is over are paid back first. */
    private List<Invest> invests(Account a) {
        List<Invest> mine = invests.stream().filter(i -> i.account == a)
                .sorted(Comparator.comparingLong((Invest i) -> i.time).reversed()).collect(Collectors.toList());
        for (Invest i : mine) {
            if (!i.settled && i.remainingDays() == 0) {
                a.whb = a.whb.add(i.amount).add(i.interest());
                i.settled = true;
            }
        }
        return mine;
    }

    private Map<String, Object> info(Account a, BigDecimal rate, String desc) {
        invests(a);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromCurrencyName", COIN);
        m.put("balance", a.whb);
        m.put("rate", rate);
        m.put("minAmount", minAmount);
        m.put("desc", desc);
        return m;
    }

    /** The amount (ePoints) of a deposit or loan, after the trade password. */
    private BigDecimal amount(Request r, Account a) {
        checkTradePwd(a, r.param("password2"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(r.param("ePoints")));
        } catch (NumberFormatException e) {
            throw new Refused(3401, "数量不正确");
        }
        if (amount.compareTo(minAmount) < 0) throw new Refused(3401, "数量不能少于" + minAmount.toPlainString());
        return amount;
    }

    /** Rewards the account got (earned) or gave, grouped by day, newest first; pages of days. */
    private List<Map<String, Object>> rewardDays(Request r, Account a, boolean earned) {
        Map<String, List<Reward>> byDay = new LinkedHashMap<>();
        rewards.stream().filter(w -> (earned ? w.to : w.from) == a).sorted(Comparator.comparingLong((Reward w) -> w.time).reversed())
                .forEach(w -> byDay.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date(w.time)), d -> new ArrayList<>()).add(w));
        List<Map<String, Object>> days = new ArrayList<>();
        byDay.forEach((day, list) -> {
            List<Map<String, Object>> details = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Reward w : list) {
                Account other = earned ? w.from : w.to;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("portraitUri", other.portraitUri);
                d.put("nickName", other.nickname);
                d.put("rewardSource", w.source);
                d.put("createTimeAt", time(w.time));
                d.put("money", w.money);
                details.add(d);
                total = total.add(w.money);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("showTitle", day);
            m.put("totalMoney", total);
            m.put("details", details);
            days.add(m);
        });
        return page(r, days);
    }

    private static <T> List<T> page(Request r, List<T> all) {
        int page = Integer.parseInt(String.valueOf(r.param("page"))), size = Integer.parseInt(String.valueOf(r.param("pageSize")));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static void checkTradePwd(Account a, String tradePwd) {
        if (a.payPassword == null) throw new Refused(3201, "请先设置支付密码");
        if (!a.payPassword.equals(tradePwd)) throw new Refused(3202, "支付密码错误");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
