package com.calridex.weihelite.financial.model.api.wallet

import android.view.View
import androidx.annotation.DrawableRes

/** One entry of a service grid: icon, title and what a tap does. */
class WalletService(@DrawableRes val iconRes: Int, val title: String, val clickListener: View.OnClickListener)
