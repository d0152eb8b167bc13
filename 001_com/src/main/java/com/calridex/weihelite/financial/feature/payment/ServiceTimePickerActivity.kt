/*
 * Lets the user pick a daily service window as start and end times of day and saves it through
 * ServiceTimeViewModel. Callers open it with selectTime, which may pass a ServeTime; initData
 * reads that from the intent and initView fills both rows and seeds each picker from its "HH:mm"
 * strings, or creates an empty ServeTime when none came. Each row opens a wheel picker whose
 * callback writes the chosen time into the shared serveTime and its row. The confirm button checks
 * that the end is strictly after the start before saving and closing.
 */
package com.calridex.weihelite.financial.feature.payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.c.b
import com.calridex.weihelite.databinding.ActivityServiceTimePickerBinding
import com.calridex.weihelite.financial.feature.payment.viewmodel.ServiceTimeViewModel
import com.calridex.weihelite.financial.model.entity.payment.ServeTime
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.utils.ToastUtils
import java.util.Calendar
import java.util.Date

class ServiceTimePickerActivity: BaseSettingToolbarActivity<ActivityServiceTimePickerBinding>() {

    private val serviceTimeViewModel: ServiceTimeViewModel by viewModels()

    /**
     * Holds the start and end strings being edited; initView makes it non-null, which the non-null
     * assertions in the picker callbacks and the confirm handler rely on.
     */
    private var serveTime: ServeTime? = null
    /**
     * Last selection of each picker, passed back to the builder when it reopens; null until seeded
     * from serveTime or first opened.
     */
    private var selectedStartDate: Calendar? = null
    private var selectedEndDate: Calendar? = null

