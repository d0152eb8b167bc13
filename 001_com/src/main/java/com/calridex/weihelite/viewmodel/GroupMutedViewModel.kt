/*
 * Supplies a group's muted users, a member list for choosing whom to mute, and mute and unmute
 * calls, all through GroupTask. groupMemberInfo fetches the members and maps them through a
 * function that drops the group owner, drops managers unless the current user owns the group, tags
 * each member with an initial letter and sorts by it. Mute and unmute convert the group id to an
 * Int before calling GroupTask.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application

import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.model.GroupMember
import com.calridex.weihelite.model.GroupMutedUser
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.GroupTask
import com.calridex.weihelite.utils.CharacterParser
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.SingleSourceMapLiveData

import java.util.Locale

class GroupMutedViewModel(application: Application) : AndroidViewModel(application) {

    private val groupTask = GroupTask(application)

    val groupMutedRefreshResult = SingleSourceLiveData<Resource<List<GroupMutedUser>>>()


    /**
     * Stays null until groupMemberInfo runs, and each call installs a new instance, so observers
     * must subscribe after that call and again after any later one.
     */
    var groupMembersWithoutGroupOwner: SingleSourceMapLiveData<Resource<List<GroupMember>>, List<GroupMember>>? = null

    fun getGroupMutedUserList(groupId: String) {
        groupMutedRefreshResult.setSource(groupTask.getMutedUserList(groupId))
    }


    fun groupMemberInfo(groupId: String) {
        val livedate =
            groupTask.getGroupMemberInfoList(groupId)

        // Returns null when the Resource or its data is null or empty; otherwise returns a sorted
        // copy, while nameSpelling is written onto the shared member objects themselves.
        val mapProduct = Function<Resource<List<GroupMember>>, List<GroupMember>> { input: Resource<List<GroupMember>>? ->
            val sourceData = input?.data
            var newData: ArrayList<GroupMember>? = null
            if (sourceData != null && sourceData.isNotEmpty()) {
                newData = ArrayList<GroupMember>()
                newData.addAll(sourceData)
                //当前用户是不是群主
                var isCurrentOwner = false
                // Only the first GROUP_OWNER found is removed; if none exists, isCurrentOwner
                // stays false and managers are removed below as well.
                for (member in sourceData) {
                    if (member.memberRole === GroupMember.Role.GROUP_OWNER) {
                        isCurrentOwner = IMManager.getInstance().currentId!!.contentEquals(member.userId)
                        newData.remove(member)
                        break
                    }
                }
                for(member in sourceData) {
                    //不是群主删除管理员
                    if (!isCurrentOwner && member.memberRole === GroupMember.Role.MANAGEMENT) {
                        newData.remove(member)
                    }
                    // When getSpelling gives an empty result the initial is "#"; otherwise its
                    // first character, uppercased, is kept only if it is A to Z, so a spelling
                    // starting with a digit also ends as "#".
                    var firstLetter: String = if (CharacterParser.getInstance()
                            .getSpelling(member.name)?.isNotEmpty() == true
                    ) {
                        CharacterParser.getInstance().getSpelling(member.name).substring(0, 1).uppercase(Locale.getDefault())
                    } else {
                        "#"
                    }
                    if (firstLetter.matches(Regex("[A-Z]"))) {
                        member.nameSpelling = firstLetter.uppercase(Locale.getDefault())
                    } else {
                        member.nameSpelling = "#"
                    }
                }

                // 对数据进行拿首字母进行从A到Z排序
                newData.sortWith(Comparator { o1, o2 ->
                    if (o1.nameSpelling == o2.nameSpelling) {
                        0
                    } else if (o1.nameSpelling == "@" || o2.nameSpelling == "#") {
                        -1
                    } else if (o1.nameSpelling == "#" || o2.nameSpelling == "@") {
                        // A "#" entry sorts after letters, so initials B, #, A become A, B, #; two
                        // letters fall through to plain alphabetical comparison.
                        1
                    } else {
                        o1.nameSpelling.compareTo(o2.nameSpelling)
                    }
                })
            }
            newData
        }
        groupMembersWithoutGroupOwner = SingleSourceMapLiveData(mapProduct)
        groupMembersWithoutGroupOwner?.setSource(livedate)
    }

    fun muteUser(groupId: String, muteUserIdList: List<String>):LiveData<Resource<Void>> {
        // groupId must be a decimal integer string, since toInt throws NumberFormatException
        // otherwise.
        return groupTask.muteUser(groupId.toInt(), muteUserIdList)
    }

    fun unMuteUser(groupId: String, unMuteUserId:String):LiveData<Resource<Void>> {
        return groupTask.unMuteUser(groupId.toInt(), listOf(unMuteUserId))
    }

    companion object {
        const val PAGE_SIZE = 20
    }

}
