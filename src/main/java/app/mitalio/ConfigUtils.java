/*
 * Returns the configuration object reached through the application object's chained getters.
 */
package app.mitalio;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.AUu;

public final class ConfigUtils {
    public static AUu getConfigs(Context context) {
        return CalldoradoApplication.g(context).c().i();
    }
}
