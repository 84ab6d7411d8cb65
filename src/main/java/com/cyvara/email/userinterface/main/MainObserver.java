/*
 * Serves as one LiveData Observer class for four sources in MainActivity, chosen by the type code
 * given at construction. Type 0 receives download WorkInfo and formats its state into a text line.
 * Type 1 sets the main toolbar title, and type 2 refreshes the navigation header for the active
 * account. Any other code passes a string to the toolbar's last-sync label. Each source needs its
 * own instance with the matching code, because the payload is cast according to that code.
 */
package com.cyvara.email.userinterface.main;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.local.account.AccountManagerKt;
import com.cyvara.email.userinterface.main.customview.MainNavigationView;
import com.cyvara.email.userinterface.main.customview.MainToolbar;

import kotlin.Unit;

public final class MainObserver implements Observer {
    public final int type;
    public final MainActivity activity;

    public MainObserver(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.type) {
            case 0: {
                WorkInfo workInfo = (WorkInfo) object;
                Object result = null;
                if (workInfo != null) {
                    // Joins the state name, the finished flag and the work id, each followed by "
                    // | ", with nulls skipped. For example, a running job gives "RUNNING | false |
                    // " followed by its id and " | ".
                    Object[] values = new Object[]{workInfo.getState().toString(), workInfo.getState().isFinished(), workInfo.getId()};
                    StringBuilder builder = new StringBuilder();
                    int length = values.length;

                    for (int index = 0; index < length; ++index) {
                        Object value = values[index];
                        if (value != null) {
                            builder.append(value.toString()).append(" | ");
                        }
                    }

                    String message = builder.toString();

                    // A non-null result marks that workInfo was present, so the block below runs
                    // only for a null WorkInfo.
                    result = Unit.INSTANCE;
                }

                if (result == null) {
                    Object[] values = new Object[]{"download", "workInfo == null"};
                    StringBuilder builder = new StringBuilder();
                    int length = values.length;

                    for (int index = 0; index < length; ++index) {
                        Object item = values[index];
                        if (item != null) {
                            builder.append(item.toString()).append(" | ");
                        }
                    }

                    String message = builder.toString();
                }
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                // The payload must be a String; any other type throws ClassCastException here.
                String title = (String) object;
                ((MainToolbar) mainActivity.findViewById(R.id.tool_bar_main)).setTitle(title);
                break;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Account activeAccount = (Account) object;
                // A null account, or one that isInValidAccount flags, leaves the header as it was.
                if (activeAccount != null) {
                    if (!AccountManagerKt.isInValidAccount(activeAccount)) {
                        MainNavigationView navigationView = mainActivity.findViewById(R.id.nav_view_content);
                        navigationView.updateHeader(activeAccount);
                    }
                }
                break;
            }
            // This branch catches every code other than 0, 1 and 2, for example 3.
            default: {
                MainActivity mainActivity = this.activity;
                MainToolbar mainToolbar = (MainToolbar) mainActivity.findViewById(R.id.tool_bar_main);
                // An empty string hides the label (see setLastSync), and a null one throws there
                // when its length is read.
                mainToolbar.setLastSync((String) object);
            }
        }
    }
}
