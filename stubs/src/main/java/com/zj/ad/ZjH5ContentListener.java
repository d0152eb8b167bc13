// Stand-in for the ZJ ad SDK, which can't be had here: only the members this app calls.
package com.zj.ad;

public interface ZjH5ContentListener {
    void onZjAdLoaded(String adSource);

    void onZjAdReward(String rewardListJson);

    void onZjAdReward(ZjUser rewardUser, int rewardCount);

    void onZjAdTradeId(String tradeId);

    void onZjAdClick();

    void onZjUserBehavior(String behavior);

    void onIntegralExpend(ZjUser costUser, int costCount);

    void onIntegralNotEnough(ZjUser costUser, int costCount);

    void onFinishTasks(ZjUser rewardUser, int taskList);

    void onGameExit(ZjUser user);
}
