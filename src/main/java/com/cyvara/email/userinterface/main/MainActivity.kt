/*
 * Hosts the main mail screen: a toolbar with a navigation drawer, a container whose mail fragment
 * changes with the selected folder, a search overlay, and a bar of bulk actions for multi-select.
 * initViews wires the views, requests permissions, starts the email foreground service when it is
 * not running, schedules periodic EmailWork, and registers LiveData observers and in-app update
 * checks. switchFolder keeps currentFolder, the view model's folder fields and mailFragment in
 * step. onClick sends bulk actions to searchFragment while it is visible, else to mailFragment.
 * Views are looked up through findViewCached, which keeps each findViewById result by id in an
 * instance map.
 */
package com.cyvara.email.userinterface.main

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.afollestad.materialdialogs.MaterialDialog
import com.base.loadlib.appstart.ConstantAds
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.base.loadlib.appstart.appsopenads.AppOpenManager
import com.base.loadlib.appstart.important.BannerAdsManager
import com.base.loadlib.appstart.important.GDPRMessageManager
import com.base.loadlib.appstart.libsrate.FiveStarsDialog
import com.base.loadlib.appstart.viewcustom.OneBannerContainer
import com.base.loadlib.appstart.viewcustom.OneDialogExitAdsUtils
import com.calldorado.Calldorado
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.libs.inapp_update.InAppUpdateManager
import com.cyvara.email.libs.inapp_update.InstallStateCallback
import com.cyvara.email.libs.inapp_update.InstallStateHolder
import com.cyvara.email.libs.inapp_update.UpdateMode
import com.cyvara.email.services.EmailService
import com.cyvara.email.services.EmailWork
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.base.MyCrossMoreActivity
import com.cyvara.email.userinterface.compose.ComposeMailActivity
import com.cyvara.email.userinterface.compose.DialogClickListener
import com.cyvara.email.userinterface.compose.media.ChangeObserver
import com.cyvara.email.userinterface.customview.DrawerLayoutHorizontalSupport
import com.cyvara.email.userinterface.detail.DetailObserver
import com.cyvara.email.userinterface.main.customview.MainNavigationView
import com.cyvara.email.userinterface.main.customview.MainToolbar
import com.cyvara.email.userinterface.main.customview.ActionModeCallbackAdapter
import com.cyvara.email.userinterface.main.dialog.FilterSelectorDialogFragment
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment
import com.cyvara.email.userinterface.main.fragment.DraftMailFragment
import com.cyvara.email.userinterface.main.fragment.InboxMailFragment
import com.cyvara.email.userinterface.main.fragment.OtherFolderMailFragment
import com.cyvara.email.userinterface.main.fragment.SearchFragment
import com.cyvara.email.userinterface.main.fragment.SentMailFragment
import com.cyvara.email.userinterface.main.fragment.SpamMailFragment
import com.cyvara.email.userinterface.main.fragment.TrashMailFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView

import app.compat.CallbackAdapter
import callback.MainActivityAction
import exit.ExitHelper
import utils.AutoStartHelper
import app.ui.support.EmailUtils
import helper.Logger
import utils.ViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Locale
import java.util.concurrent.TimeUnit

import email.viewmodel.AccountsViewModel

/**
 * Acts as the toolbar's listener, the in-app update status listener and the click listener for the
 * five multi-select action buttons registered in initViews.
 */
