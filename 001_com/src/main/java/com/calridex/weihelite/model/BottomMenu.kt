package com.calridex.weihelite.model

/** 底部菜单配置，原样缓存为 JSON */
class BottomMenu {
    var menus: List<Item>? = null

    class Item {
        var title: String? = null
        var iconUrl: String? = null
        var linkUrl: String? = null
    }
}
