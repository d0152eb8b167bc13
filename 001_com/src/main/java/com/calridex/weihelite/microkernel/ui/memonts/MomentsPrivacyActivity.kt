/*
 * Lets the user choose one of five visibility kinds and, for kinds 3 and 4, a set of contacts and
 * groups, then writes the result back to the shared PrivacyHolder. openPrivacySelect puts the
 * caller's PrivacyData into PrivacyHolder and starts the screen. initData copies that data into
 * privacyData, and initView wires the rows and calls setupPrivacyData to restore the checked kind
 * and the name labels. Picker screens return contact ids or GroupEntity lists through
 * onActivityResult. Contact ids are turned into display names asynchronously by
 * MomentsPrivacyViewModel, whose LiveData is observed in initViewModel. The finish button checks
 * the selection, copies the matching buffers into privacyData, and stores it in PrivacyHolder
 * before closing.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMomentsPrivacyBinding
import com.calridex.weihelite.db.model.GroupEntity
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyData
import com.calridex.weihelite.microkernel.model.api.moments.publish.PrivacyHolder
import com.calridex.weihelite.microkernel.viewmodel.moments.MomentsPrivacyViewModel
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.utils.ToastUtils

/**
 * Screen for editing a PrivacyData; each kind row is its own click target handled in onClick, and
 * the selection lives in privacyData plus the per-side buffers below.
 */
