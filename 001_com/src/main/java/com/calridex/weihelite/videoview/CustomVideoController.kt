package com.calridex.weihelite.videoview

import android.content.Context
import xyz.doikki.videocontroller.StandardVideoController

/** The player controls of a moment's video; callers add the components they show. */
class CustomVideoController(context: Context) : StandardVideoController(context)
