package app.compat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.view.e0_2;

import ad.applovin.Dyy;
import ad.applovin.gPe;
import ad.applovin.j4R;

import mail.AuthCallback;
import app.mail.sync.JavaMailApi;
import utils.AutoStartHelper;
import app.ui.support.FileUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.calldorado.Calldorado;
import com.calldorado.ui.settings.LicensesActivity;
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.cards_page.CardsViewPage;
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page.ReminderViewPage;
import com.calldorado.ui.views.custom.DateTimePicker;
import com.calldorado.util.StringUtil;
import com.calldorado.util.workmanagers.CalldoradoCommunicationWorker;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;
import com.cyvara.email.userinterface.privacy.PhoneAndContactsPermissionFragment;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;
import com.facebook.GraphResponse;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.h0_2;
import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Forwards many callback interfaces to a target object; kind selects the behaviour
 * where one interface method serves several targets.
 */
public final class CallbackAdapter implements m0.d_2, com.applovin.exoplayer2.c.i_2.a_2, com.applovin.exoplayer2.m.m_2.b_2.a_2, j4R.H4z, StringUtil.CalculateSunTimeFinished, DateTimePicker.OnDateChangeListener, Response.ErrorListener, Calldorado.FullCallback, ea.n_2, ea.u_2, MaterialDialog.c_2, androidx.activity.result.a_2, ha.h_2, l4.a_2, DaemonRequest.Callback, r5.o_2.c_2, r5.o_2.a_2, k0.d_2, j8.a_2.a_3, Continuation, OnCompleteListener {

