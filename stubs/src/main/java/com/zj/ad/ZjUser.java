// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad;

public class ZjUser {
    public ZjUser(String userId, String nickName, String avatar, String extra) {
    }
}
