// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
// There is no IM server here: a connection with a token is made at once, other requests fail with
// RC_NET_UNAVAILABLE, and a message arrives only when the API stand-in plays the IM server (push).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private static OnReceiveMessageListener receiver;

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiver = listener;
    }

    /**
     * Connects with the token the app's server gave at login; answers on a worker thread, as the SDK does (with the
     * token in place of the user id, which only the IM server could tell).
     */
    public static void connect(String token, ConnectCallback callback) {
        new Thread(() -> {
            if (token == null || token.isEmpty()) callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
            else callback.onSuccess(token);
        }).start();
    }

    /** The conversations kept on this device, by type and target, the last changed last. */
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();

    /**
     * What the IM server does: hands a message to the app's listener on the SDK's receiving thread. The SDK keeps
     * the message (not a command) in its conversation, named after the sender the message carries.
     */
    public static void push(Message message) {
        if (!(message.getContent() instanceof CommandMessage)) {
            synchronized (conversations) {
                String key = message.getConversationType().getName() + ":" + message.getTargetId();
                Conversation c = conversations.remove(key);
                if (c == null) c = Conversation.obtain(message.getConversationType(), message.getTargetId(), message.getTargetId());
                UserInfo sender = message.getContent().getUserInfo();
                if (sender != null) {
                    c.setConversationTitle(sender.getName());
                    c.setPortraitUrl(sender.getPortraitUri() == null ? null : sender.getPortraitUri().toString());
                }
                c.setLatestMessage(message.getContent());
                c.setSentTime(System.currentTimeMillis());
                conversations.put(key, c);
            }
        }
        new Thread(() -> {
            if (receiver != null) receiver.onReceived(message, 0);
        }).start();
    }

    /** The conversations on this device, the latest first; answers on the main thread. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (conversations) {
            list = new ArrayList<>(conversations.values());
        }
        Collections.reverse(list);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(list));
    }

    public void setPushLanguage(PushLanguage language, OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
    }

    public enum PushLanguage {
        EN_US,
        ZH_CN
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE,
        RC_CONN_TOKEN_INCORRECT;

        public int getValue() {
            return this == RC_NET_UNAVAILABLE ? 30002 : 31004;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
