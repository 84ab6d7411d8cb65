/*
 * Carries out mail actions on a selection of emails: flag or read toggles, moves, spam moves and
 * deletes, some behind confirmation dialogs. onAction drops taps that come too fast, rebuilds the
 * shared callbacks, copies the selection and dispatches on the ActionEvent. Each action that goes
 * ahead calls the listener's onPrepareToPerformAction and hands the emails to MailModel, the Room
 * helper or JavaMailApi. All state is static: the last tap time, the action start time and five
 * callbacks that every call shares. isActionWithMailProcessing uses the start time to report
 * whether an action began less than ten seconds ago.
 */
package com.cyvara.email.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.mail.callback.ApiCallback;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.model.MailModel;
import com.cyvara.email.userinterface.dialog.DeleteConfirmDialog;
import com.cyvara.email.userinterface.dialog.FolderSelectorDialog;
import com.cyvara.email.userinterface.dialog.SpamConfirmDialog;

import app.mail.sync.DeleteMessagesObserver;
import app.mail.sync.JavaMailApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ui.support.EmailUtils;

import java.util.List;

public class ActionWithMailHelper {

    /**
     * These callbacks are handed to MailModel and JavaMailApi by the action paths. initListener
     * replaces all five on each onAction call.
     */
    private static ApiCallback<List<Email>> maskMessageListener;
    private static ApiCallback<List<Email>> maskMessageServerListener;
    private static ApiCallback<List<Email>> deleteMessageServerListener;
    private static ApiCallback<List<Email>> moveMessageListener;
    private static ApiCallback<List<Email>> moveMessageServerListener;
    /**
     * Wall-clock time at which the last action began. It stays 0 until the first action, and
     * isActionWithMailProcessing treats 0 as idle.
     */
    private static long startTimePerformingAction;
    /**
     * Time of the last onAction call, set even when that call was rejected as too fast.
     */
    private static long lastClick;
    /**
     * Minimum gap, in milliseconds, that isFastClick requires between calls.
     */
    private static final long MIN_PERIOD_BETWEEN_ACTION = 500;


    /**
     * Uses skipConfirm false, so the spam dialog appears unless its don't-ask preference is set.
     */
    public static void onAction(Context context, FragmentManager fragmentManager, View view, ActionEvent actionEvent, List<Email> selectedEmails, ActionWithMailListener listener) {
        onAction(context, fragmentManager, view, actionEvent, selectedEmails, false, listener);

    }

