/*
 * Caches the first non-null value the creator produces and returns it on later calls.
 * Double-checked locking on the instance stops concurrent first callers from running the creator
 * twice.
 */
package com.cyvara.email.data.javamail;

import kotlin.jvm.functions.Function1;

public class LazyValue<T, A> {
    public volatile T value;
    public Function1<? super A, ? extends T> creator;

    public LazyValue(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public final T getOrCreate(A input) {
        // value is volatile, so a non-null read here sees a fully published result without taking
        // the lock.
        Object value = this.value;
        if (value != null) {
            return (T) value;
        }
        LazyValue lazyValue = this;
        synchronized (lazyValue) {
            // The value is read again under the lock because another thread may have filled it
            // after the first check.
            value = lazyValue.value;
            if (value == null) {
                Function1<? super A, ? extends T> creator = lazyValue.creator;
                value = creator.invoke(input);
                lazyValue.value = (T) value;
                // The creator is dropped after use so whatever it captured can be released.
                this.creator = null;
            }
        }
        return (T) value;
    }
}
