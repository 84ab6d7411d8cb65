/*
 * Bundles many unrelated callback roles in one class, whose behavior is picked by the slot number
 * given at construction. Shared instances, one per slot, are handed to task, reactive and settings
 * code. accept, subscribe and onToggled switch on the slot, while apply, onComplete and
 * onFetchingData act the same for every slot. Slot 17 chains onward: it starts a current-account
 * sign-in whose success and error go to the slot 18 and slot 19 instances. Each branch casts its
 * argument to the type its source delivers, so an instance must only be registered where that type
 * arrives.
 */
package com.calldorado.receivers;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDelegate;

import app.ui.dialog.BooleanSuccessCallback;
import app.mitalio.DebugLog;
import crash.CrashReporter;
import emitters.Emitter;
import emitters.EmitterSource;
import emitters.SignInEvent;
import failures.ErrorListener;
import functions.Consumer;
import instanceid.TokenResult;
import app.scheduler.AndroidSchedulers;
import results.ResultHandler;
import schedulers.Schedulers;
import strings.StringBuilderUtils;
import toggles.OnToggleListener;
import utils.ViewUtils;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.base.loadlib.appstart.appsopenads.MyFirebaseFetchListenner;
import com.base.loadlib.appstart.appsopenads.MyFirebaseFetching;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.javamail.AuthResultHandler;
import com.cyvara.email.data.javamail.JavaMailHelper;
import com.cyvara.email.data.javamail.MicrosoftMailHelper;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.services.EmailService;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.main.fragment.MailSyncFragment;
import com.cyvara.email.userinterface.setting.fragment.MainSettingFragment;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;
import com.cyvara.email.userinterface.splash.SplashActivityNew;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.p_2;

