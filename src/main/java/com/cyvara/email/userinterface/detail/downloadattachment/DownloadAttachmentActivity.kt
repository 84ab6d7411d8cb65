/*
 * Shows one attachment of an email with a thumbnail and a single action button whose role follows
 * the state: download, cancel or open. On start it reads the email and attachment from the intent.
 * If AttachmentDownloadHelper finds an existing copy, that copy is opened; otherwise a download
 * starts when the network is up. The helper reports back through DetailCallbacks, where refresh
 * and openEmail move the screen along. isDownloaded, savedPath, the countdown timer and the wake
 * lock are shared across these paths, and completion, cancel and onDestroy each stop the timer and
 * release the lock.
 */
package com.cyvara.email.userinterface.detail.downloadattachment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.ThumbnailUtils
import android.os.PowerManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar

import com.cyvara.email.R
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.detail.DetailCallbacks
import com.google.android.material.button.MaterialButton

import app.mail.sync.JavaMailApi

import app.ui.dialog.FileUtils
import app.ui.support.NetworkUtils

import app.mail.util.EmailDomainUtils
import utils.ViewUtils

import dialog.showDialogWithTitle

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class DownloadAttachmentActivity : BaseActivity(), DetailCallbacks {

    var email: Email? = null
    @JvmField var mAttachFile: EmailAttachmentFile? = null

    /**
     * True once a local copy is known; drives the button label, the menu icon and whether saving
     * to the public folder is allowed.
     */
    var isDownloaded = false

    var downloadMenuItem: MenuItem? = null
    /**
     * Path of the local copy; replaced by the public-folder path after a successful save so later
     * opens and saves use that copy.
     */
    var savedPath: String? = null

    @JvmField var downloadedSize = INITIAL_VALUE.toLong()

    var wakeLock: PowerManager.WakeLock? = null

    /**
     * At most one timer runs, because showProgress cancels the previous one before starting a new
     * one.
     */
    var countDownTimer: DownloadProgressTimer? = null

    val mDownloadAttachmentHelper: AttachmentDownloadHelper by lazy {
        AttachmentDownloadHelper()
    }

    override fun getLayoutId() = R.layout.activity_download_attachment

    override fun initViews() {
        setSupportActionBar(findViewById(R.id.tool_bar_download))
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.tool_bar_download).setNavigationOnClickListener {
            onBackPressed()
        }

        // Must be set before checkForDownloadAttachFiles below so the download callbacks reach
        // this screen.
        mDownloadAttachmentHelper.listener = this

        // get intent data
        email = intent.getParcelableExtra("SELECTED_EMAIL")
        mAttachFile = intent.getParcelableExtra("CURR_ATTACH_FILE")

        // validate email and attach file
        if (email == null || mAttachFile == null) {
            showToastRes(R.string.lbl_error_common)
            finish()
            return
        }

        if (supportActionBar != null && mAttachFile != null && !TextUtils.isEmpty(mAttachFile!!.name)) {
            supportActionBar?.title = mAttachFile!!.name
        }

        // setup views
        findViewById<TextView>(R.id.tv_name).text = mAttachFile?.name
        updateThumbnail()
        findViewById<MaterialButton>(R.id.btn_action).setOnClickListener { action() }

        checkForDownloadAttachFiles(email!!, mAttachFile!!)
    }

    /**
     * Puts the screen into the downloaded state: stops the timer and wake lock, hides progress,
     * remembers the path, and switches the button to open and the menu icon to the enabled
     * drawable.
     */
    fun openDownloadedFile(savedPath: String) {
        cancelCountDown()
        releaseWakeLock()

        resetProgress()
        isDownloaded = true

        this.savedPath = savedPath
        resetProgress()

        val text = if (isDownloaded) {
            getString(R.string.lbl_action_open)
        } else {
            getString(R.string.lbl_action_cancel)
        }

        findViewById<MaterialButton>(R.id.btn_action).text = text
        downloadMenuItem?.setIcon(
            if (isDownloaded) R.drawable.ic_outline_file_download_24 else R.drawable.ic_outline_file_download_disable
        )
        updateThumbnail()
    }

    /**
     * An existing copy opens straight away. Otherwise a download starts only with a network
     * connection, and offline the screen returns to the download state with a toast. Exceptions
     * are caught here and not rethrown.
     */
    fun checkForDownloadAttachFiles(email: Email, attachment: EmailAttachmentFile) {
        try {
            val savedPath = mDownloadAttachmentHelper.getSavedFilePath(attachment)

            if (!TextUtils.isEmpty(savedPath)) {
                openDownloadedFile(savedPath)
            } else {

                if (NetworkUtils.isNetworkAvailable()) {
                    mDownloadAttachmentHelper.startDownload(email, attachment)
                    showProgress()
                } else {
                    val text = getString(R.string.lbl_please_check_internet_connect)
                    showToast(text)
                    resetToDownloadState()
                    resetProgress()
                }
            }

        } catch (e: Exception) {
            // the log line is built but not printed
            val logParts = arrayOf<Any?>("DownloadAttachmentActivity", "checkForDownloadAttachFiles: error")
            val sb = StringBuilder()
            for (part in logParts) {
                if (part != null) {
                    sb.append(part).append(" | ")
                }
            }
            sb.toString()
        }
    }

    fun resetToDownloadState() {
        this.isDownloaded = false
        cancelCountDown()
        resetProgress()

        val text = getString(R.string.action_download)
        findViewById<MaterialButton>(R.id.btn_action).text = text
    }

    /**
     * The button has three roles: with a local copy it opens the file, during a download it asks
     * to cancel, and otherwise it retries the lookup and download.
     */
    fun action() {

        if (isDownloaded) {  // do open file
            // Falls back to the helper lookup when no path was remembered, caching the result in
            // savedPath.
            val savedPath = if (savedPath.isNullOrEmpty()) {
                mDownloadAttachmentHelper.getSavedFilePath(mAttachFile!!).also {
                    this.savedPath = it
                }
            } else savedPath

            // saveFileToFolder is passed as a callback, and error text is shown as a toast.
            FileUtils.openFile(
                this,
                savedPath,
                this::saveFileToFolder,
                {
                    showToast(it)
                }
            )
        } else {
            if (mDownloadAttachmentHelper.isDownloading) {
                val text = getString(R.string.lbl_cancel_download)
                val btn = getString(R.string.lbl_action_skip)
                // The first lambda cancels the task and returns to the download state; the second
                // does nothing.
                showDialogWithTitle(this, text, btn, {
                    cancelDownload()
                    resetToDownloadState()
                }) {}
            } else {
                checkForDownloadAttachFiles(email!!, mAttachFile!!)
            }
        }
    }

    /**
     * Places the file at the attachment's name inside the public directory chosen for it. The
     * destination must resolve inside that directory, so a name that leads outside it, for example
     * through ../, fails the check and reports an error. It tries a rename first, then a channel
     * transfer, then a buffered copy; after either copy the source file stays where it was. On
     * success the new path replaces savedPath and the SharedPreference entry.
     */
    fun saveFileToFolder(srcFile: String?, emailAttachmentFile: EmailAttachmentFile) {
        val publicDirectory = FileUtils.getPublicDirectoryForFile(emailAttachmentFile.name)
        val folderPath = FileUtils.joinPath(
            publicDirectory,
            emailAttachmentFile.name
        )

        var result = false

        if (srcFile != null && folderPath != null &&
            isInsideFolder(publicDirectory?.toString(), folderPath)
        ) {

            // A source already at the destination counts as success with nothing to do.
            result = if (srcFile != folderPath) {

                val src = File(srcFile)
                val des = File(folderPath)

                // renameTo moves in one step but returns false, for example across file systems;
                // then the contents are copied instead.
                var moved = src.renameTo(des)

                if (!moved) {
                    moved = try {
                        FileInputStream(src).channel.use { sourceStream ->
                            FileOutputStream(des).channel.use { dstStream ->
                                sourceStream.transferTo(0, sourceStream.size(), dstStream)
                            }
                        }

                        true
                    } catch (e: Exception) {
                        false
                    }
                }

                if (!moved) {
                    // fall back to copying the file in chunks
                    try {
                        // Only this last attempt creates missing parent folders before copying.
                        val parentFile = des.parentFile
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        FileInputStream(src.absolutePath).use { input ->
                            FileOutputStream(des.absolutePath).use { output ->
                                val buffer = ByteArray(1024)
                                // Copies 1024 bytes at a time until read returns -1 at end of
                                // file. The last read may fill less than the buffer, so write uses
                                // the count from read.
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) {
                                        break
                                    }
                                    output.write(buffer, 0, read)
                                }
                                output.flush()
                            }
                        }

                        true
                    } catch (e: Exception) {
                        // the log line is built but not printed
                        val logParts = arrayOf<Any?>("moveFileSlower", "moveFileSlower: ${e.message}")
                        val sb = StringBuilder()
                        for (part in logParts) {
                            if (part != null) {
                                sb.append(part).append(" | ")
                            }
                        }
                        sb.toString()

                        false
                    }
                } else {
                    true
                }

            } else {
                true
            }
        }

        // getAttachmentFileName gives the same key getSavedFilePath reads, so this public copy is what
        // the next lookup finds.
        if (result) {
            val key = FileUtils.getAttachmentFileName(emailAttachmentFile)
            SharedPreference.INSTANCE.addPathSaveAttachFile(key, folderPath)
        }

        if (result) {
            savedPath = folderPath
            val msg = getString(R.string.msg_save_file_to_new_folder_success)
            showToast(msg)
        } else {
            val msg = getString(R.string.msg_error_save_file_to_new_folder)
            showToast(msg)
        }
    }

    /**
     * Compares canonical paths, so ../ segments and symbolic links are resolved first. The
     * trailing separator keeps a sibling such as /Download2/a.pdf from matching the base
     * /Download. Any exception gives false.
     */
    private fun isInsideFolder(base: String?, path: String): Boolean {
        return try {
            val baseDir = File(base ?: "").canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(baseDir.path.trimEnd(File.separatorChar) + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Order of preference: a loaded preview of a downloaded image, then a micro thumbnail of a
     * downloaded video, then an icon picked from the name and path.
     */
    fun updateThumbnail() {
        val file = mAttachFile ?: return

        // try load preview for image or video file downloaded
        if (EmailDomainUtils.isNotEmpty(file.pathDownloaded)) {

            if (FileUtils.isImageFile(file.pathDownloaded)) {
                ViewUtils.loadImageFile(
                    findViewById(R.id.imv_thumbnail),
                    file.pathDownloaded
                )
                return
            }

            if (FileUtils.isVideoFile(file.pathDownloaded)) {
                val thumbnail = ThumbnailUtils.createVideoThumbnail(
                    file.pathDownloaded,
                    MediaStore.Video.Thumbnails.MICRO_KIND
                )
                if (thumbnail != null) {
                    findViewById<ImageView>(R.id.imv_thumbnail).setImageBitmap(thumbnail)
                    return
                }
            }
        }

        // The icon prefers path over pathDownloaded. An image name or path then forces the image
        // icon, and with neither name nor path the generic file icon is used.
        val path = file.path ?: file.pathDownloaded
        val fileName = file.name
        val res = getFileResource(path, fileName)
        findViewById<ImageView>(R.id.imv_thumbnail).setImageResource(res)

        if (!fileName.isNullOrEmpty() || !path.isNullOrEmpty()) {
            if (FileUtils.isImageFile(fileName) || FileUtils.isImageFile(path)) {
                findViewById<ImageView>(R.id.imv_thumbnail)
                    .setImageResource(R.drawable.ic_attach_image)
            }
        } else {
            findViewById<ImageView>(R.id.imv_thumbnail)
                .setImageResource(R.drawable.ic_attach_file)
        }
    }

    /**
     * Tests run in order and the first match wins: setup.apk gives ic_attach_apk and index.html
     * gives ic_attach_html. Suffix checks are case-sensitive endsWith without a dot, so
     * report.docx gives ic_wword. Excel is detected from the name only.
     */
    fun getFileResource(filePath: String?, fileName: String?): Int {
        if (fileName.isNullOrEmpty() && filePath.isNullOrEmpty()) return R.drawable.ic_attach_file

        return when {
            FileUtils.isImageFile(fileName) || FileUtils.isImageFile(filePath)
            -> R.drawable.ic_attach_image

            filePath.isNullOrEmpty().not() && filePath!!.endsWith("apk") ||
                    fileName.orEmpty().endsWith("apk")
            -> R.drawable.ic_attach_apk

            filePath.isNullOrEmpty().not() && filePath!!.endsWith("html") ||
                    fileName.orEmpty().endsWith("html")
            -> R.drawable.ic_attach_html

            FileUtils.isVideoFile(fileName) ||
                    FileUtils.isVideoFile(filePath)
            -> R.drawable.ic_attach_video

            fileName.orEmpty().endsWith("xls") || fileName.orEmpty().endsWith("xlsx")
            -> R.drawable.ic_excel

            filePath.isNullOrEmpty().not() && (
                    filePath!!.endsWith("doc") || filePath.endsWith("docx")) ||
                    fileName.orEmpty().endsWith("doc") || fileName.orEmpty().endsWith("docx")
            -> R.drawable.ic_wword

            else -> R.drawable.ic_attach_file
        }

    }

    /**
     * Switches the button to cancel, shows progress at zero of the attachment size, and starts a
     * DownloadProgressTimer with 60,000 ms and 1,000 ms.
     */
    fun showProgress() {

        val text = getString(R.string.lbl_action_cancel)
        findViewById<MaterialButton>(R.id.btn_action).text = text

        findViewById<TextView>(R.id.tv_percent).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_download).visibility = View.VISIBLE

        downloadedSize = 0L
        findViewById<ProgressBar>(R.id.progress_download).progress = 0
        findViewById<TextView>(R.id.tv_percent).text =
            FileUtils.formatProgress(downloadedSize, mAttachFile!!.size)

        // Cancelling first means a restarted download never leaves an older timer ticking.
        cancelCountDown()
        val duration = 1000 * 1L // countdown interval is 1s
        val newTimer = DownloadProgressTimer(
            this,
            duration * 60,
            duration
        )
        countDownTimer = newTimer
        newTimer.start()
    }

    /**
     * Called from the download's onPreProgress. A partial wake lock keeps the CPU running while
     * the screen may be off. It is released when the download ends, is cancelled or restarted,
     * or in onDestroy.
     */
    @SuppressLint("WakelockTimeout")
    override fun refresh() {
        // Releasing first keeps a repeated onPreProgress from dropping the reference to a lock
        // that is still held.
        releaseWakeLock()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            DownloadAttachmentActivity::class.java.name
        )
        wakeLock?.acquire()
    }

    /**
     * Progress updates from the helper arrive here and change nothing on screen.
     */
    override fun hideLoading() {

    }

    /**
     * The helper's success path lands here with the downloaded file's path.
     */
    override fun openEmail(path: String) {
        openDownloadedFile(path)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.attachment_menu, menu)
        // The first menu item's icon mirrors isDownloaded; openDownloadedFile updates it again if
        // the menu already exists.
        downloadMenuItem = menu?.getItem(0)
        downloadMenuItem?.setIcon(
            if (isDownloaded) R.drawable.ic_outline_file_download_24 else R.drawable.ic_outline_file_download_disable
        )

        return true
    }

    /**
     * While a download runs, back shows a dialog instead of leaving. The dialog's first lambda
     * cancels and resets, after which back leaves normally.
     */
    override fun onBackPressed() {
        if (mDownloadAttachmentHelper.isDownloading) {
            val msg = getString(R.string.title_warning)
            val btn = getString(R.string.lbl_action_cancel)
            showDialogWithTitle(this, msg, btn, {
                cancelDownload()
                resetToDownloadState()
            }) {}
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseWakeLock()
        cancelCountDown()
    }

    private fun releaseWakeLock() {
        // isHeld is checked because releasing a wake lock that is not held throws.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    fun cancelCountDown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    fun cancelDownload() {
        // Cleared first so back and the action button stop treating the download as running. The
        // task is found through the JavaMailApi singleton, where startDownload stored it.
        mDownloadAttachmentHelper.isDownloading = false
        val downloadFileTask = JavaMailApi.getInstance().downloadFileTask

        downloadFileTask?.cancel(true)
        releaseWakeLock()
    }

    fun resetProgress() {
        findViewById<TextView>(R.id.tv_percent).text = ""
        findViewById<TextView>(R.id.tv_percent).visibility = View.GONE
        ViewUtils.setVisibilityFlag(findViewById<TextView>(R.id.tv_percent), false)
        // INVISIBLE keeps the bar's space in the layout, while the percent text is removed with
        // GONE.
        findViewById<ProgressBar>(R.id.progress_download).visibility = View.INVISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saving works only once a local copy exists. Without WRITE_EXTERNAL_STORAGE the
        // permission request is launched, and the save continues in permissionLauncher.
        return if (item.itemId == R.id.action_save_to_download && isDownloaded) {

            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (ViewUtils.hasPermissions(this, permission)) {
                // check file download done or not again
                if (isDownloaded) {
                    saveFileToFolder(savedPath, mAttachFile!!)
                }
            } else {
                permissionLauncher.launch(permission)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registered as a property initializer, which runs during construction and so before the
     * activity is started, as registerForActivityResult requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // Granted: the save that asked for it goes on. Denied: the user is sent to the settings.
        if (!isGranted) {
            showToastRes(R.string.lbl_message_ask_again_when_denied)
            navigateToSettingSystem()
        } else {
            saveFileToFolder(savedPath, mAttachFile!!)
        }
    }

    companion object {
        /**
         * Starting value of downloadedSize; showProgress sets it back to zero for each download.
         */
        const val INITIAL_VALUE = 0
    }
}
