package com.cyvara.email;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.local.EmailDatabase;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.preference.SharedPreference;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A new app process for a test: the data singletons (the preference file, the Room database and
 * its helper) are built again on first use, as after a real start.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void restart() throws Exception {
        AppContext.create(RuntimeEnvironment.getApplication());
        setStatic(SharedPreference.class, "sharedPreferences", null);
        EmailDatabase old = (EmailDatabase) getStatic(EmailDatabase.class, "INSTANCE");
        if (old != null) old.close();
        setStatic(EmailDatabase.class, "INSTANCE", null);
        setStatic(RoomDbHelper.class, "instance", null);
        SharedPreference.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    public static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
