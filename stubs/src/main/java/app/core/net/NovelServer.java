// Stand-in for the host novel-reader SDK's server, which can't be had here: the reader's bean balance, each book's
// chapters and price, the chapters bought, the orders, the shelf and the pay preview's charge options. A buy that the
// balance can't pay for is refused.
package app.core.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.core.model.ChapterListInfo;
import app.core.model.MultiBuyInfo;
import app.core.model.PayOptionInfo;
import app.core.model.PayResult;
import app.core.model.PayStatusInfo;

public class NovelServer {
    public static final NovelServer INSTANCE = new NovelServer();

    public static class Book {
        public final List<String> cids = new ArrayList<>();
        public final Set<String> bought = new LinkedHashSet<>();
        public int price;
        public boolean autoBuy;
        String lastOrder;
    }

    private static class Order {
        final long bookId;
        final String sign = UUID.randomUUID().toString();

        Order(long bookId) {
            this.bookId = bookId;
        }
    }

    // false: the device has no network, so no request reaches the server
    public volatile boolean online = true;
    public int balance;
    public final Map<Long, Book> books = new HashMap<>();
    public final Set<Long> shelf = new HashSet<>();
    private final Map<String, Order> orders = new HashMap<>();
    // the charge options the pay preview offers, by position: beans for yuan, paid through the host's pay service
    public final List<PayOptionInfo> payOptions = new ArrayList<>();

    {
        for (int yuan : new int[]{6, 12, 30, 50, 98, 198}) {
            PayOptionInfo option = new PayOptionInfo();
            option.productId = "beans_" + yuan * 100;
            option.payType = "alipay";
            option.price = String.valueOf(yuan);
            payOptions.add(option);
        }
    }

    // A book of chapters "1".."chapters", each for price beans.
    public synchronized Book addBook(long bookId, int chapters, int price) {
        Book book = new Book();
        for (int i = 1; i <= chapters; i++) book.cids.add(String.valueOf(i));
        book.price = price;
        books.put(bookId, book);
        return book;
    }

    // Up to count chapters not bought yet, from cid on (count < 0: all of them).
    synchronized List<String> unbought(long bookId, String cid, int count) {
        Book book = books.get(bookId);
        List<String> cids = new ArrayList<>();
        if (book == null) return cids;
        int from = Math.max(0, book.cids.indexOf(cid));
        for (String c : book.cids.subList(from, book.cids.size())) {
            if (cids.size() == count) break;
            if (!book.bought.contains(c)) cids.add(c);
        }
        return cids;
    }

    synchronized MultiBuyInfo bookInfo(long bookId, String cid) {
        Book book = books.get(bookId);
        if (book == null) return null;
        MultiBuyInfo info = new MultiBuyInfo();
        info.balance = balance;
        info.price = book.price;
        info.left = unbought(bookId, cid, -1).size();
        return info;
    }

    synchronized PayOptionInfo payOption(int position) {
        return position >= 0 && position < payOptions.size() ? payOptions.get(position) : null;
    }

    synchronized ChapterListInfo chapterList(long bookId, String cid, int count) {
        Book book = books.get(bookId);
        if (book == null) return null;
        ChapterListInfo info = new ChapterListInfo();
        info.cids = unbought(bookId, cid, count);
        info.price = info.cids.size() * book.price;
        return info;
    }

    // Takes the price from the balance and opens a paid order; refused (null) when there is nothing to buy or the
    // balance is too low. The answer tells the client to confirm the order by its status (refreshFlag 1).
    synchronized PayResult buy(long bookId, List<String> cids, int autoBuy) {
        Book book = books.get(bookId);
        if (book == null || cids.isEmpty() || cids.size() * book.price > balance) return null;
        balance -= cids.size() * book.price;
        book.bought.addAll(cids);
        book.autoBuy = autoBuy == 1;
        Order order = new Order(bookId);
        book.lastOrder = UUID.randomUUID().toString();
        orders.put(book.lastOrder, order);
        PayResult result = new PayResult();
        result.refreshFlag = 1;
        return result;
    }

    // "1" with the book's open order, else "0".
    synchronized PayStatusInfo status(long bookId) {
        Book book = books.get(bookId);
        PayStatusInfo info = new PayStatusInfo();
        info.status = book != null && book.lastOrder != null ? "1" : "0";
        if (book != null && book.lastOrder != null) {
            info.orderId = book.lastOrder;
            info.orderSign = orders.get(book.lastOrder).sign;
        }
        return info;
    }

    // Confirms an open order whose sign matches; it is then closed.
    synchronized PayResult query(String orderId, String sign) {
        Order order = orders.get(orderId);
        if (order == null || !order.sign.equals(sign)) return null;
        orders.remove(orderId);
        books.get(order.bookId).lastOrder = null;
        return new PayResult();
    }
}
