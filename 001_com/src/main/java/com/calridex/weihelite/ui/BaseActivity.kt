/*
 * Gives every screen a main-thread handler, app-scoped ViewModels, a loading dialog and toasts,
 * and closes screens after a logout. Logout is a timestamp in UserInfoViewModel.logoutEvent:
 * sendLogoutNotify sets it, and each observing screen created before that time finishes, the
 * task's root screen opening LoginActivity first. Delayed work goes through handler, whose
 * callbacks are all removed in onDestroy, so a late loading-dialog close never runs on a destroyed
 * screen.
 */
package com.calridex.weihelite.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calridex.weihelite.R
import com.calridex.weihelite.common.BaseApplication
import com.calridex.weihelite.ui.activity.LoginActivity
import com.calridex.weihelite.ui.dialog.LoadingDialog
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.UserInfoViewModel

/**
 * Base of the app's activities: app-wide ViewModels, a loading dialog, toasts and the reaction to
 * a logout (the screens open at that time close and login opens).
 */
open class BaseActivity : AppCompatActivity() {
    val handler = Handler(Looper.getMainLooper())
    private var factory: ViewModelProvider.Factory? = null
    private var loadingDialog: LoadingDialog? = null
    private var dialogCreateTime = 0L
    /**
     * Compared with the logout time: LiveData hands a new observer its last value, and a screen
     * created after that logout must not close itself on it.
     */
    private val createdAt = System.currentTimeMillis()

    /** Return false on screens that handle a logout themselves (splash, account switching). */
    open fun isObserveLogout(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isObserveLogout()) {
            UserInfoViewModel.logoutEvent.observe(this) { time ->
                if (time != null && time > createdAt) {
                    // Only the task's root screen opens login before finishing, so the task is not
                    // left empty; the other screens just finish.
                    if (isTaskRoot) startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    fun getAppFactory(activity: Activity): ViewModelProvider.Factory {
        // The factory from the first call is kept and reused, whatever activity later calls pass.
        return factory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application).also { factory = it }
    }

    /** ViewModels kept in the Application's store, shared by every screen. */
    fun getAppViewModelProvider(): ViewModelProvider =
        ViewModelProvider(application as BaseApplication, getAppFactory(this))

    /** The token is no longer valid: the account is signed out and login opens. */
    fun tokenError() {
        // This UserInfoViewModel is scoped to this activity, not to the Application's store.
        ViewModelProvider(this)[UserInfoViewModel::class.java].logout()
        // NEW_TASK with CLEAR_TASK ends every screen in the task, leaving login as the only one.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Shows a fragment over the screen's content: inside the toolbar screens' flipper
     * (R.id.layout_container) when there is one, else over the whole content.
     */
    @JvmOverloads
    fun addFragment(fragment: Fragment, addToBackStack: Boolean, allowStateLoss: Boolean = false) {
        val container: ViewGroup? = findViewById(R.id.layout_container)
        // Without layout_container the fragment goes into the window's content view, on top of
        // what is there.
        val transaction = supportFragmentManager.beginTransaction().add(container?.id ?: android.R.id.content, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        // commitAllowingStateLoss lets the add happen after the state is saved, but the add is
        // then lost if the screen is restored.
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
        if (container is ViewFlipper) {
            // commit is asynchronous; running it now puts the fragment's view into the flipper, so
            // the last child is the new fragment.
            supportFragmentManager.executePendingTransactions()
            container.displayedChild = container.childCount - 1
        }
    }

    /** Tells the open screens that the account signed out. */
    fun sendLogoutNotify() {
        // A new timestamp on each call, so every open screen sees a value later than its creation
        // time.
        UserInfoViewModel.logoutEvent.value = System.currentTimeMillis()
    }

    fun hideInputKeyboard() {
        // With no focused view there is no window token to hide from, so nothing is done.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showToast(msg: String?) = ToastUtils.showToast(msg)

    fun showToast(resId: Int) = ToastUtils.showToast(resId)

    fun showLoadingDialog(msgResId: Int) = showLoadingDialog(getString(msgResId))

    fun showLoadingDialog(msg: String?) {
        // Only one dialog at a time: a second call while one shows keeps the first and its
        // message. Showing after the state is saved would throw, so it is skipped.
        if (loadingDialog != null || isFinishing || supportFragmentManager.isStateSaved) return
        dialogCreateTime = System.currentTimeMillis()
        loadingDialog = LoadingDialog().also {
            it.setLoadingInformation(msg)
            it.show(supportFragmentManager, "loading_dialog")
        }
    }

    fun dismissLoadingDialog() = dismissLoadingDialog(null)

    /**
     * A dialog shown for less than 500 ms closes 300 ms later, so it does not flash. The runnable
     * runs once the dialog is gone, also when none was showing.
     */
    fun dismissLoadingDialog(runnable: Runnable?) {
        val dialog = loadingDialog
        // Cleared before closing, so a new dialog can be shown while this one waits for its
        // delayed close.
        loadingDialog = null
        if (dialog == null) {
            runnable?.run()
            return
        }
        val close = Runnable {
            dialog.dismissAllowingStateLoss()
            runnable?.run()
        }
        // Example: dismissed 200 ms after showing, it closes 300 ms later, at 500 ms; dismissed at
        // 800 ms it closes at once. The runnable waits for the delayed close as well.
        if (System.currentTimeMillis() - dialogCreateTime < 500) handler.postDelayed(close, 300) else close.run()
    }

    override fun onDestroy() {
        // Drops pending closes, so their runnables never run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
