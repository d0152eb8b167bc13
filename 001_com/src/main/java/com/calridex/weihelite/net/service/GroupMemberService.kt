/*
 * A Retrofit interface that posts groupId as a form field along with headers the caller supplies.
 * Its LiveData return type needs a call adapter such as LiveDataCallAdapter, which starts the
 * request once an observer is active.
 */
package com.calridex.weihelite.net.service

import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.GroupMember
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The member list of a group, read straight into the app's GroupMember. */
interface GroupMemberService {
    @FormUrlEncoded
    @POST("chat/group/members")
    fun getGroupMembers(@HeaderMap headers: Map<String, String>, @Field("groupId") groupId: String): LiveData<MicroResult<List<GroupMember>>>
}
