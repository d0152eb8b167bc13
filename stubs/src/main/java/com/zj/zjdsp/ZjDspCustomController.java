// Stand-in for the ZJ DSP ad SDK, which can't be had here: only the members this app calls.
package com.zj.zjdsp;

public abstract class ZjDspCustomController {
}
