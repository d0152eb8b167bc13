/*
 * Holds a total and a users list; the list is mutable, so it can change in place.
 */
package com.calridex.weihelite.financial.model.api.me

data class MyFamilyBean(val total: Int = 0, val users: MutableList<MyFamilyUser> = mutableListOf())
