package com.calridex.weihelite.microkernel.ui.memonts.viewholder.friend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.ui.memonts.adapter.FriendMomentsAdapter

/** A text-only moment. */
class FriendMomentOnlyTextVH(context: Context, parent: ViewGroup) :
    FriendMomentsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_moments_only_text, parent, false))
