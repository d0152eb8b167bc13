// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
// No IM connection exists here, so there is no current user.
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.Conversation;

/**
 * getCurrentUserId() always gives null in this stub, unlike RongIM, which gives the connected
 * user's id.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, 0);
    }

    /** Opens the app's screen for rong://<package>/conversation/<type>, if it has one. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title, long fixedMsgSentTime) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No chat screen here.
        }
    }
}
