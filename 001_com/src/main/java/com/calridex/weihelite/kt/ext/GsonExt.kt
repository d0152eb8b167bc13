/*
 * Exposes the package-level gson value through a plain getter function.
 */
package com.calridex.weihelite.kt.ext

import com.google.gson.Gson

fun getGson(): Gson = gson
