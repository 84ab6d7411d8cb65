/*
 * Runs the launch screen: it starts the remote config fetch, records the first launch, and decides
 * whether the user goes to sign-in or to the main screen. initViews reads the current account; a
 * blank email marks a new user and prepares the Microsoft sign-in client, otherwise a reachable
 * network triggers re-sign-in of the stored account. Navigation happens in onSplashFinished or
 * onResume, both gated on the app-open ad and background flags kept in AppOpenManager, which
 * onPause and onResume update. isNewUser is set in initViews and picks the target in
 * navigateToNextScreen, so initViews must run before any navigation.
 */
package com.cyvara.email.userinterface.splash

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import app.ui.dialog.AnalyticsUtils
import helper.ViewUtils
import com.applovin.exoplayer2.b0_2
import com.base.loadlib.appstart.ConstantAds
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.base.loadlib.appstart.appsopenads.AppOpenManager
import com.base.loadlib.appstart.appsopenads.BaseOpenApplication
import com.cyvara.email.R
import com.cyvara.email.data.javamail.microsoft.ClientInitListener
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.services.RemoteConfigInitializer
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.main.MainActivity
import com.cyvara.email.userinterface.signin.SignInActivity
import com.microsoft.identity.client.PublicClientApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.ui.support.NetworkUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SplashActivity : BaseActivity() {

    /**
     * Stays false until initViews finds a blank email, so navigation before initViews takes the
     * main-screen path.
     */
    var isNewUser: Boolean = false
    /**
     * Set only by onSplashFinished; once true, back presses are allowed and onResume may navigate.
     */
    var isSplashFinished: Boolean = false

    override fun initViews() {
        val remoteConfigInitializer = RemoteConfigInitializer.instance
        SharedPreference.INSTANCE.init(this)
        // The fetch is asynchronous; the listener is tied to this activity's lifecycle, so the
        // result is handled only while the activity is active.
        remoteConfigInitializer.remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task -> remoteConfigInitializer.onConfigLoaded(task) }

        // Thiết lập mốc thời gian của lần chạy đầu tiên, nếu chưa có
        SharedPreference.INSTANCE.setFirstOpenApp()
        if (!ViewUtils.isTracked("SCREEN_SPLASH")) {
            AnalyticsUtils.logFlurryEvent("MyTracking: ", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH", "SCREEN_SPLASH")
        }

        // A launcher intent reaching a non-root activity means the app's task already exists, so
        // this copy finishes and the existing task is shown instead.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }
        try {
            // Each signing certificate's SHA digest is Base64-encoded and logged under "KeyHash";
            // failures below are only logged and initViews carries on.
            val info: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // signatures is null when the package manager gives no signing details
            for (signature in info.signatures.orEmpty()) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("AAAAAAAAA", ">>>>>>>>>>>>>>>")
        } catch (e: NoSuchAlgorithmException) {
            Log.d("AAAAAAAAA", "++++++")
        }

        try {
            // Any exception from resetting the app-open manager, attaching the progress listener
            // or starting the count query ends the task, and the account checks below never run.
            BaseOpenApplication.getAppOpenManager().clearDataBeforeInitSplash()
            BaseOpenApplication.getAppOpenManager().setProgressBarView(SplashProgressListener(this), b0_2.REMOTE_CONFIG_FETCHER)

            // Đếm tổng số tài khoản đã đăng nhập
            compositeDisposable.add(
                RoomDbHelper.getInstance().countAccount
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b0_2.LOG_ACCOUNT_COUNT, { })
            )
        } catch (exception: Exception) {
            finishAndRemoveTask()
            return
        }

        // Lấy thông tin tài khoản đang đăng nhập
        val account = AccountManager.currentAccount
        val accountEmail = account.accountEmail

        // Null and blank emails both count as no signed-in account.
        if (accountEmail.isNullOrBlank()) {
            isNewUser = true

            // Set trạng thái người dùng mới
            AdsTestUtils.setFoceShowOpenBetaByApp(this, true)
            AdsTestUtils.setNewUserUsingApp(this, true)

            // Khởi tạo lib đăng nhập microsoft
            MicrosoftMailHelper.getOrCreate(this).initPublicClientApplication()
        } else {
            isNewUser = false
            AdsTestUtils.setFoceShowOpenBetaByApp(this, true)
            AdsTestUtils.setNewUserUsingApp(this, false)

            // Không có kết nối Internet
            if (!NetworkUtils.isNetworkAvailable()) {
                // Offline, pending subscriptions are dropped and no sign-in is attempted; the user
                // still leaves the splash through the normal navigation path.
                compositeDisposable.clear()
            } else if (account.accountType == 3) {
                AccountManager.signInWithCurrentAccountObservable
                    .subscribe(AccountLoadObserver(this))
            } else {
                // Tài khoản Microsoft
                val helper = MicrosoftMailHelper.getOrCreate(this)
                // Re-sign-in happens only when the client reports ready and getAccount finds an
                // account; otherwise this callback does nothing.
                val validateAccountCallback: (Boolean) -> Unit = { isReady ->
                    if (isReady) {
                        MicrosoftMailHelper.getOrCreate(this).getAccount { hasAccount ->
                            if (hasAccount) {
                                AccountManager.signInWithCurrentAccountObservable
                                    .subscribe(AccountLoadObserver(this))
                            }
                        }
                    }
                }

                // The client is built from the raw release config; ClientInitListener receives
                // both the helper and validateAccountCallback.
                PublicClientApplication.createMultipleAccountPublicClientApplication(
                    helper.context,
                    R.raw.auth_config_single_account_release,
                    ClientInitListener(helper, validateAccountCallback)
                )
            }
        }
    }

    override fun initBeforeContent() {
        ConstantAds.countPreviewPhoto = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    fun onSplashFinished() {
        isSplashFinished = true

        // Foreground with main not yet opened: navigate only if no ad is showing. Otherwise,
        // navigate only when not in background, e.g. main already opened and app in front; if in
        // background, onResume handles it later because isSplashFinished is now true.
        if (!AppOpenManager.isAppIsInBackground() && !AppOpenManager.isIsOpenMainActity()) {
            // Không có quảng cáo đang hiển thị => chuyển màn
            if ((BaseOpenApplication.getAppOpenManager() == null || !AppOpenManager.isIsShowingAd()) &&
                !AppOpenManager.isAppIsInBackground()
            ) {
                navigateToNextScreen()
            }
        } else {
            // Đã vào Main activity hoặc app đang ở background => Huỷ màn Splash
            AdsTestUtils.logs(TAG, "Splash Dispose Error")

            // Không còn ở background => chuyển màn
            if (!AppOpenManager.isAppIsInBackground()) navigateToNextScreen()
        }
    }

    fun navigateToNextScreen() {
        // Nếu là người dùng mới => mở màn đăng nhập
        if (isNewUser) {
            // New users go to sign-in with a fade, and the splash is removed from the back stack.
            startActivity(Intent(this, SignInActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
            return
        }

        // Mở thẳng Main activity
        BaseOpenApplication.getAppOpenManager()
            .mainActivitySkip?.let {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                this@SplashActivity.startActivity(intent)
                this@SplashActivity.finish()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 126 is handled, by posting d_2(this, 10) on the main looper after 300
        // ms.
        if (requestCode == 126) {
            // Chuỗi log debug
            val logParts = arrayOf<Any?>("TEST_AAAAAA", "onActivityResult")
            if (logParts.isNotEmpty()) {
                val builder = StringBuilder()
                for (part in logParts) {
                    if (part != null) {
                        builder.append(part).append(" | ")
                    }
                }
                builder.toString()
            }
            Handler(Looper.getMainLooper()).postDelayed(androidx.activity.d_2(this, 10), 300L)
        }
    }

    override fun onBackPressed() {
        // During the splash, back is ignored unless an app-open ad is showing.
        if (AppOpenManager.isIsShowingAd() || isSplashFinished) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
        AdsTestUtils.logs(TAG, "Splash onDestroy")
    }

    override fun onPause() {
        super.onPause()
        // Marks the app as taken to background in AppOpenManager while this screen is paused;
        // onResume resets it.
        AppOpenManager.setIsAppHasBeenTakenToBackground(true)
    }

    override fun onResume() {
        super.onResume()
        AppOpenManager.setIsAppHasBeenTakenToBackground(false)
        // Navigates on resume when no ad is showing, the open-beta case is off, and either main
        // was already opened or the splash finished, covering a return from background after
        // onSplashFinished skipped navigation.
        if ((BaseOpenApplication.getAppOpenManager() == null || !AppOpenManager.isIsShowingAd()) &&
            !AppOpenManager.getAllCaseShowOpenBeta() &&
            (AppOpenManager.isIsOpenMainActity() || isSplashFinished)
        ) {
            navigateToNextScreen()
        }
    }

    // Subscribe
    val compositeDisposable by lazy { CompositeDisposable() }

    // View Cache
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The lookup and cache key are fixed to R.id.progressLoading; if the view is absent, the
     * inline getOrPut returns null from this method and nothing is cached.
     */
    fun getProgressLoadingView(id: Int): View? {
        return viewCache.getOrPut(R.id.progressLoading) {
            findViewById(R.id.progressLoading) ?: return null
        }
    }

    companion object {
        private const val TAG = "SplashBaseActivity"
        const val sentinelValue = 0
    }
}
