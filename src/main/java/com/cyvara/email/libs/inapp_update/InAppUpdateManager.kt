/*
 * Drives Google Play in-app updates for one activity and reports install progress to an optional
 * InstallStateCallback. Construction builds a restart snackbar, observes the activity lifecycle,
 * registers the install-state listener and starts an update check. Update info goes on the main
 * thread to EmailSyncHandler on each check and to InAppUpdateSuccessListener on resume, and either
 * can call startUpdateFlow. The listener stores each state in inAppUpdateStatus before publishing
 * it, and ON_DESTROY unregisters it.
 */
package com.cyvara.email.libs.inapp_update

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cyvara.email.data.model.EmailSyncHandler
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.tasks.TaskExecutors

class InAppUpdateManager(val activity: AppCompatActivity) : LifecycleObserver {
    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(activity)
    }
    val inAppUpdateStatus: InstallStateHolder by lazy { InstallStateHolder() }
    var updateStatusListener: InstallStateCallback? = null

    companion object {
        var instance: InAppUpdateManager? = null
        private const val IMMEDIATE_UPDATE_RQ = 530
    }

    val updateRequestCode: Int = IMMEDIATE_UPDATE_RQ

    var updateMode: UpdateMode = UpdateMode.FLEXIBLE
    var useDebugMode: Boolean = false


    private var isSnackbarSuppressed: Boolean = false
    private var snackbar: Snackbar? = null

    var resumeCheckEnabled: Boolean = true
    private var downloadedMessage = "An update has just been downloaded."
    private var actionLabel = "RESTART"

    /**
     * Lazy, so the same listener instance is registered in init and unregistered in onDestroy.
     */
    private val installStateUpdatedListener by lazy {
        InstallStateUpdatedListener {
            inAppUpdateStatus.installState = it
            publishStatus()
            // On install status 11, the restart snackbar is shown.
            if (it.installStatus() == 11) {
                dismissSnackbar()
            }
        }
    }

    init {
        snackbar = Snackbar.make(
            (activity.window.decorView.findViewById(android.R.id.content)),
            downloadedMessage,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(actionLabel) { appUpdateManager.completeUpdate() }
        // Needed for onResume and onDestroy to receive lifecycle events.
        activity.lifecycle.addObserver(this)
        // Callers can change updateMode only after construction, so here it still holds FLEXIBLE
        // and the listener is registered.
        if (updateMode == UpdateMode.FLEXIBLE) {
            appUpdateManager.registerListener(installStateUpdatedListener)
        }
        checkForUpdate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (resumeCheckEnabled) {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, InAppUpdateSuccessListener(this))
        }
    }

    /**
     * When not suppressed, any visible or queued snackbar is dismissed and then shown again, so it
     * restarts rather than staying hidden.
     */
    fun dismissSnackbar() {
        when {
            !isSnackbarSuppressed -> {
                snackbar?.let {
                    if (it.isShownOrQueued)
                        it.dismiss()
                }
                snackbar?.show()
            }
        }
    }

    fun publishStatus() {
        updateStatusListener?.onInstallStateChanged(inAppUpdateStatus)
    }

    fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            // Passes update type 1 and IMMEDIATE_UPDATE_RQ, the same value exposed as
            // updateRequestCode for matching the activity result.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, activity, IMMEDIATE_UPDATE_RQ)
        } catch (e: Exception) {
            // Failures to launch the flow reach the callback instead of propagating to the caller.
            updateStatusListener?.onUpdateFailed(e)
        }
    }

    fun checkForUpdate(isMainScreen: Boolean = false) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, EmailSyncHandler(isMainScreen, this))
    }
}
