/*
 * Handles scraping-end broadcasts. Only those whose "senderClidInit" extra equals the clid in the
 * upgrade settings are accepted. The Search carried in the intent is then handed to the general
 * config's processSearch while the shared lock object's monitor is held. Other actions go down the
 * chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.search.Search;

public class ScrapingCommEndReceiver extends IntentChainReceiver {

    public ScrapingCommEndReceiver(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals(
                "com.calldorado.android.intent.SCRAPPING_COMM_END")) {
            DebugLog.debug("GeX", " processing intent ...");
            currentIntent = intent;
            String senderClidInit = null;
            // If reading the extra throws, senderClidInit stays null and the broadcast is ignored
            // without being forwarded.
            try {
                senderClidInit = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                DebugLog.debug("GeX", "No senderPid - old client");
            }
            // String.equals on the extra means a null stored clid never matches.
            if (senderClidInit != null && senderClidInit
                    .equals(application.getConfigs().getUpgradeSettings().getClid())) {
                String error = intent.getStringExtra("errorString");
                // A missing or null "search" extra skips processSearch but still logs the error
                // string.
                Search s = (Search) intent.getSerializableExtra("search");
                DebugLog.debug("GeX", "search = " + s + ": errors = " + error);
                // processSearch runs inside this block, so it never overlaps other code
                // synchronizing on the same lock object.
                synchronized (lock) {
                    DebugLog.debug("GeX",
                            "Lock held by processSearch: " + lock.isHeldByCurrentThread());
                    if (s != null) {
                        application.getConfigs().getGeneralConfig().processSearch(s, "GeX");
                    }
                }

            }

        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
