// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

// one way to pay: product, pay type and price as the server sends them
public class PayOptionInfo {
    public String productId;
    public String payType;
    public String price;
}
