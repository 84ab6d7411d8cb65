/*
 * Holds phone state listeners in a copy-on-write list, so iteration walks a snapshot that later
 * adds or removes do not affect.
 */
package com.calldorado.phone;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneStateListeners extends CopyOnWriteArrayList<PhoneStateData.PhoneStateListener> {
    private static final String TAG = "nre";

    /**
     * Returns "Empty!" for no listeners, else each listener's toString followed by a space; a null
     * element throws NullPointerException.
     */
    public final String describe() {
        StringBuilder stringBuilder = new StringBuilder();

        if (this.isEmpty()) {
            stringBuilder.append("Empty!");
        } else {

            for (PhoneStateData.PhoneStateListener phoneStateListener : this) {
                Objects.requireNonNull(phoneStateListener);
                stringBuilder.append(phoneStateListener.toString());
                stringBuilder.append(" ");
            }
        }

        return stringBuilder.toString();
    }
}
