// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad.ad;

public interface ZjNewsListener {
    void onSuccess();

    void onZjAdError(ZjAdError error);

    void onZjAdClicked(String adId);
}
