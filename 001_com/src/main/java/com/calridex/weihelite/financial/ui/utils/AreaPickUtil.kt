/*
 * Shows two picker dialogs from ProvinceInfo lists that an AreaViewModel supplies through
 * LiveData: one for province, city and area, and one for province and city. The lists are cached
 * in this singleton. Each public open method first clears both caches once the shared timestamp is
 * over a day old. It then either observes the view model and turns the fresh list into parallel
 * label lists, or reuses the cached ones. OptionsPickerBuilder shows the labels, and the pick
 * callback maps the chosen indices back into the cached ProvinceInfo list to give codes and names
 * to the listener.
 */
package com.calridex.weihelite.financial.ui.utils

import android.graphics.Color
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.calridex.weihelite.financial.viewmodel.AreaViewModel
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.microkernel.model.entity.area.ProvinceInfo

object AreaPickUtil {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, compared against the age of lastGetTimestamp.
     */
    private const val CITY_INFO_TIME_OUT = 24 * 60 * 60 * 1000

    /**
     * Three-level source list for the area dialog; null means not loaded or expired.
     */
    private var areaInfoList: List<ProvinceInfo>? = null
    /**
     * Both caches share this timestamp, and a fetch of either list resets it: areas loaded at hour
     * 0 and cities at hour 5 keep the area list until hour 29. Starting at 0 makes the first call
     * count as expired.
     */
    private var lastGetTimestamp: Long = 0

    /**
     * Label columns for the area dialog, index-aligned with areaInfoList: options2Items[i] holds
     * the city labels of province i, and options3Items[i][j] holds the area labels of city j in
     * that province.
     */
    private val options1Items: MutableList<String> = ArrayList()
    private val options2Items: MutableList<MutableList<String>> = ArrayList()
    private val options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()

    /**
     * Two-level source list for the city dialog, cached apart from areaInfoList with its own label
     * columns.
     */
    private var areaCitiesInfoList: List<ProvinceInfo>? = null
    private val citiesOptions1Items: MutableList<String> = ArrayList()
    private val citiesOptions2Items: MutableList<MutableList<String>> = ArrayList()

    /**
     * Clears and rebuilds all three columns, so a repeated call never appends to old labels.
     */
    private fun covertOptions(areaInfoList: List<ProvinceInfo>) {
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()
        for (provinceInfo in areaInfoList) {
            options1Items.add(provinceInfo.name)
            val options2ItemsSub: MutableList<String> = ArrayList()
            val options3ItemsSub: MutableList<MutableList<String>> = ArrayList()
            // Null child lists are replaced in the entity itself, so the pick callback later reads
            // an empty list here, not null.
            if (provinceInfo.cityList == null) {
                provinceInfo.cityList = emptyList()
            }
            for (cityInfo in provinceInfo.cityList!!) {
                options2ItemsSub.add(cityInfo.name)
                val options3ItemsSubSub: MutableList<String> = ArrayList()
                if (cityInfo.areaList == null) {
                    cityInfo.areaList = emptyList()
                }
                for (area in cityInfo.areaList!!) {
                    options3ItemsSubSub.add(area.name)
                }
                // A city without areas gets a single "" label, so its third column is never empty.
                if (options3ItemsSubSub.isEmpty()) {
                    options3ItemsSubSub.add("")
                }
                options3ItemsSub.add(options3ItemsSubSub)
            }
            // A province without cities gets [""] as cities and [[""]] as areas, which keeps index
            // 0 valid in both deeper columns.
            if (options2ItemsSub.isEmpty()) {
                options2ItemsSub.add("")
                val options3ItemsSubSub: MutableList<String> = ArrayList()
                options3ItemsSubSub.add("")
                options3ItemsSub.add(options3ItemsSubSub)
            }
            options2Items.add(options2ItemsSub)
            options3Items.add(options3ItemsSub)
        }
    }

