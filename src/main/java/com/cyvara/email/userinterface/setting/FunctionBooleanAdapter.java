package com.cyvara.email.userinterface.setting;

import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;

/**
 * Adapts a Function0 to BooleanSupplier. invoke must return a non-null Boolean: null fails on
 * unboxing and any other type fails the cast.
 */
public final class FunctionBooleanAdapter implements BooleanSupplier {
    public final int kind;
    public final Function0 function;

    public FunctionBooleanAdapter(Function0 function, int kind) {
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
