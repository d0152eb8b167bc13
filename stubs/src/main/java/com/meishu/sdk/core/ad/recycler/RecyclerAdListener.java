// Stand-in for the Meishu ad SDK, which can't be had here: only the members this app calls.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.loader.IAdLoadListener;

import java.util.List;

public interface RecyclerAdListener extends IAdLoadListener<List<RecyclerAdData>> {
}
