package com.calridex.weihelite.microkernel.ui.web

import com.calridex.weihelite.ui.activity.WebViewActivity

/** The in-app browser that toWeb() opens; same extras as WebViewActivity. */
class AgentWebActivity : WebViewActivity()
