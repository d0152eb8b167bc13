// Stand-in for RongCloud IMKit/IMLib, which can't be had here: only the members this app calls.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Nothing sets operation in this stub, so getOperation() always gives null, unlike the library,
 * which reads it from the received message.
 */
public class ContactNotificationMessage extends MessageContent {
    private String operation;

    public String getOperation() {
        return operation;
    }
}
