// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad;

public class ZjSize {
    public ZjSize(int width, int height) {
    }
}
