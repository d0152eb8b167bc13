/*
 * Gives fragments reflective view-binding inflation and a self-managed loading dialog.
 * onCreateView inflates the ViewBinding named by the subclass's type argument. onViewCreated then
 * calls initView and initViewModel, and onDestroyView clears the binding, so binding is usable
 * only between those callbacks. showLoadingDialog and dismissLoadingDialog share the dialog, its
 * creation time and a handler. A dismissal soon after showing is deferred so the dialog does not
 * flash. The showLoading overloads route a Resource status to one of these two calls.
 */
package com.calridex.weihelite.kt.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.R
import com.calridex.weihelite.common.BaseApplication
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.ui.dialog.LoadingDialog
import java.lang.reflect.ParameterizedType

/**
 * Usage
 * 1. inherit
 * 2. override initView to set up your views
 * 3. override initViewModel to set up your viewmodel
 */

abstract class ViewBindingFragment<T : ViewBinding> : Fragment()  {
    private var _binding: T? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: T get() = _binding!!
    open var position: Int = 0

    /**
     * dialog相关
     */
    private var dialog: LoadingDialog? = null
    /**
     * Milliseconds at the last show; dismissLoadingDialog compares against it to choose a delayed
     * or immediate dismissal.
     */
    private var dialogCreateTime: Long = 0
    /**
     * The no-argument Handler takes the looper of the thread that constructs the fragment, and
     * delayed dismissals run there.
     */
    private val handler = Handler()
    /**
     * Filled on the first getAppFactory call and reused afterwards.
     */
    private var factory: ViewModelProvider.Factory? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The activity base class checks the type first, but this cast is unconditional. A
        // subclass whose direct superclass is not parameterized throws ClassCastException here.
        val type = javaClass.genericSuperclass as  ParameterizedType
        val viewBindingClass = (type.actualTypeArguments[0]) as Class<*>
        // Looks up the three-argument inflate of generated bindings. The false attach flag leaves
        // adding the root to the fragment machinery.
        val inflate = viewBindingClass.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        @Suppress("UNCHECKED_CAST")
        _binding = inflate.invoke(null, layoutInflater, container, false)  as T
        return binding.root
    }

    /**
     * Throws IllegalStateException when the activity has no Application yet.
     */
    protected open fun checkApplication(activity: Activity): Application {
        return activity.application
            ?: throw IllegalStateException(
                "Your activity/fragment is not yet attached to "
                        + "Application. You can't request ViewModel before onCreate call."
            )
    }

    protected open fun getAppFactory(activity: Activity): ViewModelProvider.Factory {
        val application =
            checkApplication(activity)
        // Only the first call builds the factory. Later calls reuse it even when given a different
        // activity.
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        }
        return factory!!
    }

    protected open fun getAppViewModelProvider(): ViewModelProvider? {
        // BaseApplication serves as the ViewModelStoreOwner, so view models from this provider
        // live in the application's store rather than the fragment's or activity's. A context of
        // another type throws ClassCastException.
        val application = requireActivity().applicationContext as BaseApplication
        val activity = requireActivity()
        val factory = getAppFactory(activity)
        return ViewModelProvider(application, factory)
    }

    override fun onDestroyView() {
        // Cleared before super so the binding, which holds the view tree, is not kept past the
        // view's lifetime.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initViewModel()
    }

    /**
     * Override to set up views once [onCreateView] has returned
     */
    protected open fun initView(view: View, savedInstanceState: Bundle?) {}

    /**
     * Override to set up ViewModel and perform observation et al
     */
    protected open fun initViewModel() {}


    protected open fun <Result> showLoading(resource: Resource<Result>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoadingDialog(R.string.rc_fr_loading_file_message)
            }
            else -> {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Description : show loading dialog
     * loading dialog will be shown if it is not already showing or created
     */
    open fun showLoadingDialog(msg: String?) {
        // parentFragmentManager and show throw IllegalStateException when the fragment is detached
        // or state is saved. That exception is printed and the dialog is not shown.
        try {
            val fm = parentFragmentManager
            // Skips showing when a dialog exists and its inner Dialog is not yet created (show
            // still pending) or is already showing. Repeated LOADING statuses therefore do not
            // stack dialogs.
            if (dialog != null && (dialog!!.dialog == null || dialog!!.dialog!!.isShowing)) {
                return
            }
            // Taken before show so the dismissal delay is measured from this request.
            dialogCreateTime = System.currentTimeMillis()
            dialog = LoadingDialog()
            dialog!!.setLoadingInformation(msg)
            dialog!!.show(fm, "loading_dialog")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Description : dismiss the loading dialog
     */

    open fun dismissLoadingDialog() {
        dismissLoadingDialog(null)
    }

    /**
     * Description : dismiss the loading dialog
     * If it was shown less than 500 ms ago,
     * the dialog will be dismissed with a delay
     */

    open fun dismissLoadingDialog(runnable: Runnable?) {
        // When no dialog is showing or pending, this returns at once and the runnable is never run.
        if (dialog == null || dialog!!.dialog?.isShowing == false) {
            return
        }
        val current = System.currentTimeMillis()
        // Example: a dismiss 200 ms after show gives 200 < 500, so dismissal is posted 300 ms
        // later, about 500 ms after show. At 700 ms it dismisses at once. The runnable runs before
        // dismissal in the delayed path and after it in the immediate one.
        if (current - dialogCreateTime < 500) {
            // delay
            handler.postDelayed({
                runnable?.run()
                // Re-checked because another dismissal may have cleared dialog during the delay.
                // dismissAllowingStateLoss lets the delayed call run after state is saved.
                if (dialog != null) {
                    dialog!!.dismissAllowingStateLoss()
                    dialog = null
                }
            }, 300)
        } else {
            dialog!!.dismiss()
            dialog = null
            runnable?.run()
        }
    }

    open fun <Result> showLoading(resource: Resource<Result>, msg: String) {
        when (resource.status) {
            Status.LOADING -> {
                showLoadingDialog(msg)
            }
            else -> {
                dismissLoadingDialog()
            }
        }
    }
    protected open fun <Result> showLoading(resource: Resource<Result>, msgId: Int) {
        when (resource.status) {
            Status.LOADING -> {
                showLoadingDialog(msgId)
            }
            else -> {
                dismissLoadingDialog()
            }
        }
    }


    /**
     * getString needs the fragment attached to a context, otherwise it throws
     * IllegalStateException.
     */
    open fun showLoadingDialog(msgResId: Int) {
        showLoadingDialog(getString(msgResId))
    }
}
