// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

// a book's pay info: the reader's balance, the price of a chapter and how many chapters are left to buy
public class MultiBuyInfo {
    public int balance;
    public int price;
    public int left;
}