    /**
     * Selects the branch in methods shared by several targets. 12, 13, 14, 16 and 23 select named
     * cases, and any other value takes the default. Target must be of the type that branch casts
     * to, or the cast throws.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void BTZ(View view, int i) {
        LicensesActivity modelFactory = (LicensesActivity) target;
        int i2 = LicensesActivity.o;
        Objects.requireNonNull(modelFactory);
        new AlertDialog.Builder(modelFactory, com.cyvara.email.R.style.SettingsNoteDialogTheme).setMessage(gPe.Ue9.get(i).BTZ()).show();
    }

    @Override
    public final Object apply(Object obj) {

        // Kind 13 ignores the account and returns the result of loadEmails.
        switch (kind) {
            case 13:
                MailFragment checkNewEmailFragment = (CheckNewEmailFragment) target;
                Account account = (Account) obj;
                CheckNewEmailFragment.Companion companion = CheckNewEmailFragment.Companion;
                return checkNewEmailFragment.loadEmails();

            // Each row's int column 0 and string column 1 go to store.i with MAX_RETRIES_REACHED.
            // An empty cursor does nothing, and the result is always null.
            default:
                r5.o_2 store = (r5.o_2) target;
                Cursor cursor = (Cursor) obj;
                h5.b_2 encoding = r5.o_2.h;
                Objects.requireNonNull(store);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    store.i(id, LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                }
                return null;
        }
    }

    @Override
    public final void d(Object obj) {
        switch (kind) {
            case 12:
                ComposeMailActivity modelFactory = (ComposeMailActivity) target;
                Boolean bool = (Boolean) obj;
                int i = ComposeMailActivity.DEFAULT_FLAG;
                // Unboxing throws if the result is null. A false result adds nothing.
                if (bool) {
                    EmailAttachmentFile attachment = new EmailAttachmentFile();
                    Context context = modelFactory.getApplicationContext();
                    Uri uri = modelFactory.attachmentUri;
                    attachment.name = FileUtils.getFileName(context, uri);
                    File picturesDir = modelFactory.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The path is the app's external Pictures directory plus the file name, for
                    // example ".../Pictures/photo.jpg" for "photo.jpg".
                    attachment.setPathDownloaded(attachment.path = picturesDir.getAbsolutePath() + "/" + attachment.name);
                    // File.length() gives 0 when nothing exists at that path.
                    attachment.size = new File(attachment.path).length();
                    modelFactory.addAttachment(attachment);
                    modelFactory.refreshAttachmentList();
                }
                return;
            case 14:
                PhoneAndContactsPermissionFragment modelFactory2 = (PhoneAndContactsPermissionFragment) target;
                Boolean bool2 = (Boolean) obj;
                int i2 = PhoneAndContactsPermissionFragment.defaultRequestCode;
                // A null result counts as refused. The navigation below happens either way.
                if (bool2 != null && bool2.booleanValue()) {
                    Calldorado.d(modelFactory2.requireContext(), "optin_permission_phone_accepted_first");
                }
                rb.a_2.z(modelFactory2).n(com.cyvara.email.R.id.nav_to_display_over_per);
                return;
            default:
                InstallCertActivityLauncher.D((InstallCertActivityLauncher) target, (ActivityResult) obj);
        }
    }

    @Override
    public final void e(MaterialDialog materialDialog, DialogAction dialogAction) {
        MaterialDialog.c_2 callback = (MaterialDialog.c_2) target;
        Intent[] autoStartIntents = AutoStartHelper.AUTO_START_INTENTS;
        // The preference is set even when there is no callback to forward to.
        SharedPreference.INSTANCE.setGrantPermissionAutoStartManager(true);
        if (callback != null) {
            callback.e(materialDialog, dialogAction);
        }
    }

    @Override
    public final void f(ea.m_2 emitter) {
        JavaMailApi javaMailApi = (JavaMailApi) target;
        Objects.requireNonNull(javaMailApi);
        Object[] args = new Object[2];
        args[0] = "getSignInMicrosoftAccount";
        args[1] = AppContext.get().getContext();
        // The built text is never used.
        StringBuilder sb = new StringBuilder();
        for (Object obj : args) {
            if (obj != null) {
                sb.append(obj.toString()).append(" | ");
            }
        }
        // The sign-in result reaches the emitter through AuthCallback, not through this method.
        MicrosoftMailHelper.companion.getInstance(AppContext.get().getContext()).getSignInAccount(new AuthCallback(emitter));
    }

    @Override
    public final void h(boolean z) {
        NotificationSettingFragment modelFactory = (NotificationSettingFragment) target;
        int i = NotificationSettingFragment.DEFAULT_ID;
        TextView onOffView = (TextView) modelFactory._$_findCachedViewById(com.cyvara.email.R.id.tv_on_off_notify);

        EmailPreferences instance = EmailPreferences.INSTANCE;
        // The label is picked from the stored flag before that flag is overwritten with z. Moving
        // the setter above this line flips which label shows.
        onOffView.setText(modelFactory.getString(instance.isEnableNotifyNewEmail() ? com.cyvara.email.R.string.lbl_off_notification : com.cyvara.email.R.string.lbl_on_notification));
        instance.setEnableNotifyNewEmail(z);
        modelFactory.updateRestrictViews(z);
    }

    @Override
    public final void i(j8.b_2 analyticsProvider) {
        p7.a_2 connector = (p7.a_2) target;
        Objects.requireNonNull(connector);
        q6.e_2 instance = q6.e_2.z;
        instance.i("AnalyticsConnector now available.");
        l7.a_2 analytics = (l7.a_2) analyticsProvider.get();
        t.d_2 firebaseAnalyticsListener = new t.d_2(analytics, 8);
        p7.b_2 analyticsBridgeListener = new p7.b_2();
        // The "clx" origin is tried first, then "crash". Null from both means a listener is
        // already registered.
        l7.a_2.a_3 registration = analytics.g("clx", analyticsBridgeListener);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            registration = analytics.g("crash", analyticsBridgeListener);
            if (registration != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (registration != null) {
            instance.i("Registered Firebase Analytics listener.");
            r7.d_2 eventReceiver = new r7.d_2();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            r7.c_2 analyticsEventLogger = new r7.c_2(firebaseAnalyticsListener);
            // Under the connector's lock, queued events are replayed into the new receiver before
            // the connector switches to it. Earlier events therefore reach the receiver ahead of
            // new ones.
            synchronized (connector) {
                for (s7.a_2 pendingEvent : (ArrayList<s7.a_2>) connector.c) {
                    eventReceiver.a(pendingEvent);
                }
                analyticsBridgeListener.b = eventReceiver;
                analyticsBridgeListener.a = analyticsEventLogger;
                connector.b = eventReceiver;
                connector.a = analyticsEventLogger;
            }
            return;
        }
        instance.G("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    /**
     * Passes content committed by an input method on to the view. Returns true only when e0_2.r
     * returns null.
     */
    public final boolean j(m0.e_2 input, int i, Bundle bundle) {
        View view = (View) target;
        // With flag bit 1 set on API 25 or later, input.a.b() must succeed before the content is
        // passed on. If it fails, the method returns false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                input.a.b();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo metadata = (InputContentInfo) input.a.d();
            // The caller's bundle is copied and never changed.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", metadata);
        }