    /**
     * Same conversion as covertOptions, stopping at two levels for the city dialog.
     */
    private fun covertOptionsCities(areaCitiesInfoList: List<ProvinceInfo>) {
        citiesOptions1Items.clear()
        citiesOptions2Items.clear()
        for (provinceInfo in areaCitiesInfoList) {
            citiesOptions1Items.add(provinceInfo.name)
            val options2ItemsSub: MutableList<String> = ArrayList()
            if (provinceInfo.cityList == null) {
                provinceInfo.cityList = emptyList()
            }
            for (cityInfo in provinceInfo.cityList!!) {
                options2ItemsSub.add(cityInfo.name)
            }
            // A province without cities gets a single "" city label, so its second column is never
            // empty.
            if (options2ItemsSub.isEmpty()) {
                options2ItemsSub.add("")
                val options3ItemsSubSub: MutableList<String> = ArrayList()
                options3ItemsSubSub.add("")
            }
            citiesOptions2Items.add(options2ItemsSub)
        }
    }

    /**
     * Opens the three-level dialog, loading the data first when the cache is empty or expired.
     */
    fun openAreaPickDialog(activity: AppCompatActivity, onAreaPickedListener: OnAreaPickedListener) {
        // Expiry clears both caches, not only the one this dialog uses.
        if (System.currentTimeMillis() - lastGetTimestamp > CITY_INFO_TIME_OUT) {
            areaInfoList = null
            areaCitiesInfoList = null
        }
        // Also refetches when the previous load gave an empty list.
        if (areaInfoList.isNullOrEmpty()) {
            // getAreaInfoList
            val viewModel =
                ViewModelProvider(activity).get(AreaViewModel::class.java)
            // The dialog opens only when a success resource arrives. The order of steps matters:
            // the timestamp, the cache and the columns are all set before the picker reads them.
            viewModel.areaInfoList.observe(activity) { resource ->
                resource.doSuccess {
                    lastGetTimestamp = System.currentTimeMillis()
                    areaInfoList = it as List<ProvinceInfo>
                    covertOptions(areaInfoList!!)
                    hideInput(activity)
                    realOpenAreaPickDialog(activity, onAreaPickedListener)
                }
            }
        } else {
            // Cached path: no fetch, and the existing columns are shown directly.
            hideInput(activity)
            realOpenAreaPickDialog(activity, onAreaPickedListener)
        }
    }

    /**
     * Two-level counterpart of openAreaPickDialog, using areaCitiesInfoList and the view model's
     * areaInfoListCities.
     */
    fun openCityPickDialog(activity: AppCompatActivity, onCityPickedListener: OnCityPickedListener) {
        if (System.currentTimeMillis() - lastGetTimestamp > CITY_INFO_TIME_OUT) {
            areaInfoList = null
            areaCitiesInfoList = null
        }
        // Checked on its own, so a loaded area cache does not spare this fetch.
        if (areaCitiesInfoList.isNullOrEmpty()) {
            // getAreaInfoList
            val viewModel =
                ViewModelProvider(activity).get(AreaViewModel::class.java)
            viewModel.areaInfoListCities.observe(activity) { resource ->
                resource.doSuccess {
                    lastGetTimestamp = System.currentTimeMillis()
                    areaCitiesInfoList =
                        it as List<ProvinceInfo>
                    covertOptionsCities(areaCitiesInfoList!!)
                    hideInput(activity)
                    realOpenCityPickDialog(activity, onCityPickedListener)
                }
            }
        } else {
            hideInput(activity)
            realOpenCityPickDialog(activity, onCityPickedListener)
        }
    }

