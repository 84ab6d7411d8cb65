/*
 * An RxJava Consumer whose mode decides what the emitted value means and what gets saved. Mode 0
 * takes an emitted contact list and passes it, with the held list, to MainModel.saveContactsToDb.
 * Any other mode ignores the emitted Boolean and saves the held email list. Both saves are
 * launched on the Default dispatcher, so accept returns before the write finishes.
 */
package com.cyvara.email.data.model;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SaveConsumer implements Consumer {

    public final int mode;
    public final List items;

    public SaveConsumer(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                List list = this.items;
                List contacts = (List) o;
                Intrinsics.checkNotNullParameter(list, "$contactToSave");
                // The emitted contacts go first and the held list second.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> { MainModel.INSTANCE.saveContactsToDb(contacts, list); return Unit.INSTANCE; });
                return;
            }
            default: {
                List list = this.items;
                // The emails are saved even when the preceding delete reported false.
                Boolean isSuccess = (Boolean) o;
                Intrinsics.checkNotNullParameter(list, "$emails");
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> { MainModel.INSTANCE.saveEmailsToDB(list); return Unit.INSTANCE; });
                return;
            }
        }
    }
}
