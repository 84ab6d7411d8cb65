/*
 * Two compose origins, each with a fixed int code read through getType: MAIL_DETAIL is 0,
 * LIST_MAIL is 1.
 */
package com.cyvara.email.common;

public enum COMPOSE_FROM {
    MAIL_DETAIL(0), LIST_MAIL(1);
    private int type;

    COMPOSE_FROM(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