public final class EmailCallbacks implements OnCompleteListener, Consumer, EmitterSource, ResultHandler,
        ActivityResultCallback, OnToggleListener, MyFirebaseFetching, ErrorListener {
    /**
     * Shared instances for slots 0 to 27 and 29. They carry no state besides slot, so one instance
     * can serve many registrations.
     */
    public static final EmailCallbacks callbackSlot27 = new EmailCallbacks(27);
    public static final EmailCallbacks callbackSlot26 = new EmailCallbacks(26);
    public static final EmailCallbacks callbackSlot25 = new EmailCallbacks(25);
    public static final EmailCallbacks callbackSlot24 = new EmailCallbacks(24);
    public static final EmailCallbacks callbackSlot23 = new EmailCallbacks(23);
    public static final EmailCallbacks callbackSlot22 = new EmailCallbacks(22);
    public static final EmailCallbacks callbackSlot21 = new EmailCallbacks(21);
    public static final EmailCallbacks callbackSlot20 = new EmailCallbacks(20);
    public static final EmailCallbacks callbackSlot19 = new EmailCallbacks(19);
    public static final EmailCallbacks callbackSlot18 = new EmailCallbacks(18);
    public static final EmailCallbacks callbackSlot17 = new EmailCallbacks(17);
    public static final EmailCallbacks callbackSlot16 = new EmailCallbacks(16);
    public static final EmailCallbacks callbackSlot15 = new EmailCallbacks(15);
    public static final EmailCallbacks callbackSlot14 = new EmailCallbacks(14);
    public static final EmailCallbacks callbackSlot13 = new EmailCallbacks(13);
    public static final EmailCallbacks callbackSlot12 = new EmailCallbacks(12);
    public static final EmailCallbacks callbackSlot11 = new EmailCallbacks(11);
    public static final EmailCallbacks callbackSlot10 = new EmailCallbacks(10);
    public static final EmailCallbacks callbackSlot9 = new EmailCallbacks(9);
    public static final EmailCallbacks callbackSlot8 = new EmailCallbacks(8);
    public static final EmailCallbacks callbackSlot7 = new EmailCallbacks(7);
    public static final EmailCallbacks callbackSlot6 = new EmailCallbacks(6);
    public static final EmailCallbacks callbackSlot5 = new EmailCallbacks(5);
    public static final EmailCallbacks callbackSlot4 = new EmailCallbacks(4);
    public static final EmailCallbacks callbackSlot3 = new EmailCallbacks(3);
    public static final EmailCallbacks callbackSlot2 = new EmailCallbacks(2);
    public static final EmailCallbacks callbackSlot1 = new EmailCallbacks(1);
    public static final EmailCallbacks callbackSlot0 = new EmailCallbacks(0);
    public static final EmailCallbacks callbackSlot29 = new EmailCallbacks(29);
    /**
     * Selects the branch in accept, subscribe and onToggled.
     */
    public final int slot;

    public EmailCallbacks(int i) {
        super();
        this.slot = i;
    }


    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int intExtra = MainSettingFragment.DEFAULT_CODE;
    }

    /**
     * Each case casts obj to the type its source emits, so registering an instance where another
     * type arrives throws ClassCastException. Unlisted slots such as 0, 4, 7, 8 and 20 to 29 other
     * than 25 take the default branch and cast to Throwable.
     */
    @Override
    public void accept(Object obj) {
        // i starts at 1 and only slot 17 lowers it to 0, which gates the sign-in retry; index is
        // the loop counter for the message-building cases.
        int i = 1;
        int index = 0;
        switch (slot) {
            case 1:
                {
                    // Null parts are skipped, so a Throwable with no message yields just the two
                    // labels joined by " | ".
                    Object[] parts = {"JavaMailApi", "getSignInByTokenObservable: error", ((Throwable) obj).getMessage()};
                    StringBuilder builder = new StringBuilder();
                    while (index < 3) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    return;
                }
            case 2:
                {
                    Object[] parts = {"JavaMailApi", "getSignInByTokenObservable: error", ((Throwable) obj).getMessage()};
                    StringBuilder builder = new StringBuilder();
                    while (index < 3) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    return;
                }
            case 3:
                {
                    Object[] parts = {"JavaMailApi", "getSignInByTokenObservable: error", ((Throwable) obj).getMessage()};
                    StringBuilder builder = new StringBuilder();
                    while (index < 3) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    return;
                }
            case 5:
                {
                    Throwable th5 = (Throwable) obj;
                    CrashReporter.getInstance().recordException(th5);
                    return;
                }
            case 6:
                RoomDbHelper.discardDeleteEmailResult((Boolean) obj);
                return;
            // Slots 9 to 14 each forward their argument to one AccountManager handler: 9 and 13
            // get an Account, 10 to 12 a Throwable and 14 a SignInEvent.
            case 9:
                AccountManager.onSetCurrentAccountSignedIn((Account) obj);
                return;
            case 10:
                AccountManager.logSignInWithCurrentAccountError((Throwable) obj);
                return;
            case 11:
                AccountManager.logSignInObservableError((Throwable) obj);
                return;
            case 12:
                AccountManager.logSignInObservableFailure((Throwable) obj);
                return;
            case 13:
                AccountManager.onSetCurrentAccountRetried((Account) obj);
                return;
            case 14:
                AccountManager.logRetrySignInError((SignInEvent) obj);
                return;
            case 15:
                {
                    Throwable th8 = (Throwable) obj;
                    int i17 = EmailService.START_INDEX;
                    Object[] parts = {"EmailService", "doOnError"};
                    StringBuilder builder = new StringBuilder();
                    while (index < 2) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    return;
                }
            case 16:
                {
                    Throwable th9 = (Throwable) obj;
                    Object[] parts = {"EmailWork", "doOnError"};
                    StringBuilder builder = new StringBuilder();
                    while (index < 2) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    return;
                }
            case 17:
                {
                    Boolean bool = (Boolean) obj;
                    int intExtra = BaseActivity.DEFAULT_FLAG;
                    // true runs the connection check directly; false first tries to sign the
                    // current account in again, but only when an account is set and its email
                    // passes the check below.
                    if (bool.booleanValue()) {
                        JavaMailHelper.getInstance().checkConnection(new BooleanSuccessCallback());
                    } else {
                        AccountManager accountManager = AccountManager.INSTANCE;
                        if (ViewUtils.isNotNull(accountManager.getCurrentAccount())) {
                            String accountEmail = accountManager.getCurrentAccount().getAccountEmail();
                            // i becomes 0 only for a non-null email for which k_2.P returns false;
                            // otherwise i stays 1 and nothing is started.
                            if (accountEmail != null && !kotlin.text.k_2.P(accountEmail)) {
                                i = 0;
                            }
                            if (i == 0) {
                                // The observable goes through j(Schedulers.b) and
                                // g(AndroidSchedulers.mainThread()), and h then registers slot 18
                                // for the Account result and slot 19 for the error, matching the
                                // types those branches cast to; swapping them would throw
                                // ClassCastException.
                                accountManager.getSignInWithCurrentAccountObservable().j(Schedulers.b).g(AndroidSchedulers.mainThread()).h(callbackSlot18, callbackSlot19, Functions.b, Functions.c);
                            }
                        }
                    }
                    return;
                }
            case 18:
                {
                    Account account = (Account) obj;
                    int intExtra18 = BaseActivity.DEFAULT_FLAG;
                    // A null account skips the check, so only a resolved account leads to
                    // checkConnection.
                    if (account != null) {
                        JavaMailHelper.getInstance().checkConnection(new BooleanSuccessCallback());
                        return;
                    }
                    return;
                }
            case 19:
                {
                    Throwable th18 = (Throwable) obj;
                    int intExtra17 = BaseActivity.DEFAULT_FLAG;
                    // Sign-in failures from the slot 17 retry end here and are recorded by the
                    // crash reporter.
                    CrashReporter.getInstance().recordException(th18);
                    return;
                }
            case 25:
                {
                    Integer num = (Integer) obj;
                    int intExtra26 = SplashActivityNew.DEFAULT_FLAG3;
                    return;
                }
            default:
                {
                    Throwable th25 = (Throwable) obj;
                    int intExtra25 = SplashActivityNew.DEFAULT_FLAG3;
                    return;
                }
        }
    }

    /**
     * Ignores slot. Keeps the accounts whose email equals the current account email, using
     * Objects.equals so two nulls count as equal. Returns null when none match, else p_2.x of the
     * matches. Every list element must be an Account.
     */
    @Override
    public Object apply(Object obj) {
        Iterable list = (List) obj;
        ArrayList arrayList = new ArrayList();
        for (Object next : list) {
            Object obj3 = next;
            Account account = (Account) next;
            if (Objects.equals(AccountManager.INSTANCE.getCurrentAccountEmail(), account.getAccountEmail())) {
                arrayList.add(obj3);
            }
        }
        return arrayList.isEmpty() ? null : (Account) p_2.x(arrayList);
    }

    /**
     * Slot picks how the emitter is fed. Slot 4 acquires a Microsoft token silently and gives the
     * emitter to AuthResultHandler. Slots 7 and 8 hand it to RoomDbHelper and AccountManager.
     * Every other slot ends the stream at once with no items.
     */
    @Override
    public void subscribe(Emitter emitter) {
        switch (slot) {
            case 4:
                {
                    Object[] parts = {"getSignInMicrosoftAccount", AppContext.get().getContext()};
                    StringBuilder builder = new StringBuilder();
                    int index = 0;
                    while (index < 2) {
                        Object part = parts[index];
                        index++;
                        if (part != null) {
                            StringBuilderUtils.appendWithSeparator(part, builder, " | ");
                        }
                    }
                    builder.toString();
                    ((MicrosoftMailHelper) MicrosoftMailHelper.companion.getInstance(AppContext.get().getContext())).acquireTokenSilently(new AuthResultHandler(emitter, 0));
                    return;
                }
            case 7:
                RoomDbHelper.getCountAccountTask(emitter);
                return;
            case 8:
                AccountManager.signInMicrosoftAccountEmitter(emitter);
                return;
            default:
                {
                    int intExtra5 = MailSyncFragment.ARG_INDEX;
                    emitter.onComplete();
                    return;
                }
        }
    }

    /**
     * Slot 23 serves the dark-theme switch and every other slot the notification-sound switch.
     */
    @Override
    public void onToggled(boolean z) {
        switch (slot) {
            case 23:
                {
                    int intExtra14 = MainSettingFragment.DEFAULT_CODE;
                    SharedPreference.INSTANCE.setUsingDarkTheme(z);
                    // The preference is saved first; 2 and 1 are AppCompatDelegate.MODE_NIGHT_YES
                    // and MODE_NIGHT_NO, so on forces night mode and off forces day mode rather
                    // than following the system.
                    AppCompatDelegate.setDefaultNightMode(z ? 2 : 1);
                    return;
                }
            default:
                {
                    int intExtra13 = NotificationSettingFragment.DEFAULT_CODE;
                    EmailPreferences.INSTANCE.setEnableNotifySound(z);
                    return;
                }
        }
    }

    /**
     * Ignores slot: a failed task is dropped silently, and a successful one must carry a
     * TokenResult, whose token is logged under "FirebaseTokenId".
     */
    @Override
    public void onComplete(Task task) {
        int requestCode = FirebaseTokenReceiver.requestCode;
        if (!task.isSuccessful()) {
            return;
        }
        Object result = task.getResult();
        DebugLog.log("FirebaseTokenId", ((TokenResult) result).getToken());
    }

    /**
     * For every slot, reports failure at once to a non-null listener without fetching anything;
     * the context is not used.
     */
    @Override
    public void onFetchingData(Context context, MyFirebaseFetchListenner myFirebaseFetchListenner) {
        int intExtra3 = SplashActivityNew.DEFAULT_FLAG3;
        if (myFirebaseFetchListenner != null) {
            myFirebaseFetchListenner.onFetchFail();
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
