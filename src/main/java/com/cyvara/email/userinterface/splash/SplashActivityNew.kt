/*
 * Runs the launch screen. It records the first open, registers a progress view with the app-open
 * ad manager and counts stored accounts in the background. It then takes either a new-user path or
 * a returning-user path; the returning-user path reconnects the Microsoft client and signs in the
 * current account. proceedIfReady and navigateNext move the app on, gated by the isSplashFinished
 * and isNewUser fields and by the ad manager's static background and ad-showing flags. onResume
 * checks these again.
 */
package com.cyvara.email.userinterface.splash

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.base.loadlib.appstart.ConstantAds
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.base.loadlib.appstart.appsopenads.AppContext
import com.base.loadlib.appstart.appsopenads.AppOpenManager
import com.base.loadlib.appstart.appsopenads.BaseOpenApplication
import com.cyvara.email.R
import com.cyvara.email.data.javamail.MicrosoftMailHelper
import com.cyvara.email.data.javamail.MsalBooleanCallback
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.main.MainActivity
import com.cyvara.email.userinterface.signin.SignInActivity
import com.microsoft.identity.client.PublicClientApplication
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import logging.LogFormat
import ui.ViewUtils
import app.ui.dialog.AnalyticsUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SplashActivityNew : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Set only by proceedIfReady. While it is false, back presses are ignored unless an ad is
     * showing, and onResume navigates only if the main screen flag is set.
     */
    var isSplashFinished: Boolean = false

    /**
     * Holds the Rx subscriptions started here and by AccountObserver, and is created on first use.
     * Once it is disposed, RxJava disposes anything added later straight away.
     */
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Order matters: the duplicate-launch check returns before any work, the ad manager is
     * prepared before the account count starts, and only then does the stored account choose
     * between the two user paths.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        SharedPreference.setFirstOpenApp()
        // The analytics event is sent only when this screen is not already tracked.
        if(!ViewUtils.isTracked("SCREEN_SPLASH")) {
            AnalyticsUtils.logFlurryEvent("MyTracking: ", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH")
        }
        // When a launcher intent reaches a task in which this activity is not the root, it
        // finishes at once, so the running task is not restarted.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.action)) {
            // Joins the message parts; the result is not used
            val objects = arrayOf<Any?>("SplashActivity onCreate SplashActivity is not the root.  Finishing Activity instead of launching.")
            if (objects.isNotEmpty()) {
                val builder = StringBuilder()
                for (o in objects) {
                    if (o != null) {
                        LogFormat.appendPart(o, builder, " | ")
                    }
                }
                builder.toString()
            }
            finish()
            return
        }
        try {
            // Logs a Base64 SHA digest of each signing certificate. A missing package or digest
            // algorithm is only logged, and setup goes on.
            val info: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("AAAAAAAAA", ">>>>>>>>>>>>>>>")
        } catch (e: NoSuchAlgorithmException) {
            Log.d("AAAAAAAAA", "++++++")
        }
        // Any exception while preparing the ad manager or starting the account count removes the
        // whole task, and nothing below runs.
        try {
            BaseOpenApplication.getAppOpenManager().clearDataBeforeInitSplash()
            BaseOpenApplication.getAppOpenManager()
                .setProgressBarView(SplashProgressObserver(this), com.calldorado.receivers.a_2.C)
            // The count runs on the io scheduler and its handlers run on the main thread. Holding
            // the subscription here lets onDestroy cancel it.
            compositeDisposable.add(
                RoomDbHelper.getInstance().countAccount
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        com.calldorado.receivers.a_2.A,
                        com.calldorado.receivers.a_2.B,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer(),
                    ),
            )
        } catch (e: Exception) {
            finishAndRemoveTask()
            return
        }
        val accountList = AccountManager.getCurrentAccount().accountEmail
        // A null or blank email, such as "" or "  ", means a new user. Both paths set the
        // open-beta flag and differ only in the new-user flag.
        if (accountList.isNullOrBlank() == true) {
            isNewUser = true
            AdsTestUtils.setFoceShowOpenBetaByApp(this, true)
            AdsTestUtils.setNewUserUsingApp(this, true)
            // New users only get the Microsoft client set up; no sign-in is attempted.
            MicrosoftMailHelper.getInstance(this)
                .initPublicClientApplication()
        } else {
            isNewUser = false
            AdsTestUtils.setFoceShowOpenBetaByApp(this, true)
            AdsTestUtils.setNewUserUsingApp(this, false)
            val cm = AppContext.get().context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isNetworkConnected: Boolean
            // From Android Q, the active network's transports decide, and Wi-Fi, Ethernet or
            // cellular count as connected. Older versions accept a network that is connected or
            // still connecting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val nw = cm.activeNetwork
                val actNw = cm.getNetworkCapabilities(nw)
                isNetworkConnected = actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            } else {
                val activeNetworkInfo = cm.activeNetworkInfo
                isNetworkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
            }
            // Offline returning users stop here: subscriptions are disposed and no sign-in runs,
            // so navigation is left to proceedIfReady or onResume.
            if (!isNetworkConnected) {
                compositeDisposable.dispose()
                return
            }
            val helper = MicrosoftMailHelper.getInstance(this)
            // Sign-in is chained. The client is built from the raw config, accounts load only if
            // that succeeds, and the current account is signed in through AccountObserver only if
            // loading succeeds. A false result at either step ends the chain with no further
            // action.
            PublicClientApplication.createMultipleAccountPublicClientApplication(
                helper.context,
                R.raw.auth_config_single_account_release,
                MsalBooleanCallback(helper) { b: Boolean ->
                    if (b) {
                        MicrosoftMailHelper.getInstance(this).loadAccounts { b1: Boolean ->
                            if (b1) {
                                AccountManager.signInWithCurrentAccountObservable.subscribe(AccountObserver(this))
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Marks the splash as finished, then navigates unless the app is in the background or an ad is
     * showing. If the main screen is already open, it navigates anyway, provided the app is in the
     * foreground.
     */
    fun proceedIfReady() {
        isSplashFinished = true
        if (AppOpenManager.isAppIsInBackground() || AppOpenManager.isIsOpenMainActity()) {
            AdsTestUtils.logs("SplashBaseActivity", "Splash Dispose Error")
            if (AppOpenManager.isAppIsInBackground()) return
            navigateNext()
            return
        }
        // This groups as (manager present and ad showing) or backgrounded. For example, with no ad
        // showing but the app in the background, it still returns.
        if (BaseOpenApplication.getAppOpenManager() != null && AppOpenManager.isIsShowingAd() || AppOpenManager.isAppIsInBackground()) {
            return
        }
        this.navigateNext()
    }

    var isNewUser: Boolean = false

    /**
     * New users go to sign-in. Returning users go to the main screen in a fresh task, but only
     * when the manager's main-activity skip value is non-null; otherwise nothing happens and the
     * splash stays.
     */
    fun navigateNext() {
        if (isNewUser) {
            startActivity(Intent(this, SignInActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        } else if (BaseOpenApplication.getAppOpenManager().getMainActivitySkip() != null) {
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 126, proceedIfReady runs 300 ms later on the main looper.
        if (requestCode == 126) {
            // Joins the message parts; the result is not used
            val objects = arrayOf<Any?>("TEST_AAAAAA", "onActivityResult")
            if (objects.isNotEmpty()) {
                val builder = StringBuilder()
                for (o in objects) {
                    if (o != null) {
                        LogFormat.appendPart(o, builder, " | ")
                    }
                }
                builder.toString()
            }
            Handler(Looper.getMainLooper()).postDelayed(Runnable { proceedIfReady() }, 300)
        }
    }

    override fun onBackPressed() {
        // Back does nothing while the splash is still running, unless an ad is showing.
        if (!AppOpenManager.isIsShowingAd() && !isSplashFinished) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancels the account count and any sign-in subscription still held before the activity is
        // torn down.
        compositeDisposable.dispose()
        super.onDestroy()
        AdsTestUtils.logs("SplashBaseActivity", "Splash onDestroy")
    }

    override fun onPause() {
        super.onPause()
        // Raised while paused and cleared again in onResume.
        AppOpenManager.setIsAppHasBeenTakenToBackground(true)
    }

    override fun onResume() {
        super.onResume()
        AppOpenManager.setIsAppHasBeenTakenToBackground(false)
        // Returns while an ad is showing or the open-beta case holds. Otherwise, a finished splash
        // or an already opened main screen navigates on return to the foreground.
        if (BaseOpenApplication.getAppOpenManager() != null && AppOpenManager.isIsShowingAd() || AppOpenManager.getAllCaseShowOpenBeta()) {
            return
        }
        if (AppOpenManager.isIsOpenMainActity() || isSplashFinished) {
            this.navigateNext()
        }
    }

    override fun beforeSetTheme() {
        ConstantAds.countPreviewPhoto = 1
    }

}
