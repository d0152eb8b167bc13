package com.calridex.weihelite

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.calridex.weihelite.ui.activity.MainActivity
import com.calridex.weihelite.ui.activity.sms.InputSMSCodeActivity
import com.calridex.weihelite.ui.activity.sms.RetrievePwdActivity
import com.calridex.weihelite.ui.widget.yboxsverify.VerifyCodeView
import android.widget.TextView
import com.calridex.weihelite.ui.dialog.CommonDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.standin.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Drives the app as a user does: types, taps, waits for the API stand-in's answers and follows the screens it opens. */
object Ui {
    val api: ApiStandIn get() = ApiStandIn.start()
    /** Screens each activity started that the test has not followed yet, oldest first. */
    private val startedBy = java.util.WeakHashMap<Activity, MutableList<Intent>>()

    /**
     * A fresh install: the app's key-value store holds nothing from an earlier test, and the view-model factory that
     * androidx keeps once per process (one Application on a device) is made again for this test's Application.
     */
    fun freshInstall() {
        api
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        SPManager.getInstance(RuntimeEnvironment.getApplication()).clearAll()
    }

    /** Lets the main looper and the app's network calls run until [done] holds or the time is up. */
    fun settle(millis: Int = 1500, done: () -> Boolean = { false }): Boolean {
        var waited = 0
        while (waited < millis) {
            if (done()) return true
            Thread.sleep(25)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            waited += 25
        }
        return done()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /** The launcher activity of the manifest, as the home screen starts it. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** The screen that [from] opened last, started as the system starts it. */
    fun <T : Activity> opened(from: Activity, cls: Class<T>): T =
        Robolectric.buildActivity(cls, started(from, cls)).setup().get()

    /** [activity] made anew as a turn of the screen makes it, its fragments restored from its saved state. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> turn(activity: T): T {
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
        return (controller.get(shadowOf(activity)) as ActivityController<T>).recreate().get()
    }

    /** The intent by which [from] started [cls] (the screen itself is not built). */
    fun started(from: Activity, cls: Class<*>): Intent {
        val started = startedBy.getOrPut(from) { mutableListOf() }
        var intent: Intent? = null
        settle {
            while (true) started.add(0, shadowOf(from).nextStartedActivity ?: break)
            intent = started.firstOrNull { it.component?.className == cls.name }?.also { started.remove(it) }
            intent != null
        }
        assertNotNull("${from.javaClass.simpleName} did not open ${cls.simpleName}", intent)
        return intent!!
    }

    /** The captcha of the picture the stand-in made last, read as a user reads it. */
    fun captcha(): String {
        settle { api.lastLogged("CAPTCHA ") != null }
        return api.lastLogged("CAPTCHA ")!!.substringAfter(' ')
    }

    /** Solves the captcha dialog that [activity] shows. */
    fun solveCaptcha(activity: FragmentActivity, tag: String) {
        val before = api.lastLogged("CAPTCHA ")
        val view = dialog(activity, tag).requireView()
        settle { api.lastLogged("CAPTCHA ") != before }
        type(view.findViewById(R.id.etGraphicCode), captcha())
        tap(view.findViewById(R.id.dialogBtnPositive))
    }

    /** The SMS code the stand-in sent last for [purpose] to [phone]. */
    fun smsCode(purpose: String, phone: String): String {
        val prefix = "SMS $purpose $phone "
        settle(3000) { api.lastLogged(prefix) != null }
        return api.lastLogged(prefix)!!
    }

    /** Hands [child]'s result back to [parent], which started it for a result. */
    fun returnResult(child: Activity, parent: Activity) {
        val sc = shadowOf(child)
        shadowOf(parent).receiveResult(child.intent, sc.resultCode, sc.resultIntent)
        settle(300)
    }

    fun type(view: View?, text: String) {
        (view as EditText).setText(text)
        settle(200)
    }

    fun tap(view: View?) {
        assertNotNull(view)
        assertTrue("not enabled: $view", view!!.isEnabled)
        view.performClick()
        settle(200)
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** The first view under [view] that shows exactly [text]. */
    fun withText(view: View, text: String): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text) } }

    fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        settle { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** The text of the app's message dialog (CommonDialog) once it shows on [activity]. */
    fun dialogMessage(activity: FragmentActivity): String? {
        var shown: CommonDialog? = null
        settle { activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().firstOrNull()?.also { shown = it } != null }
        return shown?.requireView()?.findViewById<TextView>(R.id.dialog_tv_content)?.text?.toString()
    }

    fun toastSaid(text: String): Boolean = settle { ShadowToast.showedToast(text) }

    /** Launcher, terms accepted, guide paged through: the login screen. */
    fun toLogin(): Activity {
        val splash = launch() as FragmentActivity
        val terms = dialog(splash, "privacy")
        tap(terms.requireView().findViewById(R.id.common_tv_dialog_confirm))
        settle { splash.findViewById<View>(R.id.guideView).visibility == View.VISIBLE }
        val pager = splash.view<ViewPager2>(R.id.viewpager2)
        for (page in 1 until pager.adapter!!.itemCount) {
            pager.currentItem = page
            settle(200)
        }
        tap(splash.view(R.id.btn_next))
        return opened(splash, com.calridex.weihelite.ui.activity.LoginActivity::class.java)
    }

    /** Logs in on the login screen with phone and password: the main screen. */
    fun passwordLogin(login: Activity, phone: String, password: String): MainActivity {
        val agree = login.view<CheckBox>(R.id.cbAgree)
        if (!agree.isChecked) tap(agree)
        type(login.view(R.id.etPhone), phone)
        type(login.view(R.id.etPassword), password)
        tap(login.view(R.id.btn_login))
        return opened(login, MainActivity::class.java)
    }

    /** Logs in with phone and password and opens the "Me" tab of the main screen. */
    fun meTab(phone: String, password: String): MainActivity {
        val main = passwordLogin(toLogin(), phone, password)
        tap(main.view<ViewGroup>(R.id.main_tabs).getChildAt(3))
        return main
    }

    /** Types [digits] on the keypad of the pay-password dialog that shows last. */
    fun payPassword(digits: String) {
        settle { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val pad = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.window!!.decorView
        for (d in digits) {
            val keys = ArrayList<View>()
            pad.findViewsWithText(keys, d.toString(), View.FIND_VIEWS_WITH_TEXT)
            keys.first { (it as TextView).text.toString() == d.toString() }.performClick()
        }
        settle(300)
    }

    /** Answers the picture picker that [activity] opened (directly or through a fragment) with one new PNG. */
    fun pickPicture(activity: Activity, color: Int = android.graphics.Color.BLUE) {
        var request: Intent? = null
        settle { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_GET_CONTENT }?.also { request = it } != null }
        assertNotNull("no picture picker opened", request)
        val file = java.io.File(activity.cacheDir, "picked${System.nanoTime()}.png")
        val bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().setDataAndType(android.net.Uri.fromFile(file), "image/png"))
        settle(300)
    }

    /** From the phone screen of a pay-password reset (action 3): captcha, the SMS code to [phone], the new password twice. */
    fun setPayPasswordBySms(phoneScreen: Activity, phone: String, password: String) {
        tap(phoneScreen.view(R.id.btnConfirm))
        solveCaptcha(phoneScreen as FragmentActivity, "smsGraphicCodeDialog")
        val codeScreen = opened(phoneScreen, InputSMSCodeActivity::class.java)
        type(codeScreen.view<VerifyCodeView>(R.id.ybvInputSmsCode).editText, smsCode("103", phone))
        val newPwd = opened(codeScreen, RetrievePwdActivity::class.java)
        type(newPwd.view(R.id.etTradePwd), password)
        type(newPwd.view(R.id.etRepeatTradePwd), password)
        tap(newPwd.view(R.id.btnConfirm))
        assertTrue(toastSaid("修改支付密码成功"))
    }
}
