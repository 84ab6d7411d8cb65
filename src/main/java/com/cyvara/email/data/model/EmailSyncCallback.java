/*
 * Serves two unrelated callbacks, chosen by the constructor used. With a list of emails, it merges
 * stored email data into a fresh list and saves it. With an InAppUpdateManager, it reacts to an
 * update-availability result. forceRefresh gates the delete step in accept and all update handling
 * in onSuccess. mail must hold a List of Email for accept and an InAppUpdateManager for onSuccess,
 * or the casts throw ClassCastException.
 */
package com.cyvara.email.data.model;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.libs.inapp_update.InAppUpdateListener;
import com.cyvara.email.libs.inapp_update.InAppUpdateManager;
import com.cyvara.email.libs.inapp_update.UpdateMode;

import app.ui.dialog.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.h_2;

import kotlinx.coroutines.n0_2;

import functions.Consumer;

import app.dispatch.LogBuilder;
import app.dispatch.StringBuilders;

import runtime.Intrinsics;

import tasks.SuccessListener;

public final class EmailSyncCallback implements SuccessListener, Consumer {
    public final boolean forceRefresh;

    public final Object mail;

    @Override
    public void accept(Object obj) {
        List list;
        boolean bool;
        // obj is the stored list to compare against, while list holds the fresh emails that are
        // updated in place.
        List list2 = (List)obj;
        bool = this.forceRefresh;
        list = (List) mail;

        // Missing body and snippet are filled in from the stored copies
        for (Email email : (List<Email>) list) {
            if (TextUtils.isEmpty(email.body) || TextUtils.isEmpty(email.snippet)) {
                for (Email email2 : (List<Email>) list2) {
                    // Every stored match is applied, so with duplicate ids the last one wins, and
                    // type is only raised to 1, never reset.
                    if (Intrinsics.d(email2.emailId, email.emailId)) {
                        email.body = email2.body;
                        email.snippet = email2.snippet;
                        // The accent-free snippet is recomputed from the copied snippet so the two
                        // fields agree.
                        email.snippetRemoveAccent = StringUtils.removeAccent(email2.snippet);
                        if (email2.type == 1) {
                            email.type = 1;
                        }
                    }
                }
            }
        }
        if (bool) {
            // Stored emails that are no longer in the list are deleted
            ArrayList<Email> arrayList = new ArrayList<>();
            // Stored emails whose id is missing from the fresh list are deleted. SaveConsumer then
            // saves the list as the delete callback.
            HashSet set = new HashSet<>();
            for (Email email3 : (List<Email>) list) {
                set.add(email3.emailId);
            }
            for (Email email4 : (List<Email>) list2) {
                // Fresh ids {1,2} and stored ids {1,3} put only stored email 3 in the delete list.
                if (!set.contains(email4.emailId)) {
                    arrayList.add(email4);
                }
            }
            RoomDbHelper.getInstance().deleteEmails(arrayList, new SaveConsumer(list, 2));
        }
        else {
            // Without forceRefresh nothing is deleted, and the fresh list is only handed to the
            // save task.
            MainModel$saveEmailsToDB$1 mainModel$saveEmailsToDB$1 = new MainModel$saveEmailsToDB$1(list, null);
            h_2.k(h_2.a(n0_2.b), null, null, mainModel$saveEmailsToDB$1, 3, null);
        }
    }

    public EmailSyncCallback(List<Email> list, boolean bl) {
        this.mail = list;
        this.forceRefresh = bl;
    }

    @Override
    public void onSuccess(Object obj) {
        boolean bl;
        bl = this.forceRefresh;
        InAppUpdateManager inAppUpdateManager = (InAppUpdateManager) mail;
        com.google.android.play.core.appupdate.a_2 a_22 = (com.google.android.play.core.appupdate.a_2)obj;
        // With forceRefresh false the result is ignored and only the status listener is notified.
        if(bl){
            int availability = a_22.a;
            if (availability == 2) {
                if (inAppUpdateManager.updateMode == UpdateMode.FLEXIBLE
                        && a_22.a(com.google.android.play.core.appupdate.c_2.c(0)) != null) {
                    try {
                        // A failure here is reported to the listener with code 100, or dropped
                        // when no listener is set.
                        inAppUpdateManager.getAppUpdateManager().e(a_22, 0, inAppUpdateManager.updateType, inAppUpdateManager.activity);
                    }  catch (Exception exception) {
                        InAppUpdateListener listener = inAppUpdateManager.listener;
                        if (listener != null){
                            listener.onFailure(100, exception);
                        }
                    }
                }
                else {
                    // Any other mode, or a null result from the check above, falls back to
                    // startUpdate.
                    inAppUpdateManager.startUpdate(a_22);
                }
            }
            else if (availability == 1){
                // 1: no update is available
                Object[] objects = {"InAppUpdateManager", Intrinsics.u("checkForAppUpdate(): No Update available. Code: ", availability)};
                StringBuilder stringBuilder= StringBuilders.create(objects, "objects");
                int index = 0;
                // Joins the non-null parts, the tag and the message, with " | " into msg.
                while (index<objects.length){
                    Object obj23 = objects[index];
                    index++;
                    if (obj23 == null) {
                        continue;
                    }
                    LogBuilder.append(obj23, stringBuilder," | ");
                }
                String msg= stringBuilder.toString();
            }
        }
        // Runs in every case, whatever the flag or availability value, including values other than
        // 1 or 2.
        inAppUpdateManager.notifyStatusListener();
    }

    public EmailSyncCallback(boolean bl, InAppUpdateManager obj) {
        this.forceRefresh = bl;
        this.mail = obj;
    }
}
