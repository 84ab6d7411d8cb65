package com.applovin.exoplayer2.e.b;

import android.support.v4.media.d_2;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.d0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.applovin.Dyy;
import ad.applovin.dW3;

import com.applovin.exoplayer2.a0_2;
import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.e.p_2;
import com.applovin.exoplayer2.h.s_2;
import com.applovin.exoplayer2.i.k_2;
import com.base.loadlib.appstart.OneRewardAdsUtils;
import com.calldorado.ad.AdResultSet;
import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeRevealLayout;
import com.cyvara.email.userinterface.detail.downloadattachment.DownloadAttachmentActivity;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.main.customview.search.SearchView;
import com.cyvara.email.userinterface.main.customview.search.SecondConditionSearchView;
import com.cyvara.email.userinterface.main.fragment.EmailListFragment;
import com.cyvara.email.userinterface.main.fragment.SearchFragment;
import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.h0_2;
import com.google.firebase.encoders.EncodingException;

import app.ui.support.NetworkUtils;
import utils.ValueUtils;

import ea.l_2;
import ea.u_2;

import ha.g_2;
import ha.h_2;

import io.reactivex.internal.operators.observable.ObservableCreate;

import j5.j_2;

import app.mail.sync.MailSync;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import k5.q;

import p8.e0_2;
import p8.f0_2;

import q5.e_2;

import search.SearchViewModel;

/**
 * Shared callback implementation: each instance forwards to the object it was created for,
 * choosing the behaviour by its kind.
 */
