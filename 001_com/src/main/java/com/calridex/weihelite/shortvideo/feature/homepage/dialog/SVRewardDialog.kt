/*
 * Shows a reward dialog where the user either accepts a random amount drawn between the reward's
 * minimum and maximum or types an amount, then passes the confirmed amount to a listener and
 * closes. onCreateView fills in the first random amount and routes every click to onClick. The
 * mode toggle swaps views through showInputMode and showRandomMode, which also keep isRandomMode
 * in step with what is visible. The listener has to be set through setOnSvRewardClickListener
 * before confirming; if it is not, confirming just closes the dialog.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.DialogSvRewardBinding
import com.calridex.weihelite.kt.ext.getPrice
import com.calridex.weihelite.kt.ext.getPrice2DecimalPlaces
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.microkernel.widget.common.EditInputMoneyFilter
import com.calridex.weihelite.shortvideo.model.api.reward.RewardInfo
import com.calridex.weihelite.utils.ToastUtils
import java.math.BigDecimal
import java.util.Random

class SVRewardDialog(private val rewardInfo: RewardInfo, private val portraitUri: String) :
    DialogFragment(), View.OnClickListener {

    /** The form the framework uses to restore a shown dialog; that one closes, as its reward and listener are gone. */
    constructor() : this(RewardInfo(), "")

    /**
     * Receives the confirmed amount and whether it came from the random draw or from typed input.
     */
    interface OnSVRewardClickListener {
        fun onRewardClick(rewardMoney: BigDecimal, isRandom: Boolean)
    }

    private lateinit var binding: DialogSvRewardBinding

    private var onSvRewardClickListener: OnSVRewardClickListener? = null
    /**
     * Starts true because onCreateView fills in the random amount and the random-mode tip, which
     * match showRandomMode's texts.
     */
    private var isRandomMode = true

    /* 最大金额 */
    private val dMax: Double = rewardInfo.maxMoney.toDouble()

    /* 最小金额 */
    private val dMin: Double = rewardInfo.minMoney.toDouble()

    /* 当前随机金额 */
    private var currentRandomMoney: BigDecimal = rewardInfo.randomMoney

    /**
     * Input mode caps the tip at upperMoney, while random mode quotes maxMoney; the toggle label
     * always names the mode a tap switches to.
     */
    private fun showInputMode() {
        binding.tvMoneyUnit.visibility = View.VISIBLE
        binding.etReward.visibility = View.VISIBLE
        binding.divider.visibility = View.VISIBLE
        binding.tvRewardMoney.visibility = View.GONE
        binding.tvRewardRefresh.visibility = View.GONE
        binding.tvRewardInputType.text = "随机金额"
        binding.tvRewardTips.text = "打赏最高不超过${getPrice(rewardInfo.upperMoney)}元"
        isRandomMode = false
    }

    private fun showRandomMode() {
        binding.tvMoneyUnit.visibility = View.GONE
        binding.etReward.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.tvRewardMoney.visibility = View.VISIBLE
        binding.tvRewardRefresh.visibility = View.VISIBLE
        binding.tvRewardInputType.text = "输入金额"
        binding.tvRewardTips.text = "打赏最高不超过${getPrice(rewardInfo.maxMoney)}元"
        isRandomMode = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_reward_input_type -> {
                if (isRandomMode) {
                    showInputMode()
                } else {
                    showRandomMode()
                }
            }
            R.id.tv_reward_refresh -> {
                // Draws a fresh amount in [dMin, dMax); the refresh view is only visible in random
                // mode.
                currentRandomMoney = getRandom(dMin, dMax)
                binding.tvRewardMoney.text = "¥${getPrice(currentRandomMoney)}"
            }
            R.id.btn_reward -> {
                val money = binding.etReward.text.toString()
                // An empty field is only rejected in input mode, since random mode never reads the
                // typed text.
                if (money.isEmpty() && !isRandomMode) {
                    ToastUtils.showToast("请输入金额")
                    return
                }
                try {
                    // In input mode, text that does not parse, such as a lone ".", makes
                    // BigDecimal throw NumberFormatException, which the catch below turns into an
                    // error toast.
                    val bdMoney = if (isRandomMode) currentRandomMoney else BigDecimal(money)
                    // 输入金额大于上限
                    if (!isRandomMode && bdMoney.compareTo(rewardInfo.upperMoney) == 1) {
                        ToastUtils.showToast("打赏最高不超过${getPrice(rewardInfo.upperMoney)}元")
                        return
                    }
                    // 输入金额小于下限
                    if (!isRandomMode && bdMoney.compareTo(rewardInfo.minMoney) == -1) {
                        ToastUtils.showToast("打赏最低不小于${getPrice(rewardInfo.minMoney)}元")
                        return
                    }
                    onSvRewardClickListener?.onRewardClick(bdMoney, isRandomMode)
                    dismiss()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    ToastUtils.showToast(getString(R.string.money_input_error))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is built through the no-argument constructor, so it closes right
        // away instead of showing an empty reward.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSvRewardBinding.inflate(inflater, container, false)
        binding.tvRewardMoney.text = "¥${getPrice(currentRandomMoney)}"
        binding.tvRewardTips.text = "打赏最高不超过${getPrice(rewardInfo.maxMoney)}元"
        portraitUri.let {
            ImageLoadManager.loadImage(
                binding.ivPortrait,
                it
            )
        }
        // Assigning the array replaces any input filters the layout declared on the field.
        binding.etReward.filters = arrayOf(
            EditInputMoneyFilter(
                2,
                4,
                7
            )
        )
        binding.ivClose.setOnClickListener(this)
        binding.tvRewardInputType.setOnClickListener(this)
        binding.tvRewardRefresh.setOnClickListener(this)
        binding.btnReward.setOnClickListener(this)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Clears the window's default background so only the layout's own drawing shows; dialog is
        // only read here, once the dialog is starting.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnSvRewardClickListener(onSvRewardClickListener: OnSVRewardClickListener) {
        this.onSvRewardClickListener = onSvRewardClickListener
    }

    companion object {
        /**
         * 生成一个最大值与最小值之间的随机值
         * @param min   最小值
         * @param max   最大值
         * @return  一个最大值与最小值之间的随机值
         */
        fun getRandom(min: Double, max: Double): BigDecimal {
            // nextDouble lies in [0, 1), so the result is at least min and below max; for example,
            // min 1, max 10 and a draw of 0.5 give 5.5. BigDecimal(num) keeps the double's full
            // binary expansion, so the value is passed through getPrice2DecimalPlaces and parsed
            // back into a BigDecimal.
            val num = min + Random().nextDouble() * (max - min)
            return BigDecimal(
                getPrice2DecimalPlaces(
                    BigDecimal(num)
                )
            )
        }
    }
}
