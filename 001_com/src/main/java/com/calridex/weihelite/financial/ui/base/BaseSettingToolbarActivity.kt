/*
 * Puts every subclass's content inside a shared toolbar layout. beforeBinding installs
 * activity_base_tool_bar through the superclass setContentView, caches the toolbar views and
 * applies the colours chosen by the open getters. The overridden setContentView methods then add
 * later content into the layout_container flipper instead of replacing the window content, so they
 * depend on beforeBinding having run first. The remaining methods let subclasses read, show, hide
 * and change the toolbar parts.
 */
package com.calridex.weihelite.financial.ui.base

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.R
import com.calridex.weihelite.utils.StatusBarUtils

abstract class BaseSettingToolbarActivity<T: ViewBinding> : BasePermissionActivity<T>() {

    /**
     * Each view field stays null until beforeBinding assigns it; the !! calls below throw if used
     * before that.
     */
    private var toolbar : Toolbar? = null
    private var imToolbarBack : ImageView ?= null
    private var tvToolbarTitle : TextView ?= null
    private var tvToolbarRightText : TextView ?= null
    private var ivToolbarRightImage : ImageView ?= null
    private var contentContainer : ViewFlipper? = null


    override fun beforeBinding() {
        // Calls super directly: this class's own overrides would try to add the layout to
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_base_tool_bar)

        imToolbarBack = findViewById(R.id.im_toolbar_back)
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title)
        tvToolbarRightText = findViewById(R.id.tv_toolbar_right_text)
        ivToolbarRightImage = findViewById(R.id.iv_toolbar_right_image)
        toolbar = findViewById(R.id.toolbar)
        contentContainer = findViewById(R.id.layout_container)

        // Default back action; setLeftImageOnClickListener replaces it.
        imToolbarBack!!.setOnClickListener {
            finish()
        }

        // The getters return colour resource ids, which are resolved to colour values here.
        toolbar!!.setBackgroundColor(resources.getColor(getToolbarBackgroundColor()))
        StatusBarUtils.setStatusBarColor(
            this,
            resources.getColor(getStatusBarColor()), isLightStatusBar()
        )
        // With a dark status bar style, the back icon becomes ic_back and the title turns white;
        // the light default keeps the layout's own icon and colour.
        if (!isLightStatusBar()) {
            imToolbarBack!!.setImageResource(R.drawable.ic_back)
            tvToolbarTitle!!.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Inflates with a null root, so the layout's own root params are dropped; the overload
        // below supplies new ones.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setContentView(view)
    }

    override fun setContentView(view: View?) {
        // Content fills the container in both directions.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1F
        )
        // Each call adds another child to the ViewFlipper, which displays only one child at a
        // time, rather than replacing earlier content.
        contentContainer!!.addView(view, params)

    }

    /**
     * Also passed to StatusBarUtils with the status bar colour.
     */
    protected open fun isLightStatusBar(): Boolean = true

    @ColorRes
    protected open fun getStatusBarColor(): Int = R.color.white

    @ColorRes
    protected open fun getToolbarBackgroundColor(): Int = R.color.white

    /**
     * 直接获取控件，避免使用findViewById去获取
     */
    fun getTitleText(): TextView? {
        return tvToolbarTitle
    }

    /**
     * Getting the view also makes it visible if it was GONE, so configuring it shows it;
     * hideRightText undoes this.
     */
    fun getRightText(): TextView? {
        if (tvToolbarRightText?.visibility == View.GONE) {
            tvToolbarRightText?.visibility = View.VISIBLE
        }
        return tvToolbarRightText
    }

    /**
     * Same reveal-on-access rule as getRightText; hideRightImage hides it again.
     */
    fun getRightImage(): ImageView? {
        if (ivToolbarRightImage?.visibility == View.GONE) {
           ivToolbarRightImage?.visibility = View.VISIBLE
        }
        return ivToolbarRightImage
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun getLeftImage(): ImageView? {
        return imToolbarBack
    }

    fun setLeftImageRes(@DrawableRes imageRes: Int) {
        imToolbarBack!!.setImageResource(imageRes)
    }

    /**
     * Replaces the default finish() action; passing null leaves the button with no click action.
     */
    fun setLeftImageOnClickListener(onClickListener: View.OnClickListener?) {
        imToolbarBack!!.setOnClickListener(onClickListener)
    }

    /**
     * Throws if called before beforeBinding has set up the toolbar.
     */
    fun setTitleText(title: String?) {
        tvToolbarTitle!!.text = title
    }

    fun setTitleText(@StringRes titleResId: Int) {
        tvToolbarTitle!!.setText(titleResId)
    }

    fun hideRightText() {
        tvToolbarRightText?.visibility = View.GONE
    }

    fun hideRightImage() {
        ivToolbarRightImage?.visibility = View.GONE
    }

    fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }

    /**
     * Looks the divider up on each call instead of caching it.
     */
    fun hideDivider() {
        findViewById<View>(R.id.toolbar_divider).visibility = View.GONE
    }

    fun showDivider() {
        findViewById<View>(R.id.toolbar_divider).visibility = View.VISIBLE
    }

    /**
     * Runs for the back button as well, since its default listener calls finish(); the keyboard is
     * hidden after super.finish().
     */
    override fun finish() {
        super.finish()
        hideInputKeyboard()
    }
}
