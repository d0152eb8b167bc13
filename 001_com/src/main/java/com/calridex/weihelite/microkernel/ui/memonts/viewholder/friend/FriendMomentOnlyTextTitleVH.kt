package com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.ui.memonts.adapter.FriendMomentsAdapter

/** A text-only moment, under its date heading. */
class FriendMomentOnlyTextTitleVH(context: Context, parent: ViewGroup) :
    FriendMomentsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_monents_only_text_title, parent, false))
