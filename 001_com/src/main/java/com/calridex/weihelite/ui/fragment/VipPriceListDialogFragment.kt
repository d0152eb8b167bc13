/*
 * Shows a bottom sheet that lists VIP cards in a two-column grid, lets the user pick one and, once
 * the terms checkbox is ticked, opens a recharge confirmation dialog for that card. Card data
 * arrives from the activity-scoped VipViewModel into vipCardList, while checkVipId decides which
 * grid item is drawn as checked. Each change to either value calls requestModelBuild so the grid
 * is rebuilt. A successful vipPayResult closes the sheet. The terms title and link come from the
 * application-scoped AppViewModel, and updateTvTerms redraws the clickable terms line whenever
 * they change.
 */
package com.calridex.weihelite.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentVipPriceListBinding
import com.calridex.weihelite.financial.feature.financial.dialog.MicroCoinRechargeConfirmDialog
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.activies.VipCard
import com.calridex.weihelite.microkernel.ui.base.BaseBottomSheetDialogFragment
import com.calridex.weihelite.microkernel.utils.ViewUtil
import com.calridex.weihelite.ui.adapter.decoration.GridSpacingItemDecoration
import com.calridex.weihelite.ui.listmodel.VipCardModel_
import com.calridex.weihelite.utils.SpanUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.URLSpan
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.AppViewModel
import com.calridex.weihelite.viewmodel.VipViewModel

class VipPriceListDialogFragment() : BaseBottomSheetDialogFragment() {
    companion object {
        /**
         * Creates a new instance with an empty arguments bundle and shows it under a fixed tag.
         */
        fun show(activity: FragmentActivity) {
            VipPriceListDialogFragment().apply {
                arguments = Bundle()
            }.show(activity.supportFragmentManager, "VipPriceListDialogFragment")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_vip_price_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, or the style would not apply to
        // it.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyleOnlyBG)
    }


    private lateinit var binding: FragmentVipPriceListBinding
    private val vm: VipViewModel by activityViewModels()
    private val appVM: AppViewModel by applicationViewModels()
    private var vipCardList: List<VipCard> = arrayListOf()
    /**
     * -1 means no card is selected, and the buy button does nothing while it holds that value.
     */
    private var checkVipId: Int = -1
    /**
     * The title and link keep these defaults until termsUrlResult delivers a VIP agreement entry.
     */
    private var termsTitle: String = "会员服务协议"
    private var termsUrl: String = "https://api.company.example/site/agrt/nv/nv_userservice_agrt.html"

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        binding = FragmentVipPriceListBinding.bind(view)
        binding.ivClose.clickWithDebounce {
            dismissAllowingStateLoss()
        }
        // Buying needs a selected card and a ticked checkbox; if the box is unticked, a toast asks
        // the user to agree to the named terms first.
        binding.btnBuy.clickWithDebounce {
            if (checkVipId != -1) {
                if (binding.cbAgreeTerms.isChecked) {
                    if (checkVipId != -1) {
                        // Finds the selected card again by its id so the confirmation dialog gets
                        // the full card object.
                        val vipCard = vipCardList.find { it.vipCardID == checkVipId }
                        MicroCoinRechargeConfirmDialog().apply {
                            vipCard(vipCard!!)
                        }.show(
                            childFragmentManager,
                            "MicroCoinRechargeConfirmDialog"
                        )
                    }
                } else {
                    ToastUtils.showLiveToast(String.format("请先阅读并同意《%s》", termsTitle))
                }
            }
        }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                ViewUtil.dpToPxInt(requireContext(), 15),
                true
            )
        )
        // The grid is rebuilt from vipCardList on every requestModelBuild, and only the card whose
        // id equals checkVipId is drawn as checked. Tapping a card sets checkVipId and rebuilds,
        // so the check mark moves to the tapped card.
        binding.recyclerView.withModels {
            vipCardList.forEach { vipCard ->
                val model = VipCardModel_()
                model.id(vipCard.vipCardID)
                model.check(checkVipId == vipCard.vipCardID)
                model.vipModel(vipCard)
                model.clickListener(View.OnClickListener {
                    checkVipId = vipCard.vipCardID
                    binding.recyclerView.requestModelBuild()
                })
                add(model)
            }
        }
        vm.vipCardListResult.observe(this) { res ->
            res.doSuccess {
                vipCardList = it
                // Preselect the first card when nothing is chosen yet
                if (checkVipId == -1 && vipCardList.isNotEmpty()) {
                    checkVipId = vipCardList[0].vipCardID
                }
                binding.recyclerView.requestModelBuild()
            }
        }
        vm.vipPayResult.observe(this) { res ->
            res.doSuccessDataCanNull {
                dismissAllowingStateLoss()
            }
        }
        appVM.termsUrlResult.observe(this) { res ->
            res.doSuccess { list ->
                for (url in list) {
                    // The loop does not stop at the first match, so when several entries match,
                    // each one overwrites the title and link, and the last match is what stays.
                    if (url.isVipAgreement()) {
                        termsUrl = url.url
                        termsTitle = url.name
                        updateTvTerms()
                    }
                }
            }
        }
        appVM.getTermsUrl()
        // Draws the default terms text right away, so the line is not empty while getTermsUrl is
        // still loading.
        updateTvTerms()
        // When the sheet appears, it is forced fully open instead of stopping at its peek height.
        dialog!!.setOnShowListener {
            val bottomSheetDialog: BottomSheetDialog = it as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

        }
    }

    /**
     * Builds the fixed prefix plus the bracketed title, and makes that title a click span that
     * opens termsUrl. It reads binding, so it must not be called before onInitView assigns it.
     */
    fun updateTvTerms() {
        SpanUtils.with(binding.tvTerms)
            .append("开通VIP请阅读")
            .append(String.format("《%s》", termsTitle))
            .setClickSpan(URLSpan(termsUrl, termsTitle))
            .create()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this instance from the manager before showing it again. Any exception is
            // only printed, and in that case the sheet is not shown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
