// Stand-in for the Calldorado SDK (not served by any registry): one re-engagement event (e.g. a spam
// report) of the after-call screen.
package com.calldorado.ui.aftercall.reengagement.database.dao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public enum ScreenType {
        COMPLETED,
        SEARCH,
        MISSED,
        REDIAL,
        AUTOSUGGEST,
        UNKNOWN
    }

    public enum EventType {
        SPAM
    }

    public final ScreenType screenType;
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final EventType eventType;
    public final String date;
    public final String info;
    public final String phoneNumber;

    public EventModel(ScreenType screenType, boolean first, boolean second, boolean third, EventType eventType,
                      String date, String info, String phoneNumber) {
        this.screenType = screenType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.eventType = eventType;
        this.date = date;
        this.info = info;
        this.phoneNumber = phoneNumber;
    }
}
