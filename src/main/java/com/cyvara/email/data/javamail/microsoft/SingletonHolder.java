/*
 * Builds one instance of T lazily from an argument of type A, using the creator function given at
 * construction. Only the first successful call's argument is used; later calls return the stored
 * instance and ignore their argument.
 */
package com.cyvara.email.data.javamail.microsoft;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public class SingletonHolder<T, A> {
    /**
     * Volatile so that the unlocked read in getOrCreate sees a fully published instance.
     */
    public volatile T instance;
    public Function1<? super A, ? extends T> creator;

    // Lazily creates the instance once, using double-checked locking
    public final T getOrCreate(A arg) {
        T existing = this.instance;
        if (existing != null) {
            return existing;
        }
        Object created;
        synchronized (this) {
            created = this.instance;
            if (created == null) {
                Function1<? super A, ? extends T> creator = this.creator;
                // The creator is cleared once an instance is stored, so if it ever returned null,
                // the next call finds both fields null and throws here.
                Intrinsics.checkNotNull(creator);
                created = creator.invoke(arg);
                this.instance = (T) created;
                // Dropping the creator lets it, and anything it captured, be garbage collected.
                this.creator = null;
            }
        }

        return (T) created;
    }

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        super();
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }
}