    /**
     * actionEvent must be non-null, because a switch on a null enum throws. Calls within 500 ms of
     * the previous call return silently, with no callback and no listener call.
     */
    public static void onAction(Context context, FragmentManager fragmentManager, View view, ActionEvent actionEvent, List<Email> selectedEmails, boolean skipConfirm, ActionWithMailListener listener) {
        if (isFastClick()) {
            return;
        }

        // Debug log line
        Object[] logParts = {"ActionWithMailHelper doAction", actionEvent};
        StringBuilder logBuilder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                logBuilder.append(part);
                logBuilder.append(" | ");
            }
        }

        // Must run before the dispatch, because every path below reads the static callbacks.
        initListener();
        // All later steps, including the dialog lambdas, use the returned list rather than
        // selectedEmails.
        List<Email> emailsCopy = EmailUtils.copyEmails(selectedEmails);

        switch (actionEvent) {
            case MOVE:
                handleOnActionMove(fragmentManager, view, emailsCopy, listener);
                break;
            case SPAM:
                confirmOnActionSpam(context, fragmentManager, emailsCopy, skipConfirm, listener);
                break;
            case FLAGGED:
                // This guard is needed because get(0) below throws on an empty list.
                if (emailsCopy.isEmpty()) break;
                startTimePerformingAction = System.currentTimeMillis();
                // Toggle flagged state
                boolean newFlag = !emailsCopy.get(0).isFlagged;
                for (Email email : emailsCopy) {
                    email.isFlagged = newFlag;
                }

                listener.onPrepareToPerformAction(emailsCopy);
                // startTimePerformingAction was set before this call, so
                // isActionWithMailProcessing already reports busy while the server marks the
                // emails.
                MailModel.INSTANCE.markEmails(emailsCopy, maskMessageServerListener);
                break;
            case READ:
                if (emailsCopy.isEmpty()) break;
                startTimePerformingAction = System.currentTimeMillis();
                // Toggle read state
                boolean newUnread = !emailsCopy.get(0).isUnRead;
                for (Email email : emailsCopy) {
                    email.isUnRead = newUnread;
                }
                listener.onPrepareToPerformAction(emailsCopy);
                MailModel.INSTANCE.markEmails(emailsCopy, maskMessageServerListener);
                break;
            case DELETE:
                confirmOnActionDelete(fragmentManager, view, emailsCopy, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when less than 500 ms have passed since the previous call. lastClick is updated
     * either way, so a burst keeps being rejected. For example, with calls at 0, 300 and 600 ms,
     * the first passes (lastClick starts at 0), 300 is rejected (300 < 500) and 600 is rejected
     * (600 − 300 = 300).
     */
    private static boolean isFastClick() {
        long click = System.currentTimeMillis();
        boolean timeOut = click - lastClick < MIN_PERIOD_BETWEEN_ACTION;
        lastClick = click;
        return timeOut;
    }


    /**
     * An empty list returns without calling the listener. Otherwise the delete runs at once when
     * the don't-ask preference is set. If not, it runs only from the dialog's confirmListener, and
     * dismissing the dialog does nothing here.
     */
    private static void confirmOnActionDelete(FragmentManager fragmentManager, View view, List<Email> emails, ActionWithMailListener listener) {
        if (emails.size() == 0) return;
        if (EmailPreferences.INSTANCE.getKeyDontAskConfirmDelete()) {
            handleOnActionDelete(view, emails, listener);
        }else{
            String title = view.getContext().getString(R.string.msg_delete_one_email);
            DeleteConfirmDialog dialog = new DeleteConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", title);
            dialog.setArguments(bundle);

            dialog.confirmListener = () -> {
                handleOnActionDelete(view, emails, listener);
            };
            dialog.show(fragmentManager, "");
        }
    }

    private static void confirmOnActionSpam(Context context, FragmentManager fragmentManager, List<Email> emails, boolean skipConfirm, ActionWithMailListener listener) {
        if (emails.size() == 0) return;
        // The first email's folder type decides the direction for the whole list. It is read
        // before the dialog opens, and the lambda below captures it.
        int folderType = emails.get(0).getFolderType();
        // The spam dialog's own don't-ask preference or skipConfirm is enough to skip the dialog.
        if (!EmailPreferences.INSTANCE.getKeyDontAskConfirmSpam() && !skipConfirm) {
            int confirmMessageResId = R.string.confirm_marking_spam;
            // Folder type 4 is the spam folder
            if (folderType == 4) {
                confirmMessageResId = R.string.confirm_un_spam;
            }
            // The title is resolved through AppContext rather than the context argument.
            String confirmMessage = AppContext.get().getContext().getString(confirmMessageResId);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", confirmMessage);
            SpamConfirmDialog dialog = new SpamConfirmDialog();
            dialog.setArguments(bundle);
            dialog.confirmListener = () -> handleOnActionSpam(context, emails, listener, folderType);
            dialog.show(fragmentManager, "");
        }else{
            handleOnActionSpam(context, emails, listener, folderType);
        }
    }

    /**
     * The list must be non-empty, because get(0) is read before any check, and the current account
     * must be non-null to get its trash folder name.
     */
    private static void handleOnActionDelete(View view, List<Email> emails, ActionWithMailListener listener) {
        startTimePerformingAction = System.currentTimeMillis();
        Account account = AccountManager.INSTANCE.getCurrentAccount();
        int folderType = emails.get(0).getFolderType();
        // Emails in these folders are deleted permanently, others are moved to trash
        if (folderType == 5 || folderType == 6) {
            deleteEmails(view, emails, listener);
        } else {
            moveEmailToFolder(view, account.getFolderNameTrash(), emails, listener);
        }
    }

    /**
     * A public entry that skips the tap check, the dialog and initListener. It passes whatever
     * callbacks the last onAction created.
     */
    public static void performDeleteAction(View view, List<Email> emails, ActionWithMailListener listener) {
        handleOnActionDelete(view, emails, listener);
    }

    /**
     * The picker receives the first email's current folder. The folder the user picks becomes the
     * target for every email.
     */
    private static void confirmOnActionMove(FragmentManager fragmentManager, View view, List<Email> emails, ActionWithMailListener listener) {
        if (emails.size() == 0) return;
        Email firstEmail = emails.get(0);
        FolderSelectorDialog dialog = new FolderSelectorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_FOLDER_NAME", firstEmail.folderName);
        dialog.setArguments(bundle);
        dialog.folderSelectedListener = (folderName) -> {
            moveEmailToFolder(view, folderName, emails, listener);
        };
        dialog.show(fragmentManager, null);
    }

    /**
     * MOVE always goes through the folder picker; no argument skips it.
     */
    private static void handleOnActionMove(FragmentManager fragmentManager, View view, List<Email> emails, ActionWithMailListener listener) {
        if (emails.size() == 0) return;
        confirmOnActionMove(fragmentManager, view, emails, listener);
    }

    /**
     * The folderType argument, not each email's own type, picks the direction for every email.
     * startTimePerformingAction is set only here, after any confirmation.
     */
    private static void handleOnActionSpam(Context context, List<Email> emails, ActionWithMailListener listener, int folderType) {
        startTimePerformingAction = System.currentTimeMillis();
        if (folderType == 4) {
            removeEmailsFromSpam(context, emails, listener);
        } else {
            markEmailsAsSpam(context, emails, listener);
        }
    }

    /**
     * Like performDeleteAction, this skips the tap check, the dialog and initListener.
     */
    public static void performSpamAction(Context context, List<Email> emails, ActionWithMailListener listener, int folderType) {
        handleOnActionSpam(context, emails, listener, folderType);
    }

    /**
     * Moves the emails to the account's inbox, using the first email's folder as the source, and
     * takes their senders off the black list. Unlike the move and delete paths, it calls the
     * listener after the model calls start.
     */
    private static void removeEmailsFromSpam(Context context, List<Email> emails, ActionWithMailListener listener) {
        MailModel mailModel = MailModel.INSTANCE;
        Account account = AccountManager.INSTANCE.getCurrentAccount();
        mailModel.moveFolder(emails, account.getFolderNameInbox(), emails.get(0).folderName, moveMessageListener, moveMessageServerListener);
        mailModel.removeContactsFromBlackList(EmailUtils.toBlackContacts(emails));
        listener.onPrepareToPerformAction(emails);
    }

    /**
     * Mirrors removeEmailsFromSpam: it moves the emails to the account's spam folder and adds
     * their senders to the black list.
     */
    private static void markEmailsAsSpam(Context context, List<Email> emails, ActionWithMailListener listener) {
        MailModel mailModel = MailModel.INSTANCE;
        Account account = AccountManager.INSTANCE.getCurrentAccount();
        mailModel.moveFolder(emails, account.getFolderNameSpam(), emails.get(0).folderName, moveMessageListener, moveMessageServerListener);
        mailModel.addContactToBlackList(EmailUtils.toBlackContacts(emails));
        listener.onPrepareToPerformAction(emails);
    }

    /**
     * The listener is notified and the local rows are removed before the server replies. So a
     * server failure reaches only deleteMessageServerListener, through DeleteMessagesObserver.
     */
    private static void deleteEmails(View view, List<Email> emails, ActionWithMailListener listener) {
        listener.onPrepareToPerformAction(emails);
        RoomDbHelper.getInstance().deleteEmails(emails);

        // Delete on the server in the background, retrying after signing in again
        JavaMailApi javaMailApi = JavaMailApi.getInstance();
        // fromCallable defers deleteMessagesOnServer until subscription, so the call runs on the
        // io scheduler and the observer runs on the main thread.
        Observable.fromCallable(() -> javaMailApi.deleteMessagesOnServer(emails))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxRetryAfterReSigningIn())
                .subscribe(new DeleteMessagesObserver(javaMailApi, deleteMessageServerListener, emails));

    }

    /**
     * The database move and the server move are issued back to back without waiting for each
     * other. The source folder comes from the first email, so a selection from several folders is
     * sent with a single source folder.
     */
    private static void moveEmailToFolder(View view, String folderNameTo, List<Email> emails, ActionWithMailListener listener) {
        startTimePerformingAction = System.currentTimeMillis();
        listener.onPrepareToPerformAction(emails);
        MailModel.INSTANCE.moveFolderInDB(emails, folderNameTo, moveMessageListener);
        JavaMailApi.getInstance().moveEmails(emails, folderNameTo, emails.get(0).folderName, moveMessageServerListener);
    }

    /**
     * Creates fresh anonymous callbacks on every call. Only the delete-server and move-server
     * failure handlers show a toast; the mask-server and move failure handlers defer to
     * ApiCallback's own onFailure.
     */
    private static void initListener() {
        maskMessageListener = new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> data) {

            }

            @Override
            public void onFailure(List<Email> emails, String message) {
            }
        };

        maskMessageServerListener = new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> data) {

            }

            @Override
            public void onFailure(List<Email> emails, String message) {
                super.onFailure(emails, message);

            }


        };

        deleteMessageServerListener = new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> data) {

            }

            @Override
            public void onFailure(List<Email> emails, String message) {
                Toast.makeText(AppContext.get().getContext(), R.string.failed_to_delete_email, Toast.LENGTH_SHORT).show();
            }
        };

        moveMessageListener = new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> data) {
            }

            @Override
            public void onFailure(List<Email> emails, String message) {
                super.onFailure(emails, message);

            }
        };

        moveMessageServerListener = new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> data) {

            }

            @Override
            public void onFailure(List<Email> emails, String message) {
                // The catch stops a failing toast from propagating into whatever calls onFailure.
                try {
                    Toast.makeText(AppContext.get().getContext(), R.string.failed_to_delete_email, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * True from the moment an action path sets the start time until 10,000 ms later. For example,
     * with an action at t = 100000, a query at 105000 gives 5000 < 10000 (true), and a query at
     * 111000 gives false.
     */
    public static boolean isActionWithMailProcessing() {
        boolean actionWithMailProcessing = startTimePerformingAction > 0 && System.currentTimeMillis() - startTimePerformingAction < 10000;
        // Debug log line
        Object[] logParts = {"ActionWithMailHelper", "isActionWithMailProcessing: ", actionWithMailProcessing};
        StringBuilder logBuilder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                logBuilder.append(part);
                logBuilder.append(" | ");
            }
        }
        return actionWithMailProcessing;
    }


    /**
     * onPrepareToPerformAction is a no-op by default, so subclasses override it only when needed.
     * It receives the copied list that is then sent on to the model or server.
     */
    public static abstract class ActionWithMailListener {
        public void onPrepareToPerformAction(List<Email> emailList) {
        }

    }
}
