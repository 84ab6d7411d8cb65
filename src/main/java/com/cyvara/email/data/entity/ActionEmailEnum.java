package com.cyvara.email.data.entity;

/**
 * Kinds of pending server actions stored in EmailAction.action.
 */
public enum ActionEmailEnum {
    MASK(1),
    MOVE(2);

    private final int action;

    ActionEmailEnum(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
