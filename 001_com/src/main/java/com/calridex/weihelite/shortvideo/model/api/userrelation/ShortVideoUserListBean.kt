/*
 * One page of users with the total count; both default to zero or empty.
 */
package com.calridex.weihelite.shortvideo.model.api.userrelation

data class ShortVideoUserListBean(val total: Int = 0, val users: List<ShortVideoUser> = emptyList())
