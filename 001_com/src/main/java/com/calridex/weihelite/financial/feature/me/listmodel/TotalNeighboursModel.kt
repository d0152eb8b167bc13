/*
 * An Epoxy row that shows how many people the user invited. bind passes the count attribute to
 * setMyNeighboursNumber, which builds the labelled text and colours only the digits with the theme
 * colour.
 */
package com.calridex.weihelite.financial.feature.me.listmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemTotalNeighboursBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_total_neighbours)
abstract class TotalNeighboursModel : ViewBindingEpoxyModelWithHolder<ItemTotalNeighboursBinding>() {

    /**
     * Defaults to 0, so a model whose count is never set renders as zero.
     */
    @EpoxyAttribute
    var count = 0

    /**
     * 我邀请的
     */
    private fun setMyNeighboursNumber(textView: TextView, count: Int) {
        // For example, count 12 gives 我邀请的：12人. The prefix is four characters plus a full-width
        // colon, so the digits sit at indices 5 and 6.
        val str = "${"我邀请的："}$count${"人"}"
        // The span end is 5 plus the number of digits and is exclusive, so it stops before the
        // trailing 人. With count 12 the range is 5 to 7. The coloured text is then copied into
        // this initially empty builder.
        val firstSpannableStringBuilder = SpannableStringBuilder()
        val secondSpannableStringBuilder = SpannableStringBuilder(str)
        // The count starts right after the 5-character prefix
        secondSpannableStringBuilder.setSpan(
            ForegroundColorSpan(textView.context.resources.getColor(R.color.main_theme_color)),
            5,
            count.toString().length + 5,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        firstSpannableStringBuilder.append(secondSpannableStringBuilder)
        textView.text = firstSpannableStringBuilder
    }

    /**
     * count is read each time the row binds, so the text always matches the current attribute
     * value.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val tvMyNeighboursNumber = (holder.viewBinding as ItemTotalNeighboursBinding).tvMyNeighboursNumber
        setMyNeighboursNumber(tvMyNeighboursNumber, count)
    }
}
