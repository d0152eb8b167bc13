/*
 * Binds one shopping cart goods row to its layout and sends user actions back through the callback
 * attributes. bind() fills the views from goods and the mode flags, then sets listeners that write
 * buyCount and isChecked back into goods. The quantity field's watcher is kept in the view's tag
 * so a rebind can remove it before writing text. The plus and minus buttons only rewrite the
 * field, so their changes also pass through that watcher. A long press opens an overlay with
 * delete and move-to-favorites buttons, and each of these asks for confirmation in a dialog.
 */
package com.calridex.weihelite.netshop.shoppingcart

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemShopcart4GoodsLayoutBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.microkernel.model.api.shop.CartListOrderBean
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.netshop.productdetails.ProductDetailsActivity
import com.calridex.weihelite.netshop.utils.BigDecimalUtil
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog

@EpoxyModelClass(layout = R.layout.item_shopcart_4_goods_layout)
abstract class ShopCartGoodsModel : ViewBindingEpoxyModelWithHolder<ItemShopcart4GoodsLayoutBinding>() {


    // 1.实体类用到的属性
    @EpoxyAttribute
    lateinit var goods: CartListOrderBean

    // 2.约束刷新标记
    @EpoxyAttribute
    open var isLastGoods: Boolean = false // 是不是此商家下最后一个商品

    /**
     * The overlay menu is shown only when this is true and isManageMode is false.
     */
    @EpoxyAttribute
    open var isEditMode: Boolean = false //是否进入编辑模式

    /**
     * In manage mode the checkbox shows isManageChecked, and ticking it does not write
     * goods.isChecked.
     */
    @EpoxyAttribute
    open var isManageMode: Boolean = false //是否管理模式

    @EpoxyAttribute
    open var isManageChecked: Boolean = false //是否管理模式的checkbox选中

    // 3.一些回调放在这……
    @EpoxyAttribute
    lateinit var onCheckedChange: (isChecked: Boolean) -> Unit // 选中状态改变，直接回调业务中心

    /**
     * This runs on every text change, whether typed or made by the plus and minus buttons, after
     * buyCount has been updated from any numeric text.
     */
    @EpoxyAttribute
    lateinit var onEditTextChanged: (String) -> Unit //数量输入框有变化的回调（包括通过加减输入框变化）.但是内容有没做合法性校验和修正

    /**
     * This is called with false before each plus or minus change to the field.
     */
    @EpoxyAttribute
    lateinit var setIsRefresh: (Boolean) -> Unit

    /**
     * The favorites dialog passes true and the delete dialog passes false, each only after its
     * confirm button is tapped.
     */
    @EpoxyAttribute
    lateinit var onGoodDelete: (Boolean) -> Unit //商品需要删除的回调

    /**
     * A long press on the row passes true; tapping the dark background while the menu is visible
     * passes false.
     */
    @EpoxyAttribute
    lateinit var onEditModeChange: (Boolean) -> Unit


    //按步长加减输入框中的数量，下限为一个步长，上限为masSize
    private fun minusAndPlus(orderBean: CartListOrderBean, editText: EditText, minplus: String, masSize: Int) {
        // An empty field counts as 0; the minus branch clamps to one step and the
        // plus branch never goes past masSize. With step 5 and masSize 12, "10" plus stays 10
        // because 15 would pass the cap, and "5" minus goes to 0, which is below one step, so it
        // becomes 5.
        var input1 = editText.text.toString().toIntOrNull() ?: 0
        if (minplus == "-") {
            input1 -= orderBean.stepNumber
            if (input1 < orderBean.stepNumber) {
                input1 = orderBean.stepNumber
            }
        } else if (minplus == "+") {
            // Plus does nothing once the value has reached masSize. Any minplus other than "-" or
            // "+" leaves the number unchanged, but the field is still rewritten.
            if (input1 < masSize) {
                input1 += orderBean.stepNumber
                if (input1 > masSize) {
                    input1 -= orderBean.stepNumber
                }
            }
        }
        // Writing the text fires the watcher from setupEditText, which updates buyCount and
        // reports the new text through onEditTextChanged.
        editText.setText(input1.toString())
    }