public final class c_2 implements com.applovin.exoplayer2.e.a_2.d_2, s_2.a_2, i_2.a_2, OnUserEarnedRewardListener,
        d0_2.a_2, dW3, g_2, u_2, h_2, com.google.android.material.tabs.c_2.b_2, androidx.activity.result.a_2,
        SwipeRefreshLayout.h_2, o.a_2, FeatureManager.Callback, LoginClient.OnCompletedListener, ImageRequest.Callback,
        s5.a_2.a_3, s7.b_2, Continuation, OnCompleteListener {
    public final int c_4;
    public final Object d;

    /**
     * The kind picks the branch in each switching method, and the target is cast to the type that
     * branch expects. A mismatched pair fails with a ClassCastException when the callback fires.
     */
    public c_2(Object target, int kind) {
        c_4 = kind;
        d = target;
    }

    @Override
    public final void BTZ(AdResultSet adResultSet) {
        ViewGroup layout = (LinearLayout) d;
        int ignoredState = AdFragment.y;
        try {
            Dyy.BTZ("AdFragment", "createBiddingTestLayout: " + adResultSet + ", " + adResultSet.BTZ() + ", " + adResultSet.BTZ().yz5());
            layout.removeAllViews();
            layout.addView(adResultSet.BTZ().yz5());
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void a(s7.a_2 handler) {
        p7.a_2 proxy = (p7.a_2) d;
        // Locking the proxy keeps the check of b and the registration on b atomic with respect to
        // other callers that lock it.
        synchronized (proxy) {
            // A handler is also recorded in c only while b is an s7.c_2. In every case it is then
            // registered with b.
            if (proxy.b instanceof s7.c_2) {
                proxy.c.add(handler);
            }
            proxy.b.a(handler);
        }
    }

    @Override
    public final void accept(Object item) {
        switch (c_4) {
            case 6: {
                MailSync mailSync = (MailSync) d;
                Boolean value = (Boolean) item;
                // The emitted value is ignored. Each emission processes the item at the sync's
                // current position.
                mailSync.processEmailAt(mailSync.currentPosition);
                return;
            }
            default: {
                SearchView searchView = (SearchView) d;
                String text = (String) item;
                int ignoredCondition = SearchView.INITIAL_CONDITION;
                q3.b_2.j(searchView, "this$0");
                // Joins the non-null parts of the debug text with " | "
                Object[] parts = new Object[2];
                int index = 0;
                parts[0] = "SearchView accept";
                q3.b_2.g(text);
                parts[1] = text;
                StringBuilder builder = new StringBuilder();
                // Null parts are skipped, so a null text would leave only the label in the joined
                // string.
                for (; index < 2; index++) {
                    Object part = parts[index];
                    if (part != null) {
                        d_2.y(part, builder, " | ");
                    }
                }
                q3.b_2.i(builder.toString(), "sb.toString()");
                SearchView.SearchViewListener listener = searchView.listener;
                // With no listener attached, the text change is dropped.
                if (listener != null) {
                    listener.onSearchTextChanged(text);
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object item) {
        try {
            switch (c_4) {
                case 8:
                    return AccountManager.signInAfterMicrosoftAuth((Account) d, (Boolean) item);
                case 13: {
                    MailFragment fragment = (EmailListFragment) d;
                    Boolean enabled = (Boolean) item;
                    EmailListFragment.Companion companion = EmailListFragment.Companion;
                    q3.b_2.j(fragment, "this$0");
                    q3.b_2.j(enabled, "it");
                    l_2 observable;
                    // When disabled, the fragment does not load emails and returns an
                    // ObservableCreate over a0_2.G instead.
                    if (enabled) {
                        observable = fragment.loadEmails();
                    } else {
                        a0_2 source = a0_2.G;
                        observable = new ObservableCreate<>(source);
                    }
                    return observable;
                }
                case 15: {
                    SearchViewModel viewModel = (SearchViewModel) d;
                    Boolean trigger = (Boolean) item;
                    q3.b_2.j(viewModel, "this$0");
                    LiveData<List<Email>> data = null;
                    Account currentAccount = AccountManager.INSTANCE.getCurrentAccount();
                    // Both the holders and their current values must be non-null. Otherwise no
                    // search runs and null is returned.
                    if (ValueUtils.allNotNull(viewModel.searchFolder, viewModel.searchScope, viewModel.filterUnread,
                            viewModel.searchQuery, viewModel.filterFlagged, viewModel.filterAttachments)
                            && ValueUtils.allNotNull(viewModel.searchFolder.getValue(), viewModel.searchScope.getValue(),
                            viewModel.filterUnread.getValue(), viewModel.searchQuery.getValue(),
                            viewModel.filterFlagged.getValue(), viewModel.filterAttachments.getValue())) {
                        Integer scope = viewModel.searchScope.getValue();
                        // Scope 4 searches like scope 0, which covers all three fields
                        if (scope != null && scope.intValue() == 4) {
                            scope = 0;
                        }
                        // Scope 0 sets all three match flags, and scopes 1, 2 and 3 each set only
                        // their own flag. For example, scope 2 gives false, true, false. Any other
                        // value leaves all three false.
                        boolean matchFirst = scope != null && scope.intValue() == 0
                                || scope != null && scope.intValue() == 1;
                        boolean matchSecond = scope != null && scope.intValue() == 0
                                || scope != null && scope.intValue() == 2;
                        boolean matchThird = scope != null && scope.intValue() == 0
                                || scope != null && scope.intValue() == 3;
                        RoomDbHelper instance = RoomDbHelper.getInstance();
                        String accountEmail = currentAccount.getAccountEmail();
                        String query = viewModel.searchQuery.getValue();
                        String folder = viewModel.searchFolder.getValue();
                        Object unreadValue = viewModel.filterUnread.getValue();
                        q3.b_2.g(unreadValue);
                        boolean unread = (Boolean) unreadValue;
                        Object flaggedValue = viewModel.filterFlagged.getValue();
                        q3.b_2.g(flaggedValue);
                        boolean flagged = (Boolean) flaggedValue;
                        Object attachmentsValue = viewModel.filterAttachments.getValue();
                        q3.b_2.g(attachmentsValue);
                        data = instance.searchEmails(accountEmail, query, folder, matchFirst, matchSecond, matchThird,
                                unread, flagged, (Boolean) attachmentsValue, -1, -1);
                    }
                    return data;
                }
                default: {
                    i5.b_2 backend = (i5.b_2) d;
                    i5.b_2.a_2 request = (i5.b_2.a_2) item;
                    Objects.requireNonNull(backend);
                    o5.a_2.e("Making request to: %s", request.a);
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30000 ms, which is 30 seconds. The read
                    // timeout comes from the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.g);
                    connection.setDoOutput(true);
                    // Redirects are not followed here, so a 301, 302 or 307 comes back to the
                    // caller with its Location URL instead of being fetched again.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.6"));
                    // The request body is always gzip-compressed, so this header must match the
                    // GZIPOutputStream used below.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    // The key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Writes the gzip-compressed request body; only failures here map to 500 or 400
                    try {
                        OutputStream outputStream = connection.getOutputStream();
                        try {
                            OutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                // If the write fails, the gzip stream is still closed, and any
                                // close error is attached as suppressed so the original failure is
                                // the one thrown.
                                backend.a.a(request.b, new BufferedWriter(new OutputStreamWriter(gzipStream)));
                            } catch (Throwable writeError) {
                                try {
                                    gzipStream.close();
                                } catch (Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }
                                throw writeError;
                            }
                            gzipStream.close();
                        } catch (Throwable streamError) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable closeError) {
                                    streamError.addSuppressed(closeError);
                                }
                            }
                            throw streamError;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        o5.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new i5.b_2.b_3(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        o5.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new i5.b_2.b_3(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    o5.a_2.e("Status Code: %d", responseCode);
                    o5.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    o5.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    i5.b_2.b_3 response;
                    // A 301, 302 or 307 returns the Location target and a value of 0. Any other
                    // code except 200 returns just that code, with no URL and 0, and the body is
                    // never read.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new i5.b_2.b_3(responseCode, null, 0L);
                        }
                        InputStream inputStream = connection.getInputStream();
                        try {
                            InputStream bodyStream;
                            // The response body is decompressed only when the server says it is
                            // gzip. Any other encoding is read as plain text.
                            if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                                bodyStream = new GZIPInputStream(inputStream);
                            } else {
                                bodyStream = inputStream;
                            }
                            try {
                                // The response is built only if the body parses. A parse failure
                                // closes both streams and propagates.
                                long parsedValue = ((j5.f) j_2.a(new BufferedReader(new InputStreamReader(bodyStream)))).a;
                                response = new i5.b_2.b_3(responseCode, null, parsedValue);
                            } catch (Throwable readError) {
                                if (bodyStream != null) {
                                    try {
                                        bodyStream.close();
                                    } catch (Throwable closeError) {
                                        readError.addSuppressed(closeError);
                                    }
                                }
                                throw readError;
                            }
                            if (bodyStream != null) {
                                bodyStream.close();
                            }
                        } catch (Throwable inputError) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable closeError) {
                                    inputError.addSuppressed(closeError);
                                }
                            }
                            throw inputError;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } else {
                        String location = connection.getHeaderField("Location");
                        // If the Location header is missing or malformed, the URL constructor
                        // throws, and that exception leaves apply through sneakyThrow.
                        response = new i5.b_2.b_3(responseCode, new URL(location), 0L);
                    }
                    return response;
                }
            }
        } catch (Throwable thrown) {
            // The request path throws checked exceptions that apply cannot declare. They are
            // rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void d(Object item) {
        switch (c_4) {
            case 10: {
                DownloadAttachmentActivity activity = (DownloadAttachmentActivity) d;
                Boolean value = (Boolean) item;
                int ignoredCode = DownloadAttachmentActivity.REQUEST_CODE;
                q3.b_2.j(activity, "this$0");
                // The download resumes only if one was left pending, using the attachment and path
                // saved with it.
                if (activity.isDownloadPending) {
                    activity.startDownload(activity.pendingAttachment, activity.pendingSavePath);
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) d;
                ActivityResult result = (ActivityResult) item;
                // The result itself is not passed on. The activity handles it from its own state.
                MainActivity.handleActivityResult(activity);
                return;
            }
        }
    }

    @Override
    public final Object execute() {
        switch (c_4) {
            case 20:
                return ((r5.d_2) d).D();
            case 21:
                ((e_2) d).i.d();
                return null;
            case 22:
                return ((r5.c_2) d).h();
            default: {
                q5.g_2 initializer = (q5.g_2) d;
                // Each context from F() is passed to c.a with 1.
                for (q context : initializer.b.F()) {
                    initializer.c.a(context, 1);
                }
                return null;
            }
        }
    }

    @Override
    public final void g() {
        SearchFragment fragment = (SearchFragment) d;
        int ignoredState = SearchFragment.INITIAL_STATE;
        q3.b_2.j(fragment, "this$0");
        SwipeRevealLayout revealLayout = fragment.getBinding().swipeRevealLayout;
        // Any open swipe row is closed and the refresh spinner stopped before deciding whether to
        // search.
        if (revealLayout != null) {
            revealLayout.close(true);
        }
        SwipeRefreshLayout layout = fragment.getSwipeRefreshLayout();
        if (layout != null) {
            layout.setRefreshing(false);
        }
        // Without a network, only a message is shown and no search runs.
        if (!NetworkUtils.isNetworkAvailable()) {
            FragmentActivity activity = fragment.requireActivity();
            q3.b_2.i(activity, "requireActivity()");
            com.google.android.play.core.appupdate.d_2.R(activity,
                    com.cyvara.email.R.string.lbl_please_check_internet_connect, 0);
        } else {
            // The search uses the current text and the unread and flagged toggles of the second
            // condition view.
            fragment.searchMails(((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view)).getSearchString(),
                    ((SecondConditionSearchView) ((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view))
                    .findCachedView(com.cyvara.email.R.id.second_condition_search_view)).getTvSearchUnread().isSelected(),
                    ((SecondConditionSearchView) ((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view))
                    .findCachedView(com.cyvara.email.R.id.second_condition_search_view)).getTvSearchFlagged().isSelected());
        }
    }

    @Override
    public final void b(ea.s_2 emitter) {
        RoomDbHelper.invokeGetContacts((RoomDbHelper) d, emitter);
    }

    @Override
    public final s_2 createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u_2.a_2.b((com.applovin.exoplayer2.e.l_2) d);
    }

    @Override
    public final void onComplete(Task task) {
        f0_2.a_2 callback = (f0_2.a_2) d;
        int ignoredValue = e0_2.d;
        callback.a();
    }

    @Override
    public final void onCompleted(ImageResponse response) {
        ProfilePictureView.a((ProfilePictureView) d, response);
    }

    @Override
    public final void onCompleted(LoginClient.Result result) {
        LoginFragment.u((LoginFragment) d, result);
    }

    @Override
    public final void onCompleted(boolean enabled) {
        FacebookException.a((String) d, enabled);
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        OneRewardAdsUtils.addRewardCoins((OneRewardAdsUtils) d, rewardItem);
    }

    @Override
    public final void releaseOutputBuffer(i_2 buffer) {
        ((com.applovin.exoplayer2.i.d_2) d).a((k_2) buffer);
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch latch = (CountDownLatch) d;
        ExecutorService ignoredExecutor = h0_2.a;
        // Each call counts the latch down once, releasing a waiter when the count reaches zero.
        // The task's result is not examined.
        latch.countDown();
        return null;
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        return ((p_2) d).a(timeUs);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this rethrows the original throwable as it is.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)" so the
        // compiler treats the statement as ending there.
        throw (T) thrown;
    }
}
