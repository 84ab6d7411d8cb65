// Stand-in for the Calldorado SDK (not served by any registry): caller-search settings and the search of
// the current call.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.search.Search;

public class SearchConfig extends BaseConfig {
    /** True until the first phone call has been reported. */
    public boolean firstTimeCall;
    /** A call longer than this counts as completed. */
    public long completedCallTimeMs;
    /** A call longer than this many seconds is reported as an event. */
    public int eventCallLengthSec;
    private Search search;

    public SearchConfig(Context context) {
        super(context, "cdo_config_search");
        firstTimeCall = preferences.getBoolean("firstTimeCall", true);
        completedCallTimeMs = preferences.getLong("completedCallTimeMs", 0L);
        eventCallLengthSec = preferences.getInt("eventCallLengthSec", 0);
    }

    /** The search of the current call; null when none is stored. */
    public synchronized Search getSearch() {
        return search;
    }

    public synchronized void setSearch(Search search, String from) {
        this.search = search;
    }
}
