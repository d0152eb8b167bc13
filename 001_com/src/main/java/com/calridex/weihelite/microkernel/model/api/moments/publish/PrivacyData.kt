/*
 * Describes who may see a new moment. The kind is checked against Privacy, and the five lists are
 * all nullable. They carry the user ids and GroupEntity objects chosen, plus the group and contact
 * names to show for them.
 */
package com.calridex.weihelite.microkernel.model.api.moments.publish

import androidx.annotation.IntDef
import com.calridex.weihelite.db.model.GroupEntity

/**
 * Who may see a new moment. kind: 1 public, 2 private, 3 only userIds/groups may see,
 * 4 userIds/groups may not see, 5 public (shown with the public icon).
 */
data class PrivacyData(
    @Privacy var kind: Int,
    var userIds: List<String>?,
    var groupEntityList: List<GroupEntity>?,
    var showGroupNames: List<String>?,
    var showContactNames: List<String>?
) {
    /**
     * SOURCE retention makes this a lint-only check: any other Int still compiles and is stored as
     * given.
     */
    @IntDef(1, 2, 3, 4, 5)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Privacy
}
