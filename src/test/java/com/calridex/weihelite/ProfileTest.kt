/*
 * Checks that edits made on the account info screen reach the account held by api and show again
 * when the screen reopens. The test signs in and builds the screen from the intent the Me tab
 * started, so it can pause and resume it. The nickname is then edited on its own screen, the
 * gender in a bottom sheet, the area through three successive list dialogs, and the avatar through
 * a permission request and a gallery pick. The commit button saves the rest, and the account's
 * fields are compared after it.
 */
package com.calridex.weihelite

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.calridex.weihelite.Ui.api
import com.calridex.weihelite.Ui.opened
import com.calridex.weihelite.Ui.settle
import com.calridex.weihelite.Ui.tap
import com.calridex.weihelite.Ui.type
import com.calridex.weihelite.Ui.view
import com.calridex.weihelite.financial.feature.me.MyAccountInfoActivity
import com.calridex.weihelite.financial.ui.dialog.ChangeGenderBottomDialog
import com.calridex.weihelite.standin.ApiStandIn
import com.calridex.weihelite.ui.activity.EditNickNameActivity
import com.calridex.weihelite.ui.view.SettingItemView
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import javax.imageio.ImageIO

/** "My account info", opened from the "Me" tab: avatar, nickname, gender, area and signature. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @AfterClass @JvmStatic fun stopApiStandIn() = ApiStandIn.stop()
    }

    @Before fun install() = Ui.freshInstall()

    /**
     * Reads the value text shown by a SettingItemView row.
     */
    private fun Activity.row(id: Int) = view<SettingItemView>(id).value

    @Test
    fun accountInfoChangesAreSavedAndShownAgain() {
        val account = api.accounts.register("13800000021", "secret123").apply { nickname = "小王"; signature = "忙" }
        val main = Ui.meTab("13800000021", "secret123")
        tap(main.view(R.id.tvEditProfile))
        // The screen is built from the intent main started, so the test holds its controller and
        // can pause and resume it.
        val screen = Robolectric.buildActivity(MyAccountInfoActivity::class.java,
            Ui.started(main, MyAccountInfoActivity::class.java)).setup()
        val info = screen.get()
        assertTrue(settle { info.row(R.id.siv_nickname) == "小王" })
        // the nickname has its own screen, which saves it; back here it shows
        tap(info.view(R.id.siv_nickname))
        val nick = opened(info, EditNickNameActivity::class.java)
        type(nick.view(R.id.etInput), "老王")
        tap(nick.view(R.id.tv_toolbar_right_text))
        assertTrue(settle { nick.isFinishing })
        // After a pause and resume, the row must show the nickname saved by the other screen.
        screen.pause().resume()
        assertTrue(settle { info.row(R.id.siv_nickname) == "老王" })
        // gender
        tap(info.view(R.id.siv_gender))
        settle { info.supportFragmentManager.fragments.any { it is ChangeGenderBottomDialog } }
        val genders = info.supportFragmentManager.fragments.filterIsInstance<ChangeGenderBottomDialog>().first()
        // The sheet's second option must set the gender to 女.
        tap((genders.requireView() as ViewGroup).getChildAt(1))
        assertEquals("女", info.row(R.id.siv_gender))
        // area: province, city, district from the server's regions
        tap(info.view(R.id.siv_region))
        for (name in listOf("广东省", "深圳市", "南山区")) {
            var list: AlertDialog? = null
            // Each level's dialog is awaited until it is showing and lists the name, and then that
            // item is clicked.
            assertTrue(settle { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).items.contains(name) }?.also { list = it } != null })
            shadowOf(list).clickOnItem(shadowOf(list).items.indexOf(name))
        }
        assertEquals("广东省 深圳市 南山区", info.row(R.id.siv_region))
        type(info.view(R.id.edit_text), "慢慢来")
        // avatar: the user allows storage, picks a picture from the gallery
        tap(info.view(R.id.ivAvatar))
        // Granting alone calls nothing back, so the last permission request is answered by hand
        // with every permission granted.
        shadowOf(info.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val asked = shadowOf(info).lastRequestedPermission
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The picture dialog's first option must start a GET_CONTENT pick.
        tap((Ui.dialog(info, "select_picture_dialog").requireView() as ViewGroup).getChildAt(0))
        // An 8 by 8 PNG is served at the content URI the pick returns, so the screen has real
        // image bytes to read and upload.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picture = Uri.parse("content://media/external/images/media/21")
        shadowOf(info.application.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(png) }
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        settle(300)
        // the signature typed back to the stored one leaves the other changes to be saved
        type(info.view(R.id.edit_text), "忙")
        assertTrue(info.view<View>(R.id.btn_commit).isEnabled)
        type(info.view(R.id.edit_text), "慢慢来")
        tap(info.view(R.id.btn_commit))
        assertTrue(Ui.toastSaid("修改个人信息成功"))
        assertTrue(info.isFinishing)
        assertEquals(listOf("老王", "女", "广东省", "深圳市", "南山区", "慢慢来"),
            listOf(account.nickname, account.gender, account.province, account.city, account.district, account.signature))
        // The avatar read back from portraitUri must equal the PNG bytes byte for byte.
        assertArrayEquals(png, URL(account.portraitUri).readBytes())
        // opened again, the screen shows what was saved
        tap(main.view(R.id.tvEditProfile))
        val again = opened(main, MyAccountInfoActivity::class.java)
        // The region row is awaited first, as the reopened screen loads it along with the other
        // rows.
        assertTrue(settle { again.row(R.id.siv_region) == "广东省 深圳市 南山区" })
        assertEquals(listOf("老王", "女", "慢慢来"), listOf(again.row(R.id.siv_nickname), again.row(R.id.siv_gender),
            again.view<EditText>(R.id.edit_text).text.toString()))
    }
}