        ClipData clip = new ClipData(input.a.getDescription(), new ClipData.Item(input.a.a()));
        androidx.core.view.c_2.b_2 builder;
        if (Build.VERSION.SDK_INT >= 31) {
            // Both builders get source 2. Only the class differs by API level.
            builder = new androidx.core.view.c_2.a_2(clip, 2);
        } else {
            builder = new androidx.core.view.c_2.c_3(clip, 2);
        }
        builder.a(input.a.c());
        builder.setExtras(bundle);
        return e0_2.r(view, builder.build()) == null;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        CalldoradoCommunicationWorker worker = (CalldoradoCommunicationWorker) target;
        CalldoradoCommunicationWorker.Companion companion = CalldoradoCommunicationWorker.g;
        Dyy.BTZ("CalldoradoCommunication", "Volley Error");
        Dyy.BTZ("CalldoradoCommunication", volleyError.toString());
        // The flag is set before worker.c() runs, so that call sees it.
        worker.c_4 = true;
        worker.c();
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (kind) {
            case 23:
                TaskCompletionSource completionSource = (TaskCompletionSource) target;
                ExecutorService executorService = h0_2.a;
                // trySet leaves an already completed source unchanged instead of throwing.
                if (task.isSuccessful()) {
                    completionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    Objects.requireNonNull(exception);
                    completionSource.trySetException(exception);
                }
                return null;
            default:
                p8.n_2 rpc = (p8.n_2) target;
                Objects.requireNonNull(rpc);
                // getResult rethrows an IOException from the task as it is. Other failures arrive
                // wrapped.
                Bundle extras = (Bundle) task.getResult(IOException.class);
                if (extras != null) {
                    // Keys are checked in order: registration_id, then unregistered, then error.
                    // The first value present wins.
                    String registrationId = extras.getString("registration_id");
                    if (registrationId != null) {
                        return registrationId;
                    }
                    String unregistered = extras.getString("unregistered");
                    if (unregistered != null) {
                        return unregistered;
                    } else {
                        String error = extras.getString("error");
                        // "RST" becomes INSTANCE_ID_RESET, and any other error text becomes the
                        // message. A bundle with none of the keys ends as SERVICE_NOT_AVAILABLE,
                        // like a null one.
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (error != null) {
                            throw new IOException(error);
                        } else {
                            Log.w("FirebaseMessaging", "Unexpected response: " + extras, new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                } else {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
        }
    }

    @Override
    public final void a(long j) {
        ReminderViewPage.a((ReminderViewPage) target, j);
    }

    @Override
    public final void b(ea.s_2 databaseResult) {
        RoomDbHelper.deliverResult((RoomDbHelper) target, databaseResult);
    }

    @Override
    public final void c(String str) {
        CardsViewPage.c((CardsViewPage) target, str);
    }

    @Override
    public final void g(boolean z, String[] permissions, int[] grantResults) {
        BaseApplication.onCalldoradoCallback((BaseApplication) target, z, permissions, grantResults);
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        switch (kind) {
            // Kind 16 goes to the choose dialog, and every other kind to the create dialog.
            case 16:
                ContextChooseDialog.b((ContextChooseDialog) target, graphResponse);
                return;
            default:
                ContextCreateDialog.b((ContextCreateDialog) target, graphResponse);
        }
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.m_2.a((com.applovin.exoplayer2.m.m_2) target, display);
    }

    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 buffer) {
        com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) target, (com.applovin.exoplayer2.i.k_2) buffer);
    }

    /**
     * Cancels without interrupting work that is already running. The task's outcome is ignored.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture) target).cancel(false);
    }
}