class MomentsPrivacyActivity : ViewBindingActivity<ActivityMomentsPrivacyBinding>(),
    View.OnClickListener {
    /**
     * Working copy of the privacy settings; it is null until initData or setupPrivacyData fills
     * it, and every later use dereferences it with !!.
     */
    private var privacyData: PrivacyData? = null
    private val momentsPrivacyViewModel: MomentsPrivacyViewModel by viewModels()
    /**
     * Kinds 3 and 4 each keep their own ids, groups and names, so switching between the two kinds
     * does not lose the other side's picks; finish copies only the side that matches the final
     * kind.
     */
    private val toWhomContactIds = ArrayList<String>()
    private val notToWhomContactIds = ArrayList<String>()
    private val toWhomGroupEntityList = ArrayList<GroupEntity>()
    private val notToWhomGroupEntityList = ArrayList<GroupEntity>()
    private var toWhomContactNames: MutableList<String> = ArrayList()
    private var notToWhomContactNames: MutableList<String> = ArrayList()
    override fun initData(savedInstanceState: Bundle?): Boolean {
        // Builds a new PrivacyData from the holder's fields, so changing kind or names here does
        // not change the holder's object before finish; the lists themselves are passed on as they
        // are.
        PrivacyHolder.privacyData?.let {
            privacyData =
                PrivacyData(it.kind, it.userIds, it.groupEntityList, it.showGroupNames, it.showContactNames)
        }
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.white), true)
        // The radio buttons cannot be tapped directly; taps land on the surrounding rows, whose
        // select* methods keep exactly one button checked.
        binding.rbPublic.isClickable = false
        binding.rbPublicAll.isClickable = false
        binding.rbPrivate.isClickable = false
        binding.rbToWhom.isClickable = false
        binding.rbNotToWhom.isClickable = false
        binding.clPublic.setOnClickListener(this)
        binding.clPublicAll.setOnClickListener(this)
        binding.clPrivate.setOnClickListener(this)
        binding.clToWhom.setOnClickListener(this)
        binding.clNotToWhom.setOnClickListener(this)
        binding.llSelectToWhomInContact.setOnClickListener(this)
        binding.llSelectNotToWhomInContact.setOnClickListener(this)
        binding.llSelectToWhomInGroup.setOnClickListener(this)
        binding.llSelectNotToWhomInGroup.setOnClickListener(this)
        binding.btnFinish.setOnClickListener(this)
        binding.imToolbarBack.setOnClickListener(this)
        // Runs after initData has copied the holder data, and is also where a missing privacyData
        // gets its default.
        setupPrivacyData()
    }

    override fun initViewModel() {
        super.initViewModel()
        // Fires after getToWhomNames resolves the ids picked in onActivityResult; a null list is
        // treated as empty.
        momentsPrivacyViewModel.toWhomNicknameResult.observe(this) {
            toWhomContactNames = it.orEmpty().mapTo(ArrayList()) { c -> c.displayName }
            // On an empty result the label is hidden, and privacyData.showContactNames keeps its
            // earlier value; finish later takes the names from toWhomContactNames instead.
            if (it.isNullOrEmpty()) {
                binding.tvToWhomSelectedInContactNames.visibility = View.GONE
            } else {
                binding.tvToWhomSelectedInContactNames.visibility = View.VISIBLE
                val contactDisplayNames: MutableList<String> = ArrayList()
                it.forEach {
                    contactDisplayNames.add(it.displayName)
                }
                // Both observers write this same field, so the most recent lookup wins until
                // finish overwrites it from the buffer of the chosen side.
                privacyData!!.showContactNames = contactDisplayNames
                binding.tvToWhomSelectedInContactNames.text =
                    getNameString(contactDisplayNames)
            }
        }
        // Counterpart of the observer above for the not-to-whom side; it fills
        // notToWhomContactNames and its own label.
        momentsPrivacyViewModel.notToWhomNicknameResult.observe(this) {
            notToWhomContactNames = it.orEmpty().mapTo(ArrayList()) { c -> c.displayName }
            if (it.isNullOrEmpty()) {
                binding.tvNotToWhomSelectedInContactNames.visibility = View.GONE
            } else {
                binding.tvNotToWhomSelectedInContactNames.visibility = View.VISIBLE
                val contactDisplayNames: MutableList<String> = ArrayList()
                it.forEach {
                    contactDisplayNames.add(it.displayName)
                }
                privacyData!!.showContactNames = contactDisplayNames
                binding.tvNotToWhomSelectedInContactNames.text =
                    getNameString(contactDisplayNames)
            }
        }
    }

    /**
     * Joins names with a bare comma, with no separator after the last one: ["Ann","Bo","Cy"] gives
     * "Ann,Bo,Cy", a single name gives just that name, and an empty list gives "".
     */
    private fun getNameString(nameList: List<String>): String {
        val builder = StringBuilder()
        nameList.forEachIndexed { index, s ->
            builder.append(s)
            if (index != nameList.size - 1) {
                builder.append(",")
            }
        }
        return builder.toString()
    }

    /**
     * Each select* method checks exactly one of the five buttons. Only selectToWhom and
     * selectNotToWhom show picker rows, each only for its own side.
     */
    private fun selectNotToWhom() {
        binding.rbPublic.isChecked = false
        binding.rbPublicAll.isChecked = false
        binding.rbPrivate.isChecked = false
        binding.rbToWhom.isChecked = false
        binding.rbNotToWhom.isChecked = true
        setToWhomSelectedVisible(false)
        setNotToWhomSelectedVisible(true)
    }

    private fun selectPrivate() {
        binding.rbPublic.isChecked = false
        binding.rbPublicAll.isChecked = false
        binding.rbPrivate.isChecked = true
        binding.rbToWhom.isChecked = false
        binding.rbNotToWhom.isChecked = false
        setToWhomSelectedVisible(false)
        setNotToWhomSelectedVisible(false)
    }


    private fun selectPublic() {
        binding.rbPublic.isChecked = true
        binding.rbPublicAll.isChecked = false
        binding.rbPrivate.isChecked = false
        binding.rbToWhom.isChecked = false
        binding.rbNotToWhom.isChecked = false
        setToWhomSelectedVisible(false)
        setNotToWhomSelectedVisible(false)
    }

    private fun selectPublicAll() {
        binding.rbPublic.isChecked = false
        binding.rbPublicAll.isChecked = true
        binding.rbPrivate.isChecked = false
        binding.rbToWhom.isChecked = false
        binding.rbNotToWhom.isChecked = false
        setToWhomSelectedVisible(false)
        setNotToWhomSelectedVisible(false)
    }


    private fun selectToWhom() {
        binding.rbPublic.isChecked = false
        binding.rbPublicAll.isChecked = false
        binding.rbPrivate.isChecked = false
        binding.rbToWhom.isChecked = true
        binding.rbNotToWhom.isChecked = false
        setToWhomSelectedVisible(true)
        setNotToWhomSelectedVisible(false)
    }

    /**
     * Shows or hides both picker rows, group and contact, for the not-to-whom side together.
     */
    private fun setNotToWhomSelectedVisible(visible: Boolean) {
        if (visible) {
            binding.llSelectNotToWhomInGroup.visibility = View.VISIBLE
            binding.llSelectNotToWhomInContact.visibility = View.VISIBLE
        } else {
            binding.llSelectNotToWhomInGroup.visibility = View.GONE
            binding.llSelectNotToWhomInContact.visibility = View.GONE
        }
    }

    private fun setToWhomSelectedVisible(visible: Boolean) {
        if (visible) {
            binding.llSelectToWhomInGroup.visibility = View.VISIBLE
            binding.llSelectToWhomInContact.visibility = View.VISIBLE
        } else {
            binding.llSelectToWhomInGroup.visibility = View.GONE
            binding.llSelectToWhomInContact.visibility = View.GONE
        }
    }

    /**
     * With no data from the holder, the screen starts with kind 1 and no lists.
     */
    private fun setupPrivacyData() {
        if (privacyData == null) {
            privacyData = PrivacyData(1, null, null, null, null)
        }
        // kind: 1 public, 2 private, 3 to whom, 4 not to whom, 5 public to all
        when (privacyData!!.kind) {
            1 -> {
                selectPublic()
            }
            2 -> {
                selectPrivate()
            }
            3 -> {
                selectToWhom()
                // Restores the label from the names saved last time, so no id lookup is needed to
                // show them again.
                if (!privacyData!!.showContactNames.isNullOrEmpty()) {
                    binding.tvToWhomSelectedInContactNames.visibility = View.VISIBLE
                    binding.tvToWhomSelectedInContactNames.text =
                        getNameString(privacyData!!.showContactNames!!)
                } else {
                    binding.tvToWhomSelectedInContactNames.visibility = View.GONE
                    binding.tvToWhomSelectedInContactNames.text = null
                }
                if (!privacyData!!.showGroupNames.isNullOrEmpty()) {
                    binding.tvToWhomSelectedInGroupNames.visibility = View.VISIBLE
                    binding.tvToWhomSelectedInGroupNames.text =
                        getNameString(privacyData!!.showGroupNames!!)
                } else {
                    binding.tvToWhomSelectedInGroupNames.visibility = View.GONE
                    binding.tvToWhomSelectedInGroupNames.text = null
                }
                // Seeds the name buffer, so pressing finish without opening the contact picker
                // keeps the names saved before.
                toWhomContactNames = privacyData!!.showContactNames?.toMutableList() ?: ArrayList()
                // Stored ids and groups go only into the to-whom buffers here; the not-to-whom
                // buffers stay empty for kind 3.
                toWhomContactIds.clear()
                if (privacyData!!.userIds != null) {
                    toWhomContactIds.addAll(privacyData!!.userIds!!)
                }
                toWhomGroupEntityList.clear()
                if (privacyData!!.groupEntityList != null) {
                    toWhomGroupEntityList.addAll(privacyData!!.groupEntityList!!)
                }
            }
            4 -> {
                selectNotToWhom()
                if (!privacyData!!.showContactNames.isNullOrEmpty()) {
                    binding.tvNotToWhomSelectedInContactNames.visibility = View.VISIBLE
                    binding.tvNotToWhomSelectedInContactNames.text =
                        getNameString(privacyData!!.showContactNames!!)
                } else {
                    binding.tvNotToWhomSelectedInContactNames.visibility = View.GONE
                    binding.tvNotToWhomSelectedInContactNames.text = null
                }
                if (!privacyData!!.showGroupNames.isNullOrEmpty()) {
                    binding.tvNotToWhomSelectedInGroupNames.visibility = View.VISIBLE
                    binding.tvNotToWhomSelectedInGroupNames.text =
                        getNameString(privacyData!!.showGroupNames!!)
                } else {
                    binding.tvNotToWhomSelectedInGroupNames.visibility = View.GONE
                    binding.tvNotToWhomSelectedInGroupNames.text = null
                }
                // Same restore as kind 3, but into the not-to-whom buffers.
                notToWhomContactNames = privacyData!!.showContactNames?.toMutableList() ?: ArrayList()
                notToWhomContactIds.clear()
                if (privacyData!!.userIds != null) {
                    notToWhomContactIds.addAll(privacyData!!.userIds!!)
                }
                notToWhomGroupEntityList.clear()
                if (privacyData!!.groupEntityList != null) {
                    notToWhomGroupEntityList.addAll(privacyData!!.groupEntityList!!)
                }
            }
            // Kinds 1, 2 and 5 restore only the checked button; any stored lists are not loaded
            // into buffers.
            5 -> {
                selectPublicAll()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no RESULT_OK, so the buffers and labels keep their previous
        // contents.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_TO_WHOM_CONTACT -> {
                    toWhomContactIds.clear()
                    // Replaces the whole to-whom contact selection; the picker must return a
                    // "selectIds" extra, or the !! throws.
                    toWhomContactIds.addAll(data!!.getStringArrayListExtra("selectIds")!!)
                    // Names are filled in later by the toWhomNicknameResult observer, not here.
                    momentsPrivacyViewModel.getToWhomNames(toWhomContactIds)
                }
                REQUEST_TO_WHOM_GROUP -> {
                    toWhomGroupEntityList.clear()
                    toWhomGroupEntityList.addAll(
                        data!!.getParcelableArrayListExtra<GroupEntity>(
                            "groupList"
                        )!!
                    )
                    // Group names come straight from GroupEntity.name, so no lookup is needed. An
                    // empty pick hides the label but leaves privacyData.showGroupNames as it was.
                    if (toWhomGroupEntityList.isNotEmpty()) {
                        binding.tvToWhomSelectedInGroupNames.visibility = View.VISIBLE
                        val groupNameList: MutableList<String> = ArrayList()
                        toWhomGroupEntityList.forEach {
                            groupNameList.add(it.name)
                        }
                        privacyData!!.showGroupNames = groupNameList
                        binding.tvToWhomSelectedInGroupNames.text = getNameString(groupNameList)
                    } else {
                        binding.tvToWhomSelectedInGroupNames.visibility = View.GONE
                    }
                }
                REQUEST_NOT_TO_WHOM_CONTACT -> {
                    notToWhomContactIds.clear()
                    notToWhomContactIds.addAll(data!!.getStringArrayListExtra("selectIds")!!)
                    // Resolved names arrive through the notToWhomNicknameResult observer.
                    momentsPrivacyViewModel.getNotToWhomNames(notToWhomContactIds)
                }
                REQUEST_NOT_TO_WHOM_GROUP -> {
                    notToWhomGroupEntityList.clear()
                    notToWhomGroupEntityList.addAll(
                        data!!.getParcelableArrayListExtra<GroupEntity>(
                            "groupList"
                        )!!
                    )
                    if (notToWhomGroupEntityList.isNotEmpty()) {
                        binding.tvNotToWhomSelectedInGroupNames.visibility = View.VISIBLE
                        val groupNameList: MutableList<String> = ArrayList()
                        notToWhomGroupEntityList.forEach {
                            groupNameList.add(it.name)
                        }
                        privacyData!!.showGroupNames = groupNameList
                        binding.tvNotToWhomSelectedInGroupNames.text = getNameString(groupNameList)
                    } else {
                        binding.tvNotToWhomSelectedInGroupNames.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.im_toolbar_back -> finish()
            R.id.cl_public -> {
                selectPublic()
                // Only the kind changes; the id and group buffers are kept, so switching back to
                // kind 3 or 4 still shows the earlier picks at finish.
                privacyData!!.kind = 1
            }
            R.id.cl_public_all -> {
                selectPublicAll()
                privacyData!!.kind = 5
            }
            R.id.cl_private -> {
                selectPrivate()
                privacyData!!.kind = 2
            }
            R.id.cl_to_whom -> {
                selectToWhom()
                privacyData!!.kind = 3
            }
            R.id.cl_not_to_whom -> {
                selectNotToWhom()
                privacyData!!.kind = 4
            }
            R.id.ll_select_to_whom_in_contact -> {
                // The picker is started without extras, so the current selection is not passed to
                // it.
                val intent = Intent(this@MomentsPrivacyActivity, MultiPrivacySelectContactActivity::class.java)
                startActivityForResult(intent, REQUEST_TO_WHOM_CONTACT)
            }
            R.id.ll_select_not_to_whom_in_contact -> {
                val intent = Intent(this@MomentsPrivacyActivity, MultiPrivacySelectContactActivity::class.java)
                startActivityForResult(intent, REQUEST_NOT_TO_WHOM_CONTACT)
            }
            R.id.ll_select_to_whom_in_group -> {
                val intent = Intent(this@MomentsPrivacyActivity, MultiPrivacySelectGroupActivity::class.java)
                startActivityForResult(intent, REQUEST_TO_WHOM_GROUP)
            }
            R.id.ll_select_not_to_whom_in_group -> {
                val intent = Intent(this@MomentsPrivacyActivity, MultiPrivacySelectGroupActivity::class.java)
                startActivityForResult(intent, REQUEST_NOT_TO_WHOM_GROUP)
            }
            R.id.btn_finish -> {
                // Turns the buffers into the final PrivacyData according to the kind chosen last.
                when(privacyData!!.kind){
                    3->{
                        // Kind 3 needs at least one contact or one group. Otherwise a toast is
                        // shown and the screen stays open without touching the holder.
                        if (toWhomContactIds.isEmpty() && toWhomGroupEntityList.isEmpty()) {
                            ToastUtils.showToast("至少选择一个标签")
                            return
                        } else {
                            // Assigns the buffer lists themselves rather than copies, and rebuilds
                            // the group names from the entities that were picked.
                            privacyData!!.userIds = toWhomContactIds
                            privacyData!!.groupEntityList = toWhomGroupEntityList
                            privacyData!!.showContactNames = toWhomContactNames
                            privacyData!!.showGroupNames = toWhomGroupEntityList.mapTo(ArrayList()) { it.name }
                        }
                    }
                    4->{
                        if (notToWhomContactIds.isEmpty() && notToWhomGroupEntityList.isEmpty()) {
                            ToastUtils.showToast("至少选择一个标签")
                            return
                        } else {
                            privacyData!!.userIds = notToWhomContactIds
                            privacyData!!.groupEntityList = notToWhomGroupEntityList
                            privacyData!!.showContactNames = notToWhomContactNames
                            privacyData!!.showGroupNames = notToWhomGroupEntityList.mapTo(ArrayList()) { it.name }
                        }
                    }
                    // Kinds 1 and 2 clear all four list fields. Kind 5 matches no branch, so its
                    // lists are left as they were.
                    2,1->{
                        privacyData!!.userIds = null
                        privacyData!!.groupEntityList = null
                        privacyData!!.showGroupNames = null
                        privacyData!!.showContactNames = null
                    }
                }
                // The result intent carries no privacy extras added here; the edited data is
                // passed back only through PrivacyHolder.
                PrivacyHolder.privacyData = privacyData
                setResult(RESULT_OK, intent)
                finish()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Four request codes tell onActivityResult which side and which picker (contacts or
         * groups) a result belongs to.
         */
        private const val REQUEST_TO_WHOM_CONTACT = 0x65
        private const val REQUEST_NOT_TO_WHOM_CONTACT = 0x66
        private const val REQUEST_TO_WHOM_GROUP = 0x67
        private const val REQUEST_NOT_TO_WHOM_GROUP = 0x68
        /**
         * Entry point: it puts the caller's data into PrivacyHolder, which initData copies on
         * start, then launches the screen for a result under the caller's requestCode.
         */
        fun openPrivacySelect(activity: Activity, requestCode: Int, privacyData: PrivacyData) {
            // The != check uses equals, so the holder is replaced only when the passed data
            // differs from what it already holds.
            if (privacyData != PrivacyHolder.privacyData) {
                PrivacyHolder.privacyData = privacyData
            }
            val intent = Intent(activity, MomentsPrivacyActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
