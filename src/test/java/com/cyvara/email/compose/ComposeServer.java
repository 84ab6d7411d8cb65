package com.cyvara.email.compose;

import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.local.account.AccountManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;


import app.mail.sync.JavaMailApi;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


/**
 * A new app process signed in to an embedded GreenMail (IMAPS + SMTPS on 127.0.0.1), set up as in
 * app.mail.JavaMailApiGreenMailTest: the JVM trusts GreenMail's certificate through a trust store
 * made from it. Room work on Schedulers.io runs on one background thread.
 */
final class ComposeServer {
    static final String EMAIL = "me@localhost";
    static final String PASSWORD = "secret";
    private static final ServerSetup IMAPS = new ServerSetup(4993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
    private static final ServerSetup SMTPS = new ServerSetup(4465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);

    static {
        GreenMailTrust.install();
    }

    final GreenMail greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
    GreenMailUser user;
    Account account;

    ComposeServer start() throws Exception {
        AppProcess.restart();
        Scheduler io = Schedulers.from(Executors.newSingleThreadExecutor());
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // sign-in answers on the test thread; afterwards results wait for the main looper as in the app
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        greenMail.start();
        user = greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        greenMail.getManagers().getImapHostManager().createMailbox(user, "Drafts");
        JavaMailApi.instance = null;
        account = JavaMailApi.getInstance()
                .signIn(EMAIL, PASSWORD, "127.0.0.1", "4993", "127.0.0.1", "4465", true, false, 3)
                .blockingFirst();
        // GreenMail lists no special-use attributes: Drafts is typed as a server marking \Drafts would
        for (EmailFolder folder : account.listAnotherFolder) {
            if ("Drafts".equals(folder.apiName)) {
                folder.folderType = 3;
                account.folderNameDraft = folder.apiName;
            }
        }
        AccountManager.INSTANCE.setCurrentAccount(account);
        RxAndroidPlugins.reset();
        return this;
    }

    void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        greenMail.stop();
    }

    MailFolder folder(String name) {
        return greenMail.getManagers().getImapHostManager().getFolder(user, name);
    }

    /** Runs a query on the io thread, after the work already queued there. */
    static <T> T onIo(Callable<T> query) {
        return Single.fromCallable(query).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Waits for work on background threads, running the main looper meanwhile. */}