    private fun realOpenCityPickDialog(activity: AppCompatActivity, onCityPickedListener: OnCityPickedListener) {
        //返回的分别是三个级别的选中位置
        val pvOptions = OptionsPickerBuilder(activity) { options1, option2, _, _ ->
            val currentAreaInfoList = areaCitiesInfoList
            if (currentAreaInfoList.isNullOrEmpty()) {
                return@OptionsPickerBuilder
            }
            // options1 indexes the cached list directly, which relies on citiesOptions1Items
            // holding one label per province in the same order.
            val provinceCode = currentAreaInfoList[options1].code
            val provinceName = currentAreaInfoList[options1].name
            val cityCode: String
            val cityName: String
            // An empty city list matches the "" placeholder column, so the listener gets an empty
            // city code and name instead of an index lookup.
            if (currentAreaInfoList[options1].cityList.isNullOrEmpty()) {
                cityCode = ""
                cityName = ""
            } else {
                cityCode = currentAreaInfoList[options1].cityList!![option2].code
                cityName = currentAreaInfoList[options1].cityList!![option2].name
            }
            onCityPickedListener.onAreaPicked(provinceCode, cityCode, provinceName, cityName)
        }
            .setTitleText("")
            .setSubCalSize(16)
            .setCancelColor(Color.parseColor("#999999"))
            .setSubmitColor(Color.parseColor("#108EE9"))
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(21)
            .setDividerColor(Color.parseColor("#EEEEEE"))
            .setDecorView(activity.window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .build<Any>()

        // Two lists give a two-column picker over the city cache.
        pvOptions.setPicker(citiesOptions1Items, citiesOptions2Items)
        pvOptions.show()
    }

    private fun realOpenAreaPickDialog(activity: AppCompatActivity, onAreaPickedListener: OnAreaPickedListener) {
        //返回的分别是三个级别的选中位置
        val pvOptions = OptionsPickerBuilder(activity) { options1, option2, options3, _ ->
            val currentAreaInfoList = areaInfoList
            if (currentAreaInfoList.isNullOrEmpty()) {
                return@OptionsPickerBuilder
            }
            val provinceCode = currentAreaInfoList[options1].code
            val provinceName = currentAreaInfoList[options1].name
            val cityCode: String
            val cityName: String
            // With no cities, option2 points at the "" placeholder, so city and area both come
            // back empty.
            if (currentAreaInfoList[options1].cityList.isNullOrEmpty()) {
                cityCode = ""
                cityName = ""
            } else {
                cityCode = currentAreaInfoList[options1].cityList!!
                    .get(option2).code
                cityName = currentAreaInfoList[options1].cityList!![option2].name
            }
            val areaCode: String
            val areaName: String
            if (currentAreaInfoList[options1].cityList.isNullOrEmpty()) {
                areaCode = ""
                areaName = ""
            } else {
                // A city without areas behaves the same way: options3 points at the placeholder
                // and only the area fields stay "". For example, a province whose city 0 has an
                // empty areaList gives a filled cityCode and areaCode "".
                if (currentAreaInfoList[options1].cityList!![option2].areaList.isNullOrEmpty()) {
                    areaCode = ""
                    areaName = ""
                } else {
                    areaCode = currentAreaInfoList[options1].cityList!![option2]
                        .areaList!![options3].code
                    areaName = currentAreaInfoList[options1].cityList!![option2]
                        .areaList!![options3].name
                }
            }
            onAreaPickedListener.onAreaPicked(
                provinceCode, cityCode, areaCode,
                provinceName, cityName, areaName
            )
        }
            .setTitleText("地区选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setDecorView(activity.window.decorView.findViewById<ViewGroup>(android.R.id.content))
            .build<Any>()

        // Three nested lists give three linked columns over the area cache.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    /**
     * Receives codes and names for all three levels; a level without data arrives as "".
     */
    interface OnAreaPickedListener {
        fun onAreaPicked(
            provinceCode: String,
            cityCode: String,
            areaCode: String,
            provinceName: String,
            cityName: String,
            areaName: String
        )
    }

    /**
     * Receiver for the city dialog; its single method is named onAreaPicked but carries only
     * province and city fields, and the city fields are "" when the province has no cities.
     */
    interface OnCityPickedListener {
        fun onAreaPicked(
            provinceCode: String,
            cityCode: String,
            provinceName: String,
            cityName: String
        )
    }
}
