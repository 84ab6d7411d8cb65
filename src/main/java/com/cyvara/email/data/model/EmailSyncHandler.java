/*
 * Serves two unrelated callbacks, chosen by the constructor used. With a list and a flag it is an
 * RxJava Consumer that merges stored emails into freshly fetched ones; with an InAppUpdateManager
 * it is a Play Core success listener for an update check. target and enabled hold either pair, so
 * calling the callback that does not match the constructor fails with a ClassCastException. In the
 * email role, missing bodies and snippets are copied from the database. Then either stored rows
 * absent from the fetch are deleted before the list is saved, or the list is saved directly on a
 * background coroutine.
 */
package com.cyvara.email.data.model;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.libs.inapp_update.InAppUpdateManager;
import com.cyvara.email.libs.inapp_update.InstallStateCallback;
import com.cyvara.email.libs.inapp_update.UpdateMode;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import app.ui.support.StringUtils;

public final class EmailSyncHandler implements Consumer, OnSuccessListener {

    public EmailSyncHandler(List emails, boolean deleteMissing) {
        target = emails;
        enabled = deleteMissing;
    }

    public EmailSyncHandler(boolean enabled, InAppUpdateManager target) {
        this.enabled = enabled;
        this.target = target;
    }

    public final Object target;
    public final boolean enabled;

    @Override
    public final void accept(Object o) {

        final List list = (List) target;
        boolean deleteMissing = enabled;

        List emailsInDBs = (List) o;
        Intrinsics.checkNotNullParameter(list, "$emails");
        for (Email email : (List<Email>) list) {
            // Only messages lacking a body or a snippet are filled in, taking both fields from the
            // stored row with the same emailId.
            if (TextUtils.isEmpty(email.body) || TextUtils.isEmpty(email.snippet))
            {
                Intrinsics.checkNotNullExpressionValue(emailsInDBs, "emailsInDBs");
                for (Email dbEmail : (Iterable<Email>) emailsInDBs)
                {
                    if (Intrinsics.areEqual(dbEmail.emailId, email.emailId)) {
                        email.body = dbEmail.body;
                        email.snippet = dbEmail.snippet;
                        email.snippetRemoveAccent = StringUtils.removeAccents(dbEmail.snippet);
                        // Type is only raised to 1 when the stored copy has it, and is never
                        // lowered here.
                        if (dbEmail.type == 1)
                            email.type = 1;
                    }

                }
            }
        }
        // Example: fetched ids {a,b} and stored ids {a,c} delete c, and after the delete,
        // SaveConsumer in mode 1 saves the fetched list.
        if (deleteMissing) {
            final List<Email> deleteList = new ArrayList<>();
            HashSet<String> ids = new HashSet<>();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                ids.add(((Email) iterator.next()).emailId);
            }
            Intrinsics.checkNotNullExpressionValue(emailsInDBs, "emailsInDBs");
            Iterator iterator2 = ((Iterable<Email>) emailsInDBs).iterator();
            while (iterator2.hasNext()) {
                Email e = (Email) iterator2.next();
                if(!ids.contains(e.emailId))
                    deleteList.add(e);
            }
            RoomDbHelper.getInstance().deleteEmails(deleteList, new SaveConsumer(list, 1));
        } else {
            // Without deletion the save runs on the Default dispatcher, and this method returns
            // before the save finishes.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> { MainModel.INSTANCE.saveEmailsToDB(list); return Unit.INSTANCE; });
        }
    }

    @Override
    public final void onSuccess(Object o) {
        boolean enabled = this.enabled;
        InAppUpdateManager manager = (InAppUpdateManager) target;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) o;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        // When enabled is false no flow starts, but the status is still published.
        if (enabled) {
            // In Play Core, availability 2 is UPDATE_AVAILABLE and 1 is UPDATE_NOT_AVAILABLE.
            if (appUpdateInfo.updateAvailability() == 2) {
                // Update type 0 is AppUpdateType.FLEXIBLE, so this checks that a flexible update
                // is allowed.
                if (manager.getUpdateMode() == UpdateMode.FLEXIBLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                    try {
                        // The request code comes from the manager so that its activity can match
                        // the result; if the launch throws, the status listener, when set, gets
                        // the exception.
                        manager.getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, 0, manager.getActivity(), manager.getUpdateRequestCode());
                    } catch (Exception e) {
                        InstallStateCallback installStateCallback = manager.getUpdateStatusListener();
                        if (installStateCallback != null)
                            installStateCallback.onUpdateFailed(e);
                    }
                } else {
                    // Every other case, including flexible mode when a flexible update is not
                    // allowed, goes to the manager's own startUpdateFlow.
                    manager.startUpdateFlow(appUpdateInfo);
                }
            } else if (appUpdateInfo.updateAvailability() == 1) {
                String TAG = "InAppUpdateManager";
                String message = "checkForAppUpdate(): No Update available. Code: " + appUpdateInfo.updateAvailability();
                StringBuilder sb = new StringBuilder();
                if (null != TAG) sb.append(TAG).append(" | ");
                if (null != message) sb.append(message).append(" | ");
                String str = sb.toString();

            }
        }
        // Runs after every check, whatever the availability was.
        manager.publishStatus();
    }
}
