/*
 * Three nested data classes form the area tree. Child lists are nullable, so a province or city
 * may carry null instead of an empty list, and readers must handle both.
 */
package com.calridex.weihelite.microkernel.model.entity.area

/** Area tree of the pickers: province -> cities -> areas (districts). */
data class ProvinceInfo(
    var code: String = "",
    var name: String = "",
    var cityList: List<CityInfo>? = null
)

data class CityInfo(
    var code: String = "",
    var name: String = "",
    var areaList: List<AreaInfo>? = null
)

data class AreaInfo(
    var code: String = "",
    var name: String = ""
)
