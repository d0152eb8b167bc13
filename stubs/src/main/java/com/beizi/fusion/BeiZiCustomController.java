// Stand-in for the BeiZi ad SDK, which can't be had here: only the members this app calls.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public String getOaidVersion() {
        return null;
    }
}
