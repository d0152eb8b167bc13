// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

public class PayAccountInfo {
    public static int currentBalance;
    public static int currentVoucher;
    public int balance;
    public int voucher;

    public int getBalance() {
        return balance;
    }

    public int getVoucher() {
        return voucher;
    }

    public static void setBalance(int balance) {
        currentBalance = balance;
    }

    public static void setVoucher(int voucher) {
        currentVoucher = voucher;
    }
}
