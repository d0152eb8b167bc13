/*
 * Wraps the group service and the group member service so each request returns LiveData of a
 * Resource, built by the private call helper through NetworkMicroOnlyResource. Mute and unmute
 * send one params map twice: as the encrypted header map and as the form body. A member list that
 * arrives with success and data is stored in a map keyed by group id, and that map is shared by
 * every GroupTask instance. getGroupMemberInfoListInDB reads only that map, so it has members for
 * a group only after getGroupMemberInfoList has succeeded for it in this process.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.service.MicroGroupService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.GroupMember
import com.calridex.weihelite.model.GroupMutedUser
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerChat
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.net.service.GroupMemberService
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/** Group members and muting. The members last loaded are kept per group for offline reads. */
class GroupTask(context: Context) {
    private val client = HttpClientManagerChat.getInstance(context).client
    private val groupService = client.createService(MicroGroupService::class.java)
    private val memberService = client.createService(GroupMemberService::class.java)

    /**
     * block is run from the resource's createCall, not when call itself returns.
     */
    private fun <T> call(block: () -> LiveData<MicroResult<T>>): LiveData<Resource<T>> =
        object : NetworkMicroOnlyResource<T, MicroResult<T>>() {
            override fun createCall(): LiveData<MicroResult<T>> = block()
        }.asLiveData()

    fun getMutedUserList(groupId: String): LiveData<Resource<List<GroupMutedUser>>> = call { groupService.getMutedUserList(groupId) }

    /**
     * Example: groupId 12 and userIds [a, b] give groupId "12" and userIds "a,b"; an empty list
     * gives an empty userIds string.
     */
    private fun muteParams(groupId: Int, userIds: List<String>) =
        mapOf("groupId" to groupId.toString(), "userIds" to userIds.joinToString(","))

    fun muteUser(groupId: Int, userIds: List<String>): LiveData<Resource<Void>> = call {
        val params = muteParams(groupId, userIds)
        groupService.muteUser(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
    }

    fun unMuteUser(groupId: Int, userIds: List<String>): LiveData<Resource<Void>> = call {
        val params = muteParams(groupId, userIds)
        groupService.unMuteUser(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
    }

    fun getGroupMemberInfoList(groupId: String?): LiveData<Resource<List<GroupMember>>> {
        // A null group id becomes the empty string, used both as the request's id and as the cache
        // key.
        val id = groupId ?: ""
        val source = call { memberService.getGroupMembers(EncryptUtil.getEncryptHeaderMap(mapOf("groupId" to id)), id) }
        return MediatorLiveData<Resource<List<GroupMember>>>().apply {
            addSource(source) {
                // Only a successful result with data replaces the cached list; loading and error
                // states pass to observers without touching the cache.
                if (it.isSuccess && it.data != null) memberCache[id] = it.data
                value = it
            }
        }
    }

    /**
     * Returns a new LiveData holding the cached list at call time, or an empty list; it does not
     * change when the cache is updated later.
     */
    fun getGroupMemberInfoListInDB(groupId: String?): LiveData<List<GroupMember>> =
        MutableLiveData(memberCache[groupId ?: ""] ?: emptyList())

    companion object {
        // Kept in the companion, so one cache serves all GroupTask instances for the life of the
        // process.
        private val memberCache = HashMap<String, List<GroupMember>>()
    }
}
