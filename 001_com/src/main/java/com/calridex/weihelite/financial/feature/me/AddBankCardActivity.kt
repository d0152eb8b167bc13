/*
 * Screen for adding a bank card: owner name, bank type, branch and card number. The list of banks
 * is fetched on demand the first time the bank row is tapped. It is kept in bankList, with a
 * matching list of names in bankStringList, so the picker's chosen index maps back to a Bank.
 * Choosing a bank sets selectBankId and the shown name. On commit the fields are checked in order
 * before BankCardViewModel.addBankCard is called. A successful add returns RESULT_OK and closes
 * the screen.
 */
package com.calridex.weihelite.financial.feature.me

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.calridex.weihelite.databinding.ActivityAddBankCardBinding
import com.calridex.weihelite.financial.feature.me.viewmodel.BankCardViewModel
import com.calridex.weihelite.financial.model.api.bank.Bank
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.hideInput
import com.calridex.weihelite.kt.ext.showShakeAnimation
import com.calridex.weihelite.utils.ToastUtils

class AddBankCardActivity : BaseSettingToolbarActivity<ActivityAddBankCardBinding>() {

    /**
     * Null until the first successful fetch; afterwards it is reused for later picks.
     */
    private var bankList: List<Bank>? = null

    /**
     * Set only by the picker callback; commit is refused while this is null or empty.
     */
    private var selectBankId: String? = null

    private val bankCardViewModel: BankCardViewModel by viewModels()

    /**
     * Holds names in the same order as bankList, so an index means the same bank in both lists.
     */
    private val bankStringList = mutableListOf<String>()


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("添加银行卡")
        showDivider()
    }

    override fun initViewModel() {
        super.initViewModel()

        // The add result carries no data, so the data-can-be-null success handler is used.
        bankCardViewModel.getAddBankCardResult().observe(this) { resource ->
            doSuccessDataCanNull(resource) {
                // Tells the caller that a card was added before the screen closes.
                setResult(RESULT_OK)
                finish()
            }
        }

        binding.llSelectBank.setOnClickListener {
            // Fetches only when no list is cached yet; an empty list from the server causes a
            // fetch on every tap.
            if (bankList.isNullOrEmpty()) {
                bankCardViewModel.getBankList().observe(this) { resource ->
                    doSuccess(resource) {
                        bankList = it
                        // Must run before the picker opens, because the picker shows
                        // bankStringList.
                        initBankStringList()
                        openBankPickView()
                    }
                }
            } else {
                openBankPickView()
            }
        }

        binding.btnCommit.setOnClickListener {
            val bankCardOwnerName: String = binding.cetBankCardOwnerName.text.toString().trim()
            val depositBankName: String = binding.cetBankCardDeposit.text.toString().trim()
            val bankCardNumber: String = binding.cetBankCardNumber.text.toString().trim()


            // Checks run in on-screen order. The first empty field shows a toast, shakes that
            // field and aborts the click.
            if (bankCardOwnerName.isEmpty()) {
                ToastUtils.showToast("持卡人姓名不能为空")
                binding.cetBankCardOwnerName.setShakeAnimation()
                return@setOnClickListener
            }
            if (selectBankId.isNullOrEmpty()) {
                ToastUtils.showToast("请选择银行类型")
                binding.llSelectBank.showShakeAnimation()
                return@setOnClickListener
            }
            if (depositBankName.isEmpty()) {
                ToastUtils.showToast("银行卡支行不能为空")
                binding.cetBankCardDeposit.setShakeAnimation()
                return@setOnClickListener
            }
            if (bankCardNumber.isEmpty()) {
                ToastUtils.showToast("银行卡号不能为空")
                binding.cetBankCardNumber.setShakeAnimation()
                return@setOnClickListener
            }

            // Not null here, because the check above returned early when the id was null or empty.
            bankCardViewModel.addBankCard(selectBankId!!, bankCardNumber, depositBankName, bankCardOwnerName)

        }


    }


    private fun initBankStringList() {
        // Clearing first keeps a repeated fetch from adding each name twice.
        bankStringList.clear()
        for (bank in bankList!!) {
            bankStringList.add(bank.bankName)
        }
    }

    private fun openBankPickView() {
        // Hides the soft keyboard before the picker appears.
        hideInput(this)
        // 条件选择器
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            selectBankId = bankList!![options1].bankId
            // options1 is the row index. For example, picking the third row gives options1 = 2,
            // which reads bankList[2] because both lists share one order.
            binding.tvBankName.text = bankList!![options1].bankName
        }
            .setTitleText("银行选择")
            .setContentTextSize(20)
            .setTitleColor(Color.BLACK) // 设置标题栏文字颜色
            .setTextColorCenter(Color.BLACK)
            .setDecorView(window.decorView.findViewById(android.R.id.content))
            .build()
        // Only names are shown; the id is looked up again by index in the callback.
        pvOptions.setPicker(bankStringList)
        pvOptions.show()
    }

}
