/*
 * Lets the user browse storage folders and pick files to return to the calling screen as
 * attachments. Each folder load runs on the IO dispatcher inside a coroutine launched on the main
 * thread, and the resulting path and FileItem list go through updateFileList, which marks items
 * already in selectedPaths and hands them to the adapter. StorageRootsProvider holds the shared
 * navigation state: initialized is true while the storage roots are listed, and sdCardDir is the
 * folder being listed. Each new navigation cancels the previous load job. Pressing done checks the
 * total size and returns selectedPaths in the result intent.
 */
package com.cyvara.email.userinterface.compose

import attachment.adapter.FileManagerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.cyvara.email.R
import com.cyvara.email.data.entity.FileItem
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.customview.EmptyRecyclerView
import app.ui.dialog.FileUtils
import utils.ViewUtils
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilesMangerActivity : BaseActivity(), CoroutineScope {
    /**
     * The context holds no Job, so finishing the activity does not cancel coroutines by itself;
     * only fileLoadJob is cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
    private val filesManagerHelper by lazy { StorageRootsProvider(this) }
    /**
     * Selected files are kept across folder changes and are used to restore the check marks
     * whenever a folder is listed again.
     */
    val selectedPaths = ArrayList<File>()
    private var fileLoadJob: Job? = null

    companion object {
        private const val initialIndex = 0

        private fun updateFileList(activity: FilesMangerActivity, onLoadComplete: Pair<String, List<FileItem>>) {
            // At the storage roots the toolbar shows the close icon and "/" as its title.
            if (activity.filesManagerHelper.initialized) {
                activity.findViewById<Toolbar>(R.id.tool_bar_file_mng).setNavigationIcon(R.drawable.ic_close_2)
                activity.supportActionBar?.title = "/"
            }
            val mappedItems =
                onLoadComplete.second.map { it.apply { isSelect = activity.selectedPaths.contains(File(it.path)) } }
            activity.mAdapter.submitList(mappedItems)
            // Each new listing starts at the top instead of at the previous folder's scroll
            // position.
            activity.runOnUiThread {
                activity.findViewById<EmptyRecyclerView>(R.id.rv_files)
                    .scrollToPosition(initialIndex)
            }
        }
    }

    lateinit var mAdapter: FileManagerAdapter
        private set


    override fun getLayoutId(): Int {
        return R.layout.activity_files_manger_compose
    }

    override fun initViews() {
        setSupportActionBar(findViewById(R.id.tool_bar_file_mng))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        findViewById<Toolbar>(R.id.tool_bar_file_mng).setNavigationOnClickListener { finish() }

        findViewById<EmptyRecyclerView>(R.id.rv_files).setEmptyView(findViewById<RelativeLayout>(R.id.view_empty))
        mAdapter = FileManagerAdapter(this)
        findViewById<EmptyRecyclerView>(R.id.rv_files).adapter = mAdapter
        mAdapter.callback = object : FileManagerAdapter.OnFileActionListener {
            override fun onFileSelected(file: FileItem) {
                // Tapping a directory opens it instead of selecting it.
                if (file.isDirection) {
                    displayChildFiles(file)
                } else if (!selectedPaths.contains(File(file.path))) {
                    // The size check covers only the files picked before this one, so adding it
                    // can push the total over the limit; the done action checks again before
                    // returning.
                    if (checkAttachmentSize()) return
                    selectedPaths.add(File(file.path))
                    file.isSelect = true
                }
            }

            override fun onFileDeselected(file: FileItem) {
                // Directories are never added to selectedPaths, so deselecting one changes
                // nothing.
                if (!file.isDirection) {
                    selectedPaths.remove(File(file.path))
                    file.isSelect = false
                }
            }
        }

        showLoadingMessage()
        // The first listing shows the storage roots, and the loading message stays until that list
        // is submitted.
        fileLoadJob = launch {
            val onLoadComplete = withContext(Dispatchers.IO) { filesManagerHelper.loadStorageRoots() }
            updateFileList(this@FilesMangerActivity, onLoadComplete)
            dismissLoading()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.files_media_menu, menu)
        return true
    }

    /**
     * Returns true when the total size of selectedPaths is over the limit, after showing a toast
     * that names the limit; callers stop on true.
     */
    fun checkAttachmentSize(): Boolean {
        val fileSize = FileUtils.totalSize(selectedPaths)
        val isValid = ViewUtils.isWithinSizeLimit(fileSize)
        if (!isValid) {
            val sizeLimit = ViewUtils.sizeLimitLabel
            showToast(String.format(getString(R.string.lbl_error_over_size_attach_files), sizeLimit))
            return true
        }
        return false
    }

    fun displayChildFiles(file: FileItem) {
        fileLoadJob?.cancel()
        fileLoadJob = launch {
            val result = withContext(Dispatchers.IO) {
                // Clearing the flag makes the back button step up through folders instead of
                // closing the screen.
                filesManagerHelper.apply { initialized = false }
                val currentDir = File(file.path).apply { filesManagerHelper.sdCardDir = this }
                val mappedItems = filesManagerHelper.listFileItems(currentDir)
                Pair(currentDir.absolutePath, mappedItems)
            }
            updateFileList(this@FilesMangerActivity, result)
            dismissLoading()
        }
    }

    // Goes up one folder, or back to the storage roots when a root folder is shown.
    override fun onBackPressed() {
        if (filesManagerHelper.initialized) {
            super.onBackPressed()
        } else {
            showLoadingMessage()
            fileLoadJob?.cancel()
            fileLoadJob = launch {
                val onLoadComplete = withContext(Dispatchers.IO) {
                    // For example, pressing back while listing a Download folder inside
                    // externalStorage lists externalStorage itself; pressing back again there
                    // reloads the roots list.
                    if (filesManagerHelper.sdCardDir!! == filesManagerHelper.externalStorage
                        || filesManagerHelper.sdCardDir!! == filesManagerHelper.secondaryStorage
                    ) {
                        filesManagerHelper.loadStorageRoots()
                    } else {
                        filesManagerHelper.sdCardDir = filesManagerHelper.sdCardDir!!.parentFile
                        val items = filesManagerHelper.listFileItems(filesManagerHelper.sdCardDir!!)
                        Pair(filesManagerHelper.sdCardDir!!.absolutePath, items)
                    }
                }
                updateFileList(this@FilesMangerActivity, onLoadComplete)
                dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the pending load stops it from updating views after the activity is
        // destroyed.
        fileLoadJob?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            if (checkAttachmentSize()) return true
            val intent = Intent()
            val bundle = Bundle()
            // The list is copied, so later changes to selectedPaths do not affect the result; the
            // caller reads it under the "files_select" key.
            bundle.putSerializable("files_select", ArrayList(selectedPaths))
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