    companion object {
        fun selectTime(context: Context, serveTime: ServeTime?) {
            val intent = Intent(context, ServiceTimePickerActivity::class.java)
            // The "serveTime" key must match the one initData reads; a null serveTime opens the
            // screen with no times set.
            intent.putExtra("serveTime", serveTime)
            context.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // A missing extra gives null here, which initView turns into a new, empty window.
        serveTime = intent.getSerializableExtra("serveTime") as ServeTime?
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("服务时间")
        if(serveTime!=null) {
            binding.sivStartTime.setValue(serveTime!!.serveStartTime)
            binding.sivEndTime.setValue(serveTime!!.serveEndTime)
            // Splits each "HH:mm" string on the colon, so "09:30" gives hour 9 and minute 30.
            val startHourValue = serveTime!!.serveStartTime.split(":")[0].toInt()
            val startMinuteValue = serveTime!!.serveStartTime.split(":")[1].toInt()
            val endHourValue = serveTime!!.serveEndTime.split(":")[0].toInt()
            val endMinuteValue = serveTime!!.serveEndTime.split(":")[1].toInt()
            selectedStartDate = Calendar.getInstance()
            // clear() drops the current instant's seconds and milliseconds before a fixed day is
            // set, so only hour and minute differ between selections.
            selectedStartDate!!.clear()
            selectedStartDate!!.set(2013, 0, 1, startHourValue, startMinuteValue, 0)
            selectedEndDate = Calendar.getInstance()
            selectedEndDate!!.clear()
            selectedEndDate!!.set(2013, 0, 1, endHourValue, endMinuteValue, 0)
        }else{
            // An empty window keeps serveTime non-null; confirm rejects it until both times are
            // picked.
            serveTime = ServeTime()
        }

        bindClickEvent()
    }

    private fun bindClickEvent() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.clear()
        // Calendar months are zero-based, so 0 here is January and 11 below is December; both
        // Calendars go to the picker builder together with the selection.
        startDate.set(2013, 0, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.clear()
        endDate.set(2040, 11, 31)

        binding.sivStartTime.setOnClickListener {
            if (selectedStartDate == null) {
                // Clones rather than aliases startDate, because the callback clears and resets
                // selectedStartDate in place and would otherwise shift that bound as well.
                selectedStartDate = startDate.clone() as Calendar
            }
            // 时间选择器
            val pvTime = b(
                this
            ) { date: Date?, v: View? ->
                if (selectedStartDate == null) {
                    selectedStartDate = Calendar.getInstance()
                }
                selectedStartDate!!.clear()
                // Keeps the whole picked Date; only its hour and minute are then formatted into
                // serveTime.
                selectedStartDate!!.setTime(date!!)
                // Produces the same "HH:mm" shape that initView and the confirm handler split on
                // the colon.
                val format = TimeUtil.dateToString(date!!,"HH:mm")
                serveTime!!.serveStartTime = format
                binding.sivStartTime.setValue(serveTime!!.serveStartTime)
            }
                .J(booleanArrayOf(false, false, false, true, true, false)) //分别对应年月日时分秒
                .j("取消")
                .A("确定")
                .I("")
                .k(21) //确定和取消文字大小
                .v(true) //是否循环滚动
                .e(true)
                .G(Color.BLACK) //确定取消按钮文字颜色
                .z(Color.parseColor("#108EE9"))
                .i(Color.parseColor("#999999"))
                .l(selectedStartDate)
                .x(startDate, endDate)
                .r("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .d(false) //是否显示为对话框样式
                .f(false)
                .b() // 必须调用 b() 生成 TimePickerView
            pvTime.x() // 必须调用 x() 显示选择器
        }

        binding.sivEndTime.setOnClickListener {
            if (selectedEndDate == null) {
                // Seeds from the lower bound rather than from the chosen start, so the end picker
                // first opens at its earliest value.
                selectedEndDate = startDate.clone() as Calendar
            }
            // 时间选择器
            val pvTime = b(
                this
            ) { date: Date?, v: View? ->
                if (selectedEndDate == null) {
                    selectedEndDate = Calendar.getInstance()
                }
                selectedEndDate!!.clear()
                selectedEndDate!!.setTime(date!!)
                val format = TimeUtil.dateToString(date!!,"HH:mm")
                serveTime!!.serveEndTime = format
                binding.sivEndTime.setValue(serveTime!!.serveEndTime)
            }
                .J(booleanArrayOf(false, false, false, true, true, false)) //分别对应年月日时分秒
                .j("取消")
                .A("确定")
                .I("")
                .k(21) //确定和取消文字大小
                .v(true) //是否循环滚动
                .e(true)
                .G(Color.BLACK) //确定取消按钮文字颜色
                .z(Color.parseColor("#108EE9"))
                .i(Color.parseColor("#999999"))
                .l(selectedEndDate)
                .x(startDate, endDate)
                .r("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .d(false) //是否显示为对话框样式
                .f(false)
                .b() // 必须调用 b() 生成 TimePickerView
            pvTime.x() // 必须调用 x() 显示选择器
        }

        // 提交服务时间
        binding.btnConfirm.setOnClickListener {
            // Both times must be non-empty, so an empty ServeTime from initView stops here with a
            // prompt.
            if(serveTime==null || serveTime!!.serveStartTime.isNullOrEmpty()|| serveTime!!.serveEndTime.isNullOrEmpty()){
                ToastUtils.showToast("请设置服务时间")
                return@setOnClickListener
            }
            val serveStartHourValue = serveTime!!.serveStartTime.split(":")[0].toInt()
            val serveStartMinuteValue = serveTime!!.serveStartTime.split(":")[1].toInt()
            val serveEndHourValue = serveTime!!.serveEndTime.split(":")[0].toInt()
            val serveEndMinuteValue = serveTime!!.serveEndTime.split(":")[1].toInt()
            // Hours are compared first, minutes only on a tie: start 09:30 with end 08:45 fails on
            // hours, with 09:15 fails on minutes, with 09:30 is rejected as equal, and with 10:00
            // passes.
            if (serveEndHourValue < serveStartHourValue) {
                ToastUtils.showToast("开始时间不能晚于结束时间")
                return@setOnClickListener
            } else if (serveEndHourValue == serveStartHourValue) {
                if (serveEndMinuteValue < serveStartMinuteValue) {
                    ToastUtils.showToast("开始时间不能晚于结束时间")
                    return@setOnClickListener
                } else if (serveEndMinuteValue == serveStartMinuteValue) {
                    ToastUtils.showToast("开始时间不能与结束时间相同")
                    return@setOnClickListener
                }
            }
            // Saves through the view model and observes the result for this activity's lifecycle;
            // the block given to doSuccessDataCanNull shows the toast and closes the screen, and
            // nothing else is done with the result here.
            serviceTimeViewModel.setServeTime(serveTime!!).observe(this, Observer {
                    it.doSuccessDataCanNull {
                            ToastUtils.showToast("设置成功")
                            finish()
                    }
            })
        }
    }

}
