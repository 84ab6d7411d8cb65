package com.cyvara.email.data.entity;

/**
 * The result of one send, published to the app's event bus.
 */
public class EmailSend {
    public long timeSend;
    public boolean isSuccess;
}
