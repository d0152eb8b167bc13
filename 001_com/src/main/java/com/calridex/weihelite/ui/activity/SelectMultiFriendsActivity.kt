/*
 * Builds a multiple-choice ListView filled from a live database query of friends with the
 * IS_FRIEND status, and collects the ids at the checked rows when the right title button is
 * pressed. Each new query result refills the friends list and sets a fresh adapter. Because
 * friends keeps the adapter's row order, a checked position maps straight back to a friend record.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.model.FriendShipInfo
import com.calridex.weihelite.db.model.FriendStatus

/**
 * Pick several friends from the local friend list; "确定" hands the picked ids to
 * [onConfirmClicked], which subclasses override.
 */
open class SelectMultiFriendsActivity : TitleBaseActivity() {
    /**
     * Same order as the adapter rows, so a checked position i is the friend at index i.
     */
    private val friends = mutableListOf<FriendShipInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        setContentView(listView)
        titleBar.setTitle("选择好友")
        // observe ties the query to this activity's lifecycle; every emitted list clears and
        // refills friends before the adapter is rebuilt from it.
        DbManager.getInstance(this).userDao.getFriendShipInfoByStatus(FriendStatus.IS_FRIEND.statusCode).observe(this) { list ->
            friends.clear()
            friends.addAll(list)
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, list.map { it.displayName ?: it.id })
        }
        titleBar.setOnBtnRightClickListener("确定") {
            val checked = listView.checkedItemPositions
            val ids = ArrayList<String?>()
            // Example: with three friends and rows 0 and 2 checked, ids holds friends[0].id then
            // friends[2].id; a null id is added as null.
            for (i in friends.indices) if (checked[i]) ids.add(friends[i].id)
            // This screen never picks groups, so the second argument is always an empty list.
            onConfirmClicked(ids, ArrayList())
        }
    }

    open fun onConfirmClicked(selectIds: ArrayList<String?>?, selectGroups: ArrayList<String?>?) {}
}
