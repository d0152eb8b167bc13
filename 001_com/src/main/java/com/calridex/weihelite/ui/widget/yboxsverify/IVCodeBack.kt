/*
 * Filled by VerifyCodeView, where index is the number of digits typed so far.
 */
package com.calridex.weihelite.ui.widget.yboxsverify

/** Callbacks of [VerifyCodeView] while the code is typed and once all boxes are filled. */
interface IVCodeBack {
    fun inputComplete(contentComplete: String?)

    fun inputing(contentInputing: String?, index: Int)
}
