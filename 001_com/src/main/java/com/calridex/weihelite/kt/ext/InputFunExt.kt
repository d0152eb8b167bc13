/*
 * Function form of Activity.hideInput that takes the activity as an argument.
 */
package com.calridex.weihelite.kt.ext

import android.app.Activity

fun hideInput(activity: Activity) = activity.hideInput()
