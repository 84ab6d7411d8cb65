/*
 * Nine mail actions, from read and delete to reply and forward.
 */
package com.cyvara.email.common;

public enum ActionEvent {
    MORE,
    READ,
    DELETE,
    MOVE,
    FLAGGED,
    SPAM,
    REPLY,
    REPLY_ALL,
    FORWARD;
}