class MainActivity : BaseActivity(), MainToolbar.ToolbarListener, InstallStateCallback,
    View.OnClickListener {
    /**
     * Folder shown now; switchFolder sets it and onFilterClicked passes it back to switchFolder to
     * apply a new filter. Stays null after initViews if the current account has no inbox folder
     * name.
     */
    var currentFolder: EmailFolder? = null
    /**
     * Non-null while a support action mode started by startMultiSelect is active; exitMultiSelect
     * finishes it and always resets it to null.
     */
    var actionMode: ActionMode? = null
    /**
     * Replaced on each search click; onClick routes actions to it only while it is visible.
     */
    var searchFragment: SearchFragment? = null
    /**
     * Backs findViewCached and is keyed by view id. A null lookup is not kept: getOrPut treats a
     * stored null as absent, so that id is searched again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Assigned in initViews from the shared InAppUpdateManager.instance; reading it before then
     * throws UninitializedPropertyAccessException, which matters for onActivityResult.
     */
    lateinit var inAppUpdateManager: InAppUpdateManager
    val viewModel: AccountsViewModel by viewModels()
    /**
     * The fragment in fl_fragment_container; switchFolder replaces it, and it is the default
     * target of bulk actions in onClick.
     */
    var mailFragment: MailFragment? = null
    /**
     * Created in initViews; onBackPressed shows it when the back stack is empty, no exit is
     * pending and no rate prompt was shown.
     */
    lateinit var dialogExitAdsUtils: OneDialogExitAdsUtils

    /**
     * Only the sponsored-all callback acts, opening MyCrossMoreActivity; display, click and close
     * events are ignored.
     */
    private val crossTrackingListener: CrossTrackingListenner = object : CrossTrackingListenner {
        override fun onDisplayView(adsName: String) {
        }

        override fun onClickView(adsName: String) {
        }

        override fun onCloseView(adsName: String) {
        }

        override fun onSponsoredAllClick(adsName: String) {
            startActivity(Intent(this@MainActivity, MyCrossMoreActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * Helpers take the activity explicitly so the result launchers below can call them with this.
     */
    companion object {
        const val REQUEST_CODE_OVERLAY = 0
        const val DEFAULT_VALUE = 0
        /**
         * On API 23 and above, calls Calldorado.e only when overlay permission is granted; below
         * API 23 it does nothing.
         */
        fun startCalldoradoIfAllowed(activity: MainActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    Calldorado.e(activity)
                }
            }
        }

        /**
         * Acts only when READ_PHONE_STATE is granted in the result map; location results are
         * ignored. Below API 23, or with overlay permission already held, it calls Calldorado.e at
         * once; otherwise it shows a dialog asking for overlay permission.
         */
        fun handlePermissionResults(
            activity: MainActivity, permissions: Map<String, Boolean>,
        ) {
            val hasPhonePermission =
                permissions.entries.any { it.key == Manifest.permission.READ_PHONE_STATE && it.value }
            if (hasPhonePermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) {
                        // Agree opens the system overlay settings through
                        // overlayPermissionLauncher, whose result runs startCalldoradoIfAllowed;
                        // Cancel calls Calldorado.e without the permission.
                        val enableFunction: (Boolean) -> Unit = { enable ->
                            if (enable) {
                                // The package: scheme makes the settings screen open on this app's
                                // own entry.
                                val intent = Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + activity.packageName)
                                )
                                activity.overlayPermissionLauncher.launch(intent)
                            } else {
                                Calldorado.e(activity)
                            }
                        }
                        val dialog = MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded)
                        val dialogView = LayoutInflater.from(activity).inflate(
                            R.layout.dialog_request_overlay_permission, null, false
                        )
                        dialog.setView(dialogView)
                        // The dialog is created before the button listeners are set, so each
                        // button can dismiss this exact instance.
                        val alertDialog = dialog.create()
                        dialogView.findViewById<MaterialButton>(R.id.btn_cancel)
                            .setOnClickListener {
                                enableFunction.invoke(false)
                                alertDialog.dismiss()
                            }
                        dialogView.findViewById<MaterialButton>(R.id.btn_agree)
                            .setOnClickListener {
                                enableFunction.invoke(true)
                                alertDialog.dismiss()
                            }
                        alertDialog.show()
                    } else {
                        Calldorado.e(activity)
                    }
                } else {
                    Calldorado.e(activity)
                }
            }
        }
    }
    /**
     * setSupportActionBar must run before supportActionBar is read for the title and home
     * settings. The folder name is set before initObserver, so the first emission already carries
     * the inbox label.
     */
    override fun initViews() {
        // Quit when the app runs under another package name
        if (packageName != String(
                intArrayOf(
                    0x63,
                    0x6F,
                    0x6D,
                    0x2E,
                    0x64,
                    0x69,
                    0x61,
                    0x76,
                    0x6F,
                    0x73,
                    0x74,
                    0x61,
                    0x72,
                    0x2E,
                    0x65,
                    0x6D,
                    0x61,
                    0x69,
                    0x6C
                ), 0, 19
            )
        ) {
            System.exit(0)
        } else {
            // Consent and ad flags are set before the banner is requested further down.
            GDPRMessageManager.getConsentInformation(this, this.getString(R.string.admob_id))
            AdsTestUtils.setNewUserUsingApp(this, false)
            AppOpenManager.isOpenMainActity = (true)
            setSupportActionBar(findViewCached<MainToolbar>(R.id.tool_bar_main).getToolBar())
            // Passing the toolbar ties its navigation icon to the drawer; the two zeros are the
            // open and close content description resource ids.
            val mDrawerToggle = ActionBarDrawerToggle(
                this,
                findViewCached<DrawerLayoutHorizontalSupport>(R.id.drawer_layout),
                findViewCached<MainToolbar>(R.id.tool_bar_main).getToolBar(), 0, 0
            )
            val s: DrawerLayout = findViewCached<DrawerLayoutHorizontalSupport>(R.id.drawer_layout)
            val listener = mDrawerToggle
            s.addDrawerListener(listener)
            // syncState matches the icon to the drawer's current open state; otherwise the icon
            // can be wrong until the drawer first moves.
            mDrawerToggle.syncState()
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false)
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setHomeButtonEnabled(true)
            }
            findViewCached<MainToolbar>(R.id.tool_bar_main).setToolBarListener(this)
            val permissionArray = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // The result arrives in permissionLauncher, which continues to the overlay permission
            // step.
            permissionLauncher.launch(permissionArray)

            val drawerSupport = findViewCached<DrawerLayoutHorizontalSupport>(R.id.drawer_layout)
            val navView = findViewCached<NavigationView>(R.id.nav_view)
            drawerSupport.recyclerView =
                findViewCached<MainNavigationView>(R.id.nav_view_content)
                    .findViewById<RecyclerView>(R.id.rv_account)
            drawerSupport.navigationView = navView

            viewModel.folderDisplayName.value = getString(R.string.lbl_folder_inbox)
            // The first fragment is added, not replaced; each later switchFolder replaces it.
            // viewModel.folderType is not set on this path.
            mailFragment = CheckNewEmailFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_fragment_container, mailFragment!!)
                .commit()

            ViewUtils.setOnClickListeners(
                this,
                findViewCached<ImageView>(R.id.btn_delete_mail),
                findViewCached<ImageView>(R.id.btn_spam_email),
                findViewCached<ImageView>(R.id.btn_move_email),
                findViewCached<ImageView>(R.id.btn_flag_email),
                findViewCached<ImageView>(R.id.btn_read_or_unread_email)
            )

            // With type 1 this folder maps to CheckNewEmailFragment when a filter later rebuilds
            // it. If the inbox name is null, currentFolder stays null and switchFolder called from
            // onFilterClicked returns early.
            if (AccountManager.currentAccount.getFolderNameInbox() != null) {
                viewModel.folderApiName.value = AccountManager.currentAccount.getFolderNameInbox()

                currentFolder = EmailFolder(
                    viewModel.folderDisplayName.value, "", viewModel.folderApiName.value, null, null, 1
                )
            }
            // Counts this launch toward the auto-start warning before deciding whether to show it.
            requestPermissionAutoStartManger(this)
            // The foreground service is started only if no instance is running, so reopening the
            // activity sends it no new start command; key_content carries the checking-mail text.
            if (!isServiceRunning(EmailService::class.java)) {
                Intent(this, EmailService::class.java).let {
                    it.putExtra(
                        "key_content", this.getString(
                            R.string.lbl_checking_new_email
                        )
                    )
                    ContextCompat.startForegroundService(this, it)
                }
            }

            BannerAdsManager(
                "ca-app-pub-0000000000000000/0000000000", this,
                findViewCached<OneBannerContainer>(R.id.ad_view_container)
            ).initAdaptiveBanner()
            // Bound to this lifecycle; crossTrackingListener receives its cross-promotion
            // callbacks.
            dialogExitAdsUtils = OneDialogExitAdsUtils(
                this,
                this.lifecycle,
                "",
                crossTrackingListener,
            )

            //setup WorkManager
            setUpWorkManager()
            initObserver()
            initInAppUpdate()
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The result code is ignored and the overlay check simply runs
     * again.
     */
    private val overlayPermissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            startCalldoradoIfAllowed(this)
        }

    /**
     * Receives a map from permission name to granted flag for the three permissions requested in
     * initViews.
     */
    private val permissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            handlePermissionResults(this, it)
        }

    /**
     * Shows the auto-start prompt only on the first two launches counted here, only where
     * AutoStartHelper reports a China device, and only while the stored flag says permission is
     * missing. Example: a stored count of 1 becomes 2, so oneOrTwoTimeShow is true; on the next
     * launch it becomes 3 and the prompt is skipped.
     */
    private fun requestPermissionAutoStartManger(context: Context) {
        val countTimeCheck = SharedPreference.INSTANCE.getCountTimeShowWarningAutoManager() + 1
        SharedPreference.INSTANCE.setCountTimeShowWarningAutoManager(countTimeCheck)
        val oneOrTwoTimeShow = countTimeCheck <= 2
        val isChinaDevice = AutoStartHelper.isChinaDevice(context)
        val hasPermissionAutoManager =
            SharedPreference.INSTANCE.hasPermissionAutoStartManager(AutoStartHelper.isChinaDevice(context).not())

        Logger.log(
            "oneOrTwoTimeShow : $oneOrTwoTimeShow , countTimeCheck : $countTimeCheck\n" +
                    "isChinaDevice : $isChinaDevice\n" +
                    "hasPermissionAutoManager : $hasPermissionAutoManager"
        )
        val result = isChinaDevice && oneOrTwoTimeShow && hasPermissionAutoManager.not()
        Logger.log("Result : $result")

        if (result) {
            // The dialog appears 7000 ms later on the main thread. This scope is not bound to the
            // activity lifecycle; any exception from showing the dialog is caught and printed.
            CoroutineScope(Dispatchers.Main).launch {
                delay(7000)
                val enableAction = MainActivityAction(context, 8)
                val builder = MaterialDialog.Builder(context)
                builder.content(R.string.lbl_enable_auto_start_content)
                builder.negativeText(R.string.lbl_action_cancel)
                // Manufacturer is lower-cased with the default locale. On other makers the
                // positive button wraps enableAction in a CallbackAdapter; on OPPO the negative
                // text set above is replaced by got_it.
                if (!Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("oppo")) {
                    builder.positiveText(R.string.enabled)
                    builder.onPositive(CallbackAdapter(enableAction, 11))
                } else {
                    // OPPO devices only get a single acknowledge button
                    builder.negativeText(R.string.got_it)
                }
                try {
                    builder.build().show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Binds three view model LiveData values to observer classes that get this activity and an int
     * selector; all follow the activity lifecycle and stop when it is destroyed.
     */
    private fun initObserver() {
        viewModel.folderDisplayName.observe(
            this, MainObserver(this, 1)
        )
        viewModel.accountData.observe(
            this, DetailObserver(
                this, 2
            )
        )
        viewModel.lastSyncTimeLiveData.observe(
            this, ChangeObserver(this, 4)
        )
    }

    /**
     * Keeps one process-wide InAppUpdateManager, built with the first activity that reaches here
     * and reused after that. The settings and the listener are reassigned on every call, so the
     * newest MainActivity receives status callbacks.
     */
    private fun initInAppUpdate() {
        if (InAppUpdateManager.instance == null) {
            InAppUpdateManager.instance = InAppUpdateManager(this)
        }
        inAppUpdateManager = InAppUpdateManager.instance!!
        val manager = inAppUpdateManager
        manager.useDebugMode = true
        manager.updateMode = UpdateMode.FLEXIBLE
        manager.resumeCheckEnabled = true
        manager.updateStatusListener = this
        manager.checkForUpdate(true)
    }

    /**
     * Runs EmailWork every 15 minutes, the shortest period WorkManager allows, only with a
     * connected network, first after 30 seconds. REPLACE cancels any existing EmailWork and
     * enqueues this request on every initViews, so the 30 second delay restarts on each launch.
     */
    private fun setUpWorkManager() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request =
            PeriodicWorkRequest.Builder(
                EmailWork::class.java, 15L, TimeUnit.MINUTES
            )
                .setInitialDelay(30L, TimeUnit.SECONDS)
                .addTag("EmailWork")
                .setConstraints(constraints)
                .build()
        val workManager = WorkManager.getInstance(applicationContext)
        workManager.enqueueUniquePeriodicWork(
            "EmailWork", ExistingPeriodicWorkPolicy.REPLACE, request
        )

        // Watch the state of the enqueued request by its id
        workManager.getWorkInfoByIdLiveData(request.id).observe(this, MainObserver(this, 0))
    }

    /**
     * Hides the action bar and restores the compose button only when an action mode exists.
     * actionMode is cleared either way, so a repeated call does nothing.
     */
    fun exitMultiSelect() {
        if (actionMode != null) {
            findViewCached<LinearLayout>(R.id.ll_item_option_multi_selected).setVisibility(View.GONE)
            findViewCached<ExtendedFloatingActionButton>(R.id.iv_compose).setVisibility(View.VISIBLE)
            actionMode!!.finish()
        }
        actionMode = null
    }

    /**
     * Only the first call of a selection does anything, so the icons reflect the email that
     * started multi-select. With the server's folder types (3 drafts, 4 spam, 5 trash): read/unread
     * and flag are hidden in spam and drafts. Move and spam are also hidden in trash.
     */
    fun startMultiSelect(email: Email, listener: ActionModeCallbackAdapter.ActionModeListener) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(ActionModeCallbackAdapter(listener))
            findViewCached<LinearLayout>(R.id.ll_item_option_multi_selected).setVisibility(View.VISIBLE)
            findViewCached<ExtendedFloatingActionButton>(R.id.iv_compose).setVisibility(View.GONE)
            // folderType is set only by switchFolder, so before the first switch it holds the view
            // model's starting value.
            val folderType = viewModel.folderType
            findViewCached<ImageView>(R.id.btn_read_or_unread_email).setVisibility(
                if (!listOf(4, 3).contains(folderType)) View.VISIBLE else View.GONE
            )
            findViewCached<ImageView>(R.id.btn_move_email).setVisibility(
                if (!listOf(4, 5, 3).contains(folderType)) View.VISIBLE else View.GONE
            )
            findViewCached<ImageView>(R.id.btn_flag_email).setVisibility(
                if (!listOf(4, 3).contains(folderType)) View.VISIBLE else View.GONE
            )
            findViewCached<ImageView>(R.id.btn_spam_email).setVisibility(
                if (listOf(4, 3, 5).contains(folderType)) View.GONE else View.VISIBLE
            )
            // An unread starting email gets ic_email_has_read; a read one gets the drawable the
            // current theme maps to the ic_email_no_read attribute.
            val drawable: Drawable? = if (email.isUnRead) {
                ContextCompat.getDrawable(this, R.drawable.ic_email_has_read)
            } else {
                val value = TypedValue()
                theme.resolveAttribute(R.attr.ic_email_no_read, value, true)
                ContextCompat.getDrawable(this, value.resourceId)
            }
            findViewCached<ImageView>(R.id.btn_read_or_unread_email).setImageDrawable(drawable)
            findViewCached<ImageView>(R.id.btn_spam_email).setImageResource(R.drawable.ic_nav_spam)
            // A flagged email gets the unmark icon, otherwise the mark icon.
            findViewCached<ImageView>(R.id.btn_flag_email).setImageResource(
                if (email.isFlagged) R.drawable.ic_unmark_important else R.drawable.ic_mark_importan
            )
        }
    }

    /**
     * A null folder is ignored. The view model fields are set before the commit. A new fragment is
     * created even for the same folder, which is how onFilter applies a new filter. The types are
     * the server's (MailManager.loadFolders): 1 inbox, 2 sent, 3 drafts, 4 spam, 5 trash, 6 the
     * local outbox; other types (custom folders) get OtherFolderMailFragment.
     */
    fun switchFolder(folder: EmailFolder?) {
        folder ?: return
        currentFolder = folder
        viewModel.folderApiName.value = folder.apiName
        viewModel.folderDisplayName.value = folder.getDisplayName(this)
        viewModel.folderType = folder.folderType
        mailFragment = when (folder.folderType) {
            1 -> CheckNewEmailFragment()
            2 -> SentMailFragment()
            3 -> DraftMailFragment()
            4 -> SpamMailFragment()
            5 -> TrashMailFragment()
            6 -> InboxMailFragment()
            else -> OtherFolderMailFragment()
        }
        // The transaction is not added to the back stack, so back never returns to the previous
        // folder and the count onBackPressed checks stays unchanged.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .replace(R.id.fl_fragment_container, mailFragment!!)
            .commit()
    }

    /**
     * Failures are ignored and no message is shown.
     */
    override fun onUpdateFailed(e: Throwable) {
    }

    /**
     * Only install status 11 opens the prompt; its positive button hands this activity to
     * DialogClickListener with code 1, and the null negative button adds no second action.
     */
    override fun onInstallStateChanged(status: InstallStateHolder) {
        val state = status.installState
        if (state != null && state.installStatus() == 11) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Inapp Update")
            builder.setMessage("An update has just been downloaded.")
            builder.setPositiveButton("Complete", DialogClickListener(this@MainActivity, 1))
            builder.setNegativeButton(null, null)
            builder.create().show()
        }
    }

    /**
     * Request code 530 is handled as the update flow's result: any result other than RESULT_OK,
     * such as a cancel, starts a new update check. Afterwards a pending exit from EmailUtils is
     * finished whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager.checkForUpdate(true)
            }
        }
        if (EmailUtils.isExitPending()) {
            ExitHelper.handleExit(this)
        }
    }

    /**
     * An open drawer is closed first. An empty or null back stack counts as zero: it then either
     * finishes a pending exit or shows the rate prompt when due, else the exit dialog. Otherwise the default handling pops the
     * top entry, such as the search fragment.
     */
    override fun onBackPressed() {
        val isDrawerOpen = findViewCached<DrawerLayoutHorizontalSupport>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
        if (isDrawerOpen) {
            // The false argument closes the drawer without animation.
            findViewCached<DrawerLayoutHorizontalSupport>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        } else {
            val backStack = supportFragmentManager.backStackEntryCount
            if (backStack == 0) {
                if (EmailUtils.isExitPending()) {
                    ExitHelper.handleExit(this)
                } else if (!FiveStarsDialog.showIfDue(this)) {
                    dialogExitAdsUtils.showDialog()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Each tap adds a new SearchFragment to its own container and pushes a back stack entry, so
     * back pops it instead of running the exit flow; two taps stack two fragments.
     */
    override fun onSearchClicked() {
        searchFragment = SearchFragment()
        supportFragmentManager.beginTransaction().addToBackStack("").add(
            R.id.fl_fragment_search_container, searchFragment!!,
        ).commit()
    }

    /**
     * On selection the filter is stored, multi-select ends, and switchFolder rebuilds the current
     * folder's fragment; with a null currentFolder only the first two steps take effect.
     */
    override fun onFilterClicked() {
        val dialog = FilterSelectorDialogFragment()
        dialog.listener = object : FilterSelectorDialogFragment.FilterTypeListener {
            override fun onFilterTypeSelected(filterType: Int) {
                viewModel.filterType = filterType
                exitMultiSelect()
                switchFolder(currentFolder)
            }
        }
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Does nothing without a mail fragment, even while search is open. Example: tapping
     * btn_flag_email while search is visible sends FLAGGED to searchFragment; other ids map to
     * null and are ignored.
     */
    override fun onClick(v: View?) {
        mailFragment?: return
        val action = when (v?.id) {
            R.id.btn_delete_mail -> ActionEvent.DELETE
            R.id.btn_spam_email -> ActionEvent.SPAM
            R.id.btn_flag_email -> ActionEvent.FLAGGED
            R.id.btn_move_email -> ActionEvent.MOVE
            R.id.btn_read_or_unread_email -> ActionEvent.READ
            else -> null
        }
        action?.let {
            if (searchFragment?.isVisible == true) {
                searchFragment!!.performActionOnSelectedEmails(it)
            } else {
                mailFragment!!.performActionOnSelectedEmails(it)
            }
        }
    }


    /**
     * Ads are torn down and the rate counter is reset before the base teardown.
     */
    override fun onDestroy() {
        ConstantAds.destroyAds()
        FiveStarsDialog.restartCountShowRate()
        super.onDestroy()
    }

    /**
     * When BaseApplication allows a config refresh, only the refresh timestamp is updated here.
     */
    override fun onResume() {
        super.onResume()
        if (BaseApplication.isAllowRefeshConfig()) {
            BaseApplication.lastTimeRefresh = System.currentTimeMillis()
        }
    }

    /**
     * getRunningServices is deprecated and from API 26 returns only the caller's own services.
     * EmailService is matched by class name against that list.
     */
    @Suppress("DEPRECATION")
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    /**
     * The View parameter matches the signature that a layout onClick attribute requires.
     */
    fun onClickComposeMail(view: View) {
        startActivity(Intent(this, ComposeMailActivity::class.java))
    }

    /**
     * The cast is unchecked because of type erasure, so asking for the wrong type fails with
     * ClassCastException where the result is used, not here. A found view stays cached, so a view
     * later replaced under the same id is not picked up.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(@IdRes id: Int): T {
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }
}
