package com.cyvara.email.userinterface.setting;

import condition.Conditions.BooleanProvider;

import db.Invocable;

/**
 * Adapts an Invocable to BooleanProvider. invoke must return a non-null Boolean: null fails on
 * unboxing and any other type fails the cast.
 */
public final class FunctionBooleanAdapter implements BooleanProvider {
    public final int kind;
    public final Invocable function;

    public FunctionBooleanAdapter(Invocable function, int kind) {
        this.kind = kind;

        final int i = kind;
        if (i != 1) {
            this.function = function;
        } else {
            this.function = function;
        }
    }

    @Override
    public final boolean getAsBoolean() {
        switch (kind) {
            case 0:
                Object invoke = function.invoke();
                return ((Boolean) invoke).booleanValue();
            default:
                Object invoke1 = function.invoke();
                return ((Boolean) invoke1).booleanValue();

        }
    }
}
