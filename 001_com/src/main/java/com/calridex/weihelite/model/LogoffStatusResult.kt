package com.calridex.weihelite.model

/** 注销状态：能否直接注销；status 4 为注销申请中，可撤回；desc 为不能注销时的说明 */
data class LogoffStatusResult(val isCanOff: Boolean = false, val status: Int = 0, val desc: String? = null)
