/*
 * Implements many unrelated callback interfaces in one adapter class, where the constructor used
 * decides which behaviour runs. Each constructor stores its receiver in b and a fixed tag in a.
 * Methods that only one interface declares cast b straight to the receiver type they expect. The
 * shared methods apply, b and execute first switch on a. An instance must therefore only be handed
 * to the callback matching its constructor, because a mismatched receiver fails at the cast with
 * ClassCastException. The flows include a gzipped HTTP POST with status mapping, an email search
 * built from view-model filters, the permission onboarding chain, a settings opt-in, and a
 * pull-to-refresh search gated on connectivity.
 */
package androidx.media2.player

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.media2.common.SessionPlayer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mitalio.EJ
import app.mitalio.M_P
import app.mitalio.yMC
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.base.loadlib.appstart.appsopenads.AppContext
import com.calldorado.Calldorado
import com.calldorado.ad.AdLoadingService
import com.calldorado.ad.LUF
import com.calldorado.blocking.BlockActivity
import com.calldorado.blocking.CountryPickerListener
import com.calldorado.blocking.Ur7
import com.calldorado.configs.Configs
import com.calldorado.data.Country
import com.calldorado.search.Search
import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment
import com.calldorado.ui.debug_dialog_items.waterfall.SpinnerAdapter
import com.calldorado.ui.settings.LicensesActivity
import com.calldorado.ui.settings.SettingsActivity
import com.calldorado.ui.settings.SettingsHandler
import com.calldorado.ui.settings.data_models.FvG
import com.calldorado.ui.settings.data_models.SettingFlag
import com.calldorado.ui.settings.data_models.sA
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page.jQ
import com.calldorado.ui.views.custom.DateTimePicker
import com.calldorado.ui.wic.WicActionButton
import com.calldorado.ui.wic.kns
import com.calldorado.util.PermissionsUtil
import com.calldorado.util.StringUtil
import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.libs.inapp_update.InAppUpdateManager
import com.cyvara.email.userinterface.compose.media.AllMediaActivity
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeRevealLayout
import com.cyvara.email.userinterface.detail.downloadattachment.DownloadAttachmentActivity
import com.cyvara.email.userinterface.lock.setup.ConfirmDisableLockAppFragment
import com.cyvara.email.userinterface.lock.setup.PasswordForAppFragment
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity
import com.cyvara.email.userinterface.main.customview.search.SearchView
import com.cyvara.email.userinterface.main.customview.search.SecondConditionSearchView
import com.cyvara.email.userinterface.main.fragment.SearchFragment
import com.cyvara.email.userinterface.privacy.DisplayOverOtherAppPermissionFragment
import com.cyvara.email.userinterface.privacy.LocationPermissionFragment
import com.cyvara.email.userinterface.privacy.PhoneAndContactsPermissionFragment
import com.cyvara.email.userinterface.setting.fragment.MainSettingFragment
import com.cyvara.email.userinterface.splash.SplashActivityNew
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import listener.OnToggleListener
import lock.DisableLockCallback
import util.NullChecks
import util.SystemSettingsIntents
import email.viewmodel.MailboxViewModel
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Only apply, b and execute read the tag. Every other override assumes b holds one specific
 * receiver type and casts it without checking a.
 */
