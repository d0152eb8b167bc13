package com.calridex.weihelite.model

/** 服务接口的返回数据（目前没有代码读取其字段） */
class PrivacyResult