    private fun setupEditText(binding: ItemShopcart4GoodsLayoutBinding) {

        //重置模式，防止edittext在重复绘制时，再次触发监听内的代码
        val newText = goods.buyCount.toString()
        // The tag holds the watcher from the previous bind of this view, if there was one.
        val tag = binding.etSkuQuantityInput.tag
        if (tag is TextWatcher) {
            binding.etSkuQuantityInput.removeTextChangedListener(tag)
        }
        // The old watcher is already removed and the new one is added only after this line, so
        // showing buyCount never fires onEditTextChanged.
        binding.etSkuQuantityInput.setText(newText)

        val textWatcher: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Empty or non-numeric text leaves buyCount as it was, but the raw text is still
                // passed to onEditTextChanged.
                s.toString().toIntOrNull()?.let { texts ->
                    goods.buyCount = texts
                }

                onEditTextChanged(s.toString())
            }
        }
        binding.etSkuQuantityInput.addTextChangedListener(textWatcher)
        // The watcher is stored so that the next bind can find it and remove it.
        binding.etSkuQuantityInput.tag = textWatcher
    }

    private fun switchToEditMenu(binding: ItemShopcart4GoodsLayoutBinding) {
        binding.viewBlackBackground.visibility = View.VISIBLE
        binding.ivCartMenuDel.visibility = View.VISIBLE
        binding.ivCartMenuToFav.visibility = View.VISIBLE
    }

    private fun switchToNormalMode(binding: ItemShopcart4GoodsLayoutBinding) {
        binding.viewBlackBackground.visibility = View.GONE
        binding.ivCartMenuDel.visibility = View.GONE
        binding.ivCartMenuToFav.visibility = View.GONE
    }


    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemShopcart4GoodsLayoutBinding).run {

            //一行显示两个时的样式控制
            val params = root.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // A full-span item takes every column of the staggered grid, so each goods row fills
            // the whole width.
            params.isFullSpan = true

            //编辑模式下，一个特殊的popmenu
            if (isEditMode && !isManageMode) {
                // The overlay's visibility depends only on the mode flags, so a rebind resets any
                // menu that was opened or closed locally.
                switchToEditMenu(this)
            } else {
                switchToNormalMode(this)
            }

            //初始化商品数据
            ImageLoadManager.loadImage(ivGoodsImage, goods.imgUrl)
            tvGoodsName.text = goods.title
            tvSku.text = goods.skuIDesc
            tvGoodsPrice.text = "¥ " + BigDecimalUtil.bigDecimaformatDouble(goods.price)

            setupEditText(this)

            //初始化选中状态
            //有管理状态和普通模式的区分
            // 1.普通模式时，isChecked取业务中心模型
            // 2.管理模式时，checkbox的值使用isManageChecked
            cbItem.setOnCheckedChangeListener(null)
            // The listener was cleared just before, so setting the state here does not call
            // onCheckedChange.
            if (isManageMode) {
                //管理模式
                cbItem.isChecked = isManageChecked
            } else {
                //非管理模式
                cbItem.isChecked = goods.isChecked
            }


            // The bottom view is shown only for the last goods of its shop.
            if (isLastGoods) {
                viewBottom.visibility = View.VISIBLE
            } else {
                viewBottom.visibility = View.GONE
            }

            //点击select
            cbItem.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isManageMode) {
                    // The callback still runs in manage mode; only the write into goods is skipped
                    // there.
                    goods.isChecked = isChecked
                }
                onCheckedChange(isChecked)
            }


            //购物车的点击加减号
            btnSkuQuantityMinus.setOnClickListener {
                //view当作按钮暂时没事情可做，只需要处理内部对象的变化

                setIsRefresh(false)
                // Stock is used as the upper limit, and the step and floor come from the goods'
                // stepNumber.
                minusAndPlus(goods, etSkuQuantityInput, "-", goods.stock)
            }

            btnSkuQuantityPlus.setOnClickListener {
                //view当作按钮暂时没事情可做，只需要处理内部对象的变化

                setIsRefresh(false)
                minusAndPlus(goods, etSkuQuantityInput, "+", goods.stock)
            }

            clGoods.setOnLongClickListener {
                onEditModeChange(true)

                // Returning true consumes the long press, so the debounced click that opens
                // product details does not also fire.
                true
            }

            // 这个普通点击
            clGoods.clickWithDebounce {
                ProductDetailsActivity.gotoProductDetailsActivity(root.context, goods.productId)
            }

            ivCartMenuToFav.clickWithDebounce {
                val dialog = CommonVer3Dialog.Builder().run {
                    setButtonText(R.string.seal_group_manager_confirm, R.string.common_cancel)
                    setContentMessage("是否将该商品移入收藏？")
                    setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(v: View, bundle: Bundle) {
                            // True marks this deletion as a move to favorites rather than a plain
                            // delete.
                            onGoodDelete(true)
                        }

                        override fun onNegativeClick(v: View, bundle: Bundle) {
                        }
                    })
                    build()
                }
                // The row's context must be an AppCompatActivity, because the cast is unchecked
                // and the dialog needs its fragment manager.
                dialog.show((root.context as AppCompatActivity).supportFragmentManager, "CommonVer3Dialog")
            }

            ivCartMenuDel.clickWithDebounce {
                val dialog = CommonVer3Dialog.Builder().run {
                    setButtonText(R.string.seal_group_manager_confirm, R.string.common_cancel)
                    setContentMessage("是否删除该商品？")
                    setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                        override fun onPositiveClick(v: View, bundle: Bundle) {
                            // The delete dialog passes false, which the owner can use to tell it
                            // apart from the favorites case.
                            onGoodDelete(false)
                        }

                        override fun onNegativeClick(v: View, bundle: Bundle) {
                        }
                    })
                    build()
                }
                dialog.show((root.context as AppCompatActivity).supportFragmentManager, "CommonVer3Dialog")
            }

            viewBlackBackground.setOnClickListener {
                // Tapping the background closes the menu only while it is visible; ivCartMenuDel
                // shows and hides together with the background and the favorites button.
                if (ivCartMenuDel.visibility == View.VISIBLE) {
                    onEditModeChange(false)
                    // The menu is hidden here directly, without waiting for the owner to rebind
                    // the row.
                    switchToNormalMode(this)
                }

            }
        }
    }
}
