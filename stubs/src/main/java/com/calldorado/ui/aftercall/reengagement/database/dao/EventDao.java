// Stand-in for the Calldorado SDK (not served by any registry): stores re-engagement events. The
// stand-in keeps them in memory for the process.
package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventDao {
    private static EventDao instance;
    private final List<EventModel> events = new ArrayList<>();

    public static synchronized EventDao getInstance(Context context) {
        if (instance == null) {
            instance = new EventDao();
        }
        return instance;
    }

    public synchronized void insert(EventModel event) {
        events.add(event);
    }
}
