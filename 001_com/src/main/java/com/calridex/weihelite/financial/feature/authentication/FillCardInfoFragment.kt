/*
 * Builds the card form in code and wraps it in a scroll view, filling each field from the front
 * and back scan results held by the activity-scoped AuthenticationViewModel. When the user
 * submits, the name and number are checked first. They are then written back into the shared view
 * model, and realNameAuth is called with every field, both images and both image URLs.
 */
package com.calridex.weihelite.financial.feature.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calridex.weihelite.financial.feature.authentication.viewmodel.AuthenticationViewModel
import com.calridex.weihelite.utils.ToastUtils

/**
 * Second step of a scanned (non ID-card) authentication: the card fields, filled from the scans
 * where they exist, are checked and then submitted with both pictures. The hosting activity shows
 * the result.
 */
class FillCardInfoFragment : Fragment() {
    /**
     * activityViewModels gives the same instance the host activity and earlier steps use, so the
     * scans, images and card type set there are readable here.
     */
    private val viewModel: AuthenticationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        // Adds the label and then its EditText to the form, in that order, so each label sits
        // above its input; a null value leaves the field empty.
        fun field(label: String, value: String?): EditText {
            form.addView(TextView(context).apply { text = label })
            return EditText(context).apply { setText(value) }.also { form.addView(it) }
        }
        // Read once when the view is created; a later change to the scan results does not refill
        // the fields.
        val front = viewModel.idCardInfoFront.value
        val back = viewModel.idCardInfoBack.value
        val etName = field("姓名", front?.name)
        val etSex = field("性别", front?.sex)
        val etBirthday = field("出生日期", front?.birthday)
        val etNumber = field("证件号码", front?.cardNumber)
        val etAddress = field("住址", front?.address)
        val etOrganization = field("签发机关", back?.organization)
        val etEffective = field("有效期起", back?.effectiveDate)
        val etExpiry = field("有效期止", back?.expiryDate)
        form.addView(Button(context).apply {
            text = "提交"
            setOnClickListener {
                val name = etName.text.toString().trim()
                val number = etNumber.text.toString().trim()
                // After trimming, the name needs at least two characters and the number only needs
                // to be non-empty: "李" is rejected, "李四" passes.
                if (name.length < 2 || number.isEmpty()) {
                    ToastUtils.showToast("请填写姓名和证件号码")
                    return@setOnClickListener
                }
                // Stored before the request starts, so other observers of the shared view model
                // see the typed values even if the request fails.
                viewModel.realName.value = name
                viewModel.idCardNum.value = number
                // The card type falls back to 2 when unset. The other fields are sent as typed,
                // even when empty, in the order realNameAuth expects.
                viewModel.realNameAuth(
                    (viewModel.cardType.value ?: 2).toString(), name,
                    etSex.text.toString().trim(), etBirthday.text.toString().trim(), number,
                    etEffective.text.toString().trim(), etExpiry.text.toString().trim(),
                    etAddress.text.toString().trim(), etOrganization.text.toString().trim(),
                    viewModel.imgFront.value, viewModel.imgBack.value,
                    viewModel.imgFrontUrl.value, viewModel.imgBackUrl.value
                )
            }
        })
        // A ScrollView holds a single child, which is why the fields live in one vertical
        // LinearLayout.
        return ScrollView(context).apply { addView(form) }
    }
}