class l0_2 : MediaPlayer.j0_2, StringUtil.CalculateSunTimeFinished, Search.sA,
    androidx.appcompat.widget.b0_2.a_2, CountryPickerListener, OnCompleteListener<Any?>,
    SpinnerAdapter.OnDeleteClickListener, yMC.sA, LUF.Gzm, com.calldorado.ui.dialogs.LUF,
    DateTimePicker.OnDateChangeListener, WicActionButton.OnActionClicked,
    qa.h_2<Any?, Any?>, MaterialDialog.c_2, b8.b_2<Any?>, com.google.android.material.tabs.c_2.b_2,
    androidx.activity.result.a_2<Any?>, ConfirmDisableLockAppFragment.Callback,
    qa.g_2<Any?>, SwipeRefreshLayout.h_2, o.a_2, OnToggleListener, q6.a_2.a_3<Any?>, p6.l_2.d_2 {

    // Selects which callback this instance serves; set by the constructor used.
    @JvmField
    val a: Int

    // The object the callback works on.
    @JvmField
    val b: Any

    constructor(callback: `MediaPlayer$z`) {
        a = 0
        b = callback
    }

    constructor(block: EJ) {
        a = 1
        b = block
    }

    constructor(receiver: AdLoadingService) {
        a = 2
        b = receiver
    }

    constructor(receiver: BlockActivity) {
        a = 3
        b = receiver
    }

    constructor(receiver: Ur7) {
        a = 4
        b = receiver
    }

    constructor(receiver: com.calldorado.configs.sA) {
        a = 5
        b = receiver
    }

    constructor(receiver: AdFragment) {
        a = 6
        b = receiver
    }

    constructor(receiver: LicensesActivity) {
        a = 7
        b = receiver
    }

    constructor(receiver: Configs) {
        a = 8
        b = receiver
    }

    constructor(receiver: SettingsActivity) {
        a = 9
        b = receiver
    }

    constructor(receiver: jQ) {
        a = 10
        b = receiver
    }

    constructor(receiver: kns) {
        a = 11
        b = receiver
    }

    constructor(receiver: Account) {
        a = 12
        b = receiver
    }

    constructor(receiver: Context) {
        a = 13
        b = receiver
    }

    constructor(receiver: InAppUpdateManager) {
        a = 14
        b = receiver
    }

    constructor(receiver: AllMediaActivity) {
        a = 15
        b = receiver
    }

    constructor(receiver: DownloadAttachmentActivity) {
        a = 16
        b = receiver
    }

    constructor(receiver: PasswordForAppFragment) {
        a = 17
        b = receiver
    }

    constructor(receiver: SearchView) {
        a = 18
        b = receiver
    }

    constructor(receiver: SearchFragment) {
        a = 19
        b = receiver
    }

    /**
     * The tag values do not follow declaration order; for example the MailboxViewModel constructor
     * uses 20 and the SQLiteDatabase constructor uses 29. Only the exact numbers tested in apply,
     * b and execute matter, so a new constructor must pick an unused value and the matching when
     * branch must use it.
     */
    constructor(receiver: MainSettingFragment) {
        a = 24
        b = receiver
    }

    constructor(receiver: j6.b_2) {
        a = 25
        b = receiver
    }

    constructor(receiver: p6.c_2) {
        a = 26
        b = receiver
    }

    constructor(receiver: o6.i_2) {
        a = 27
        b = receiver
    }

    constructor(receiver: SQLiteDatabase) {
        a = 29
        b = receiver
    }

    constructor(receiver: p6.n_2) {
        a = 28
        b = receiver
    }

    constructor(receiver: DisplayOverOtherAppPermissionFragment) {
        a = 21
        b = receiver
    }

    constructor(receiver: LocationPermissionFragment) {
        a = 22
        b = receiver
    }

    constructor(receiver: PhoneAndContactsPermissionFragment) {
        a = 23
        b = receiver
    }

    constructor(receiver: MailboxViewModel) {
        a = 20
        b = receiver
    }

    /**
     * Copies the chosen time onto the f field of the jQ receiver. This only works on an instance
     * built with the jQ constructor.
     */
    override fun a(timeInMillis: Long) {
        (b as jQ).f.timeInMillis = timeInMillis
    }

    /**
     * The value must be a non-null String, since a null or non-string value makes the cast throw
     * before the listener is reached. When the view has no listener, the text is dropped silently.
     */
    override fun accept(value: Any?) {
        val searchView = b as SearchView
        val text = value as String
        val objects = arrayOf<Any?>("SearchView accept", text)
        val sb = StringBuilder()
        for (item in objects) {
            if (item != null) {
                sb.append(item).append(" | ")
            }
        }
        // The message text is built but not used further.
        sb.toString()
        searchView.listener?.onSearch(text)
    }

    /**
     * Tag 12 loads account data and tag 20 runs the mailbox search. Every other tag falls into the
     * HTTP branch, which casts b to the transport backend and input to its request type.
     */
    override fun apply(input: Any?): Any? {
        when (a) {
            12 -> return AccountManager.loadAccountData(b as Account, input as Boolean?)
            20 -> {
                val viewModel = b as MailboxViewModel
                val currentAccount = AccountManager.currentAccount
                var data: LiveData<List<Email>>? = null
                // Both the LiveData holders and their current values must be non-null. If any is
                // missing, no query runs and the method returns null rather than an empty result.
                if (NullChecks.allNotNull(viewModel.folderName, viewModel.searchType, viewModel.filterUnread,
                        viewModel.searchQuery, viewModel.filterFlagged, viewModel.filterAttachment)
                    && NullChecks.allNotNull(viewModel.folderName.value, viewModel.searchType.value,
                        viewModel.filterUnread.value, viewModel.searchQuery.value, viewModel.filterFlagged.value,
                        viewModel.filterAttachment.value)
                ) {
                    var type = viewModel.searchType.value
                    // Type 4 searches the same way as type 0
                    if (type != null && type == 4) {
                        type = 0
                    }
                    // Each flag enables one search field for the query. For example, type 0 (or 4,
                    // remapped above) sets all three flags true, type 2 sets only matchType2, and
                    // any type outside 0 to 4 sets none of them.
                    val matchType1 = type == 0 || type == 1
                    val matchType2 = type == 0 || type == 2
                    val matchType3 = type == 0 || type == 3
                    data = RoomDbHelper.getInstance().searchEmails(
                        currentAccount.accountEmail,
                        viewModel.searchQuery.value,
                        viewModel.folderName.value,
                        matchType1,
                        matchType2,
                        matchType3,
                        viewModel.filterUnread.value!!,
                        viewModel.filterFlagged.value!!,
                        viewModel.filterAttachment.value!!,
                        -1,
                        -1
                    )
                }
                return data
            }
            else -> {
                val backend = b as j6.b_2
                val request = input as j6.b_2.a_2
                g2.a_2.d("CctTransportBackend", "Making request to: %s", request.a)
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend's g field, so only reads are tuned per backend.
                val connection = request.a.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                connection.readTimeout = backend.g
                connection.doOutput = true
                // Redirects are not followed automatically. A 301, 302 or 307 reaches the status
                // check below, which hands the Location back to the caller.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is sent only when the request carries a key, so a null c
                // leaves it out entirely.
                val apiKey = request.c
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // The nested use blocks close the gzip stream before the connection's output
                    // stream, so the gzip trailer is written before the body ends.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            (backend.a as d9.c_2).b(request.b, writer)
                        }
                    }
                } catch (e: ConnectException) {
                    g2.a_2.f("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return j6.b_2.b_3(500, null, 0L)
                } catch (e: UnknownHostException) {
                    g2.a_2.f("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return j6.b_2.b_3(500, null, 0L)
                } catch (e: EncodingException) {
                    g2.a_2.f("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return j6.b_2.b_3(400, null, 0L)
                } catch (e: IOException) {
                    g2.a_2.f("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return j6.b_2.b_3(400, null, 0L)
                }
                // Reading the status here blocks until the server answers the body written above.
                val responseCode = connection.responseCode
                g2.a_2.h("CctTransportBackend", "Status Code: $responseCode")
                g2.a_2.h("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"))
                g2.a_2.h("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
                val response: j6.b_2.b_3
                // Worked cases: a 307 returns the code with the Location URL, a 404 returns only
                // the code, and a 200 parses the body. Every result except a parsed 200 carries a
                // next-request time of 0.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return j6.b_2.b_3(responseCode, null, 0L)
                    }
                    response = connection.inputStream.use { inputStream ->
                        val responseStream: InputStream =
                            if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        responseStream.use { stream ->
                            val nextRequestMillis = (com.google.android.datatransport.cct.internal.i_2.a(
                                BufferedReader(InputStreamReader(stream))
                            ) as k6.d_2).a
                            j6.b_2.b_3(responseCode, null, nextRequestMillis)
                        }
                    }
                } else {
                    val location = connection.getHeaderField("Location")
                    response = j6.b_2.b_3(responseCode, URL(location), 0L)
                }
                return response
            }
        }
    }

    /**
     * These steps form the onboarding chain: phone and contacts (the else branch) leads to
     * display-over-other-apps, that leads to location, and location opens the splash activity and
     * closes itself. The result argument is ignored. Tag 16 instead resumes a download only when
     * one was left pending.
     */
    override fun b(result: Any?) {
        when (a) {
            16 -> {
                val activity = b as DownloadAttachmentActivity
                if (activity.pendingDownload) {
                    activity.startDownload(activity.downloadItem, activity.downloadTarget)
                }
            }
            21 -> {
                val fragment = b as DisplayOverOtherAppPermissionFragment
                val controller: NavController = NavHostFragment.findNavController(fragment)
                controller.navigate(R.id.nav_location_permission)
            }
            22 -> {
                val fragment: Fragment = b as LocationPermissionFragment
                fragment.startActivity(Intent(fragment.requireActivity(), SplashActivityNew::class.java))
                // Finishing the activity after starting the splash screen removes the permission
                // screens from the back stack.
                fragment.requireActivity().finish()
            }
            else -> {
                val fragment = b as PhoneAndContactsPermissionFragment
                val controller: NavController = NavHostFragment.findNavController(fragment)
                controller.navigate(R.id.nav_to_display_over_per)
            }
        }
    }

    /**
     * Passes the pressed button's feature view to the kns receiver.
     */
    override fun c(button: WicActionButton) {
        (b as kns).h(button.getFeatureView())
    }

    /**
     * Only a positive press does anything, and only when a settings intent is available. The loop
     * starts the first intent that resolves to an activity and then returns, whether the start
     * succeeds or throws. If no intent resolves, nothing happens.
     */
    override fun e(dialog: MaterialDialog, action: DialogAction) {
        val context = b as Context
        if (action == DialogAction.POSITIVE && SystemSettingsIntents.isAvailable(context)) {
            for (intent in SystemSettingsIntents.INTENTS) {
                if (context.packageManager.resolveActivity(intent, 65536) != null) {
                    try {
                        context.startActivity(intent)
                        return
                    } catch (e: Exception) {
                        val objects = arrayOf<Any?>(e)
                        val sb = StringBuilder()
                        for (item in objects) {
                            if (item != null) {
                                sb.append(item).append(" | ")
                            }
                        }
                        // The message text is built but not used further.
                        sb.toString()
                        return
                    }
                }
            }
            return
        }
    }

    /**
     * Tag 26 runs the store's cleanUp and returns its result. Every other tag asks the scheduler's
     * b for all transport contexts and passes each one to c.b with the value 1, then returns null.
     */
    override fun execute(): Any? {
        when (a) {
            26 -> return (b as p6.c_2).cleanUp()
            else -> {
                val scheduler = b as o6.i_2
                val allTransportContexts = scheduler.b.D()
                for (transportContext in allTransportContexts) {
                    scheduler.c.b(transportContext, 1)
                }
                return null
            }
        }
    }

    /**
     * Accepts everything from the settings screen. It turns the switch on and strips the flag
     * equal to SettingFlag(0) from every item's flag set. It then enables four handler options,
     * records EULA and privacy consent in three places, and asks for any missing permissions.
     */
    override fun f() {
        val activity = b as SettingsActivity
        activity.N0.setChecked(true)
        val iterator = activity.u.b.iterator()
        while (iterator.hasNext()) {
            val flags: sA = iterator.next().FvG()
            flags.remove(Integer.valueOf(SettingFlag(0).sA()))
            // No item's flag set is left empty. A set that held only the removed flag gets
            // SettingFlag(-1) in its place.
            if (flags.isEmpty()) {
                flags.nre(SettingFlag(-1))
            }
        }
        val handler: SettingsHandler = activity.u
        handler.E(true)
        handler.w(true)
        handler.f(true)
        handler.H(true)
        PermissionsUtil.a(activity, true, false)
        PermissionsUtil.b(activity, "eula,privacy")
        val conditions = HashMap<Calldorado.Condition, Boolean>()
        conditions[Calldorado.Condition.EULA] = true
        conditions[Calldorado.Condition.PRIVACY_POLICY] = true
        Calldorado.a(activity, conditions)
        val permissions = arrayOf(
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_CONTACTS",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        var allGranted = true
        for (permission in permissions) {
            // Any result other than 0 counts as not granted and ends the scan. One missing
            // permission is enough to request all three again.
            if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                allGranted = false
                break
            }
        }
        if (!allGranted) {
            // Request code 58 is the value the activity's permission result callback will receive
            // for this request.
            ActivityCompat.requestPermissions(activity, permissions, 58)
        }
        activity.N()
        activity.O()
        val sharedPreferences: SharedPreferences = activity.getSharedPreferences("optin_prefs", 0)
        // Each commit writes synchronously, so both consent flags are on disk when this method
        // returns.
        sharedPreferences.edit().putBoolean("optin_eula_accepted", true).commit()
        sharedPreferences.edit().putBoolean("optin_pp_accepted", true).commit()
    }

    override fun g(country: Country) {
        (b as Ur7).b.a(country)
    }

    /**
     * This runs on pull-to-refresh. It first closes the swipe row and stops the spinner, so the
     * indicator clears even when no search follows.
     */
    override fun i() {
        val fragment = b as SearchFragment
        val swipeRevealLayout: SwipeRevealLayout? = fragment.binding.swipeRevealLayout
        swipeRevealLayout?.close(true)
        fragment.swipeRefreshLayout?.isRefreshing = false
        val context = AppContext.get().getContext()
        val manager = context?.getSystemService("connectivity") as ConnectivityManager
        var connected = true
        // From API 29 on, the active network counts as connected only if it has transport type 0,
        // 1 or 3. On older versions, a network that is connected or still connecting counts.
        if (Build.VERSION.SDK_INT >= 29) {
            val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(manager.activeNetwork)
            if (networkCapabilities == null || !networkCapabilities.hasTransport(1)
                && !networkCapabilities.hasTransport(3) && !networkCapabilities.hasTransport(0)
            ) {
                connected = false
            }
        } else {
            val activeNetworkInfo: NetworkInfo? = manager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
                connected = false
            }
        }
        if (!connected) {
            val activity = fragment.requireActivity()
            // When offline, only the check-connection message is shown and no search runs.
            g2.a_2.t(activity, R.string.msg_please_check_internet_connect, 0)
        } else {
            // Each lookup resolves the search view from the fragment's view by id again. The query
            // text and the unread and flagged toggle states are read at refresh time and passed to
            // search.
            val searchString = (fragment.view?.findViewById<View>(R.id.search_email_view) as SearchView).searchString
            val unreadSelected = ((fragment.view?.findViewById<View>(R.id.search_email_view) as SearchView)
                .findViewById<View>(R.id.second_condition_search_view) as SecondConditionSearchView)
                .tvSearchUnread.isSelected
            val flaggedSelected = ((fragment.view?.findViewById<View>(R.id.search_email_view) as SearchView)
                .findViewById<View>(R.id.second_condition_search_view) as SecondConditionSearchView)
                .tvSearchFlagged.isSelected
            fragment.search(searchString, unreadSelected, flaggedSelected)
        }
    }

    /**
     * Turning the lock on opens PIN setup through the fragment's launcher. Turning it off asks for
     * confirmation in a dialog, whose callback holds the settings fragment.
     */
    override fun j(enabled: Boolean) {
        val settingsFragment = b as MainSettingFragment
        if (enabled) {
            val intent = Intent(settingsFragment.requireContext(), SetupPinCodeActivity::class.java)
            settingsFragment.setupPinLauncher.a(intent, null)
        } else {
            val fragment = com.cyvara.email.userinterface.setting.ConfirmDisableLockAppFragment()
            fragment.show(settingsFragment.childFragmentManager, "")
            fragment.callback = DisableLockCallback(settingsFragment)
        }
    }

    /**
     * A null info leaves the config unchanged. Otherwise the stored flag is the inverse of
     * limit-ad-tracking, so a user who limits tracking stores false.
     */
    override fun k(info: AdvertisingIdClient.Info?) {
        val configs = b as Configs
        if (info != null) {
            configs.a().s(!info.isLimitAdTrackingEnabled)
        }
    }

    /**
     * Reports a playlist change with a null playlist and null metadata, naming the outer player as
     * the source.
     */
    override fun l(callback: SessionPlayer.PlayerCallback) {
        callback.onPlaylistChanged((b as `MediaPlayer$z`).`this$0`, null, null)
    }

    /**
     * The clicked position indexes the shared static list FvG.c. The dialog shows that entry's b
     * text, so positions must match that list's order.
     */
    override fun onClick(view: View, position: Int) {
        val act: LicensesActivity = b as LicensesActivity
        AlertDialog.Builder(act, R.style.SettingsNoteDialogTheme)
            .setMessage(((FvG.c as ArrayList<*>)[position] as FvG).b).show()
    }

    /**
     * The task's outcome is ignored and only a fixed line is logged.
     */
    override fun onComplete(task: Task<Any?>) {
        M_P.Gzm("CdoRemoteConfig", "fetch: variant = 4")
    }

    /**
     * The requireNonNull throws before any status check if the update manager is missing. The two
     * checks are independent, so one result can both finish a downloaded update and start a new
     * one.
     */
    override fun onSuccess(result: Any?) {
        val manager = b as InAppUpdateManager
        val updateInfo = result as com.google.android.play.core.appupdate.a_2
        Objects.requireNonNull(manager.updateManager())
        if (updateInfo.b == 11) {
            manager.showUpdateDownloaded()
            manager.unregisterInstallListener()
        }
        if (updateInfo.a == 3) {
            manager.startUpdate(updateInfo)
        }
    }

    /**
     * Forwards the text to a static helper on the EJ receiver.
     */
    override fun d(text: String) {
        EJ.d(b as EJ, text)
    }

    /**
     * Forwards the position to a static helper on the AdFragment receiver.
     */
    override fun h(position: Int) {
        AdFragment.H(b as AdFragment, position)
    }
}
