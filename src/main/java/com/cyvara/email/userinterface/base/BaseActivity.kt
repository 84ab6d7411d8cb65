/*
 * Supplies the shared setup for the app's activities. attachBaseContext prepares the preferences,
 * locale and split install. onCreate applies the dark or light theme from preferences, then
 * inflates the subclass layout and binds its views. onResume and onPause register and unregister a
 * connectivity receiver that reports back through onConnectionChanged. Subclasses supply
 * getLayoutId and initViews, and may override initBeforeContent, which runs before the theme is
 * set. Each resume also clears the launcher badge and notifications and may open the app-lock
 * screen, and the class offers fragment, toast, loading and analytics helpers.
 */
package com.cyvara.email.userinterface.base

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.applovin.exoplayer2.a0_2
import com.base.loadlib.appstart.BaseAppAdsActivity
import com.cyvara.email.R
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.common.LocaleHelper
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.lock.unlock.UnlockAppActivity
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.analytics.FirebaseAnalytics
import connection.ConnectionListener
import connection.ConnectionReceiver
import app.mail.sync.JavaMailApi
import app.ui.support.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.leolin.shortcutbadger.ShortcutBadger

abstract class BaseActivity : BaseAppAdsActivity(), ConnectionListener {
    /**
     * Last connectivity state seen by onConnectionChanged. It starts false, so the first connected
     * report can start the store check.
     */
    var connected = false

    /**
     * When true, a touch released outside the focused EditText hides the soft keyboard. A subclass
     * can set it false to keep the keyboard open.
     */
    var touchToHideKeyboard = true

    private var unbinder: Unbinder? = null
    /**
     * Lazy, so the analytics instance is fetched only when an event is first logged.
     */
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    // the lazy delegate's private getter would clash with getConnectionReceiver() below
    @get:JvmName("lazyConnectionReceiver")
    private val connectionReceiver: ConnectionReceiver by lazy { ConnectionReceiver(NetworkUtils.getInstance()) }
    /**
     * Assigned in onCreate and read in onResume; reading it before onCreate would throw, since it
     * is lateinit.
     */
    lateinit var intentFilter: IntentFilter

    override fun attachBaseContext(newBase: Context) {
        SharedPreference.INSTANCE.init(newBase)
        // The preference singleton is initialised first, and super gets the context returned by
        // LocaleHelper.setLocale instead of newBase; SplitCompat.install runs only after super has
        // attached it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
        SplitCompat.install(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // Touch to hide keyboard
            val view = currentFocus
            if (view is EditText && touchToHideKeyboard) {
                val w = view
                val scrcoords = IntArray(2)
                w.getLocationOnScreen(scrcoords)
                // Maps the raw screen point into the view's parent coordinates so it can be
                // compared with left/right/top/bottom. For example, left 40 in the parent and 100
                // on screen with rawX 130 gives 130 + 40 - 100 = 70.
                val x = ev?.rawX!! + w.left - scrcoords[0]
                val y = ev.rawY + w.top - scrcoords[1]

                // Only the finger-up event is tested, so a tap inside the field keeps the keyboard
                // open.
                if (ev.action == MotionEvent.ACTION_UP && (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.window.currentFocus?.windowToken, NONE)
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            // An exception from this check or from super is reported as an unconsumed event and
            // does not crash the activity.
            return false
        }
    }

    override fun onConnectionChanged(connectedNow: Boolean, hasNetworkNow: Boolean) {
        // Runs only on a change from disconnected to connected while the two flags differ. For
        // example, with connected false, the report (true, false) starts the check and (true,
        // true) does not.
        if (connectedNow && !connected && connectedNow != hasNetworkNow) {
            JavaMailApi.getInstance().checkStoreConnectedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(a0_2.LOG_STORE_CONNECTED)
        }
        // Stored after the check, so the condition above always compares against the previous
        // state.
        connected = connectedNow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setTheme and setContentView, so subclass code here runs before any view
        // exists.
        initBeforeContent()

        // The global night mode and the activity style are set together, and both come before
        // setContentView so the inflated views use the chosen theme.
        if (SharedPreference.INSTANCE.isUsingDarkTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.AppThemeNight)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            setTheme(R.style.AppTheme)
        }
        setContentView(getLayoutId())
        // Binds against the decor view once the layout is inflated; onDestroy releases the binding
        // through unbinder.
        unbinder = ButterKnife.bind(this, window.decorView)

        intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        initViews()
    }

    override fun onDestroy() {
        unbinder?.unbind()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    abstract fun getLayoutId(): Int

    // Called before the theme and content view are set
    open fun initBeforeContent() {}

    abstract fun initViews()

    override fun onPause() {
        super.onPause()
        // The listener is cleared before unregistering, so no callback reaches a paused activity.
        // This unregister pairs with the register in onResume.
        connectionReceiver.listener = null
        unregisterReceiver(connectionReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Resets the launcher badge to zero and cancels all of the app's notifications whenever an
        // activity comes to the front.
        ShortcutBadger.applyCount(this, 0)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        // register connection status listener
        registerReceiver(connectionReceiver, intentFilter)
        // The listener is attached after registering, mirroring the order used in onPause.
        connectionReceiver.listener = this
        // The lock check runs on every resume.
        resetUnlockScreen()
    }

    /**
     * Asks for the app-lock PIN when the lock is on and the app has just started or come back from
     * the background. UnlockAppActivity overrides this so it does not start itself.
     */
    open fun resetUnlockScreen() {
        // Both the preference and the application-wide flag must be true for the unlock screen to
        // start.
        if (SharedPreference.INSTANCE.isUnlockAppEnabled() && BaseApplication.isNeededToShowUnlockScreen) {
            startActivity(Intent(this, UnlockAppActivity::class.java))
        }
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // No back stack entry is added, so pressing back does not return to the replaced fragment.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /** Replaces with a slide and keeps the previous fragment on the back stack. */
    fun replaceFragmentWithAnimation(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun getConnectionReceiver(): ConnectionReceiver {
        return connectionReceiver
    }

    fun showLoadingMessage() {
        showLoadingWithTitle(getString(R.string.msg_loading))
    }

    fun showToastRes(@StringRes resId: Int) {
        showToast(getString(resId))
    }

    fun showToast(message: String?) {
        // A null message falls back to the please_try_again string.
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show()
    }

    fun dismissLoading() {
        // Skips hideLoadingAds once the activity is destroyed.
        if (isDestroyed) return
        hideLoadingAds()
    }

    fun logEvent(eventName: String?) {
        analytics.logEvent(eventName!!, Bundle())
    }

    fun navigateToSettingSystem() {
        // Opens this app's page in the system settings, where permissions can be changed.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    companion object {
        /**
         * Flags value passed to hideSoftInputFromWindow.
         */
        private const val NONE = 0
    }
}
