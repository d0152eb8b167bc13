package com.calridex.weihelite.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Row of a group member in the member list layout. */
class UserInfoItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
