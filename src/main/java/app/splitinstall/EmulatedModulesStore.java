/*
 * Reads the set of module names kept in private shared preferences under
 * "modules_to_uninstall_if_emulated". Any failure, and a missing or null value, gives an empty set
 * instead.
 */
package app.splitinstall;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class EmulatedModulesStore {

    public final Context context;

    public EmulatedModulesStore(Context context) {
        this.context = context;
    }

    public final Set<String> getModulesToUninstallIfEmulated() {
        // The lock is on the class, so every instance reading this store is serialized.
        synchronized (EmulatedModulesStore.class) {
            try {
                Set<String> stringSet =
                        context.getSharedPreferences("playcore_split_install_internal", Context.MODE_PRIVATE)
                                .getStringSet("modules_to_uninstall_if_emulated", new HashSet<>());
                // The set can come straight from SharedPreferences, so callers should not modify
                // it.
                return stringSet == null ? new HashSet<>() : stringSet;
            } catch (Exception e) {
                return new HashSet<>();
            }
        }
    }

}
