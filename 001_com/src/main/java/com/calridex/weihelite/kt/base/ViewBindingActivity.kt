/*
 * Gives activities a reflective view-binding setup and a fixed startup order. onCreate runs
 * beforeBinding, then initData, then inflates the ViewBinding named by the subclass's type
 * argument and sets it as content, then calls initView and initViewModel. Subclasses override
 * these hooks instead of onCreate. The showLoading and showResourceStatus helpers map a Resource's
 * status onto BaseActivity's loading dialog: LOADING shows it and any other status dismisses it.
 */
package com.calridex.weihelite.kt.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.R
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.utils.ToastUtils
import java.lang.reflect.ParameterizedType

/**
 * Base activity that inflates the view binding given as its type argument
 */
abstract class ViewBindingActivity<T : ViewBinding> : BaseActivity() {
    /**
     * Assigned only when onCreate resolves the binding type. If the superclass is not
     * parameterized, it stays unset and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeBinding()
        // finish() does not return from onCreate, so after a false result the binding, initView
        // and initViewModel below still run.
        if (!initData(savedInstanceState)) {
            finish()
        }
        // genericSuperclass is only the direct superclass, so T is read only when the concrete
        // activity extends ViewBindingActivity<SomeBinding> itself. If that argument is a type
        // variable, the Class cast below throws ClassCastException.
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val viewBindingClass = (type.actualTypeArguments[0]) as Class<*>
            // Generated binding classes declare a static inflate(LayoutInflater), hence the null
            // receiver in invoke.
            val inflate = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
            @Suppress("UNCHECKED_CAST")
            binding = inflate.invoke(null, layoutInflater) as T
            setContentView(binding.root)
        }
        initView(savedInstanceState)
        initViewModel()
    }

    /**
     * Override to run something before view get inflated.
     */
    protected open fun beforeBinding() = Unit

    /**
     * Override to do something else before we initView
     */
    protected open fun initData(savedInstanceState: Bundle?): Boolean = true

    /**
     * Override to set up everything that relates to views
     */
    protected open fun initView(savedInstanceState: Bundle?) {}

    /**
     * Override to set up ViewModel and perform observation et al
     */
    protected open fun initViewModel() {}

    /**
     * 不要使用，只实现用简单错误提示，很多时候需要提示还需要在其他的对话框中提示或者忽略错误
     */
    fun <Result> showResourceStatus(resource: Resource<Result>) {
        // Any non-LOADING status, success included, dismisses the dialog, so the error toast below
        // appears with no dialog on screen.
        if (resource.status == Status.LOADING) {
            showLoadingDialog(R.string.rc_fr_loading_file_message)
        } else {
            dismissLoadingDialog()
        }
        if (resource.isError) {
            // An error with a null or empty message is dropped silently.
            if (!resource.message.isNullOrEmpty()) {
                ToastUtils.showToast(resource.message)
            }
        }
    }

    fun <Result> showLoading(resource: Resource<Result>, msg: String) {
        when (resource.status) {
            Status.LOADING -> {
                showLoadingDialog(msg)
            }
            else -> {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Same mapping as the String overload, with the message given as a string resource id.
     */
    fun <Result> showLoading(resource: Resource<Result>, msgId: Int) {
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
     * Uses the fixed loading-file message for the LOADING case.
     */
    fun <Result> showLoading(resource: Resource<Result>) {
        when (resource.status) {
            Status.LOADING -> {
                showLoadingDialog(R.string.rc_fr_loading_file_message)
            }
            else -> {
                dismissLoadingDialog()
            }
        }
    }
}
