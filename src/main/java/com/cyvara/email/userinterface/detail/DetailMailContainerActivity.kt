/*
 * Shows a set of emails as swipeable detail pages in a ViewPager2, opening at a chosen position,
 * with a banner ad and an overflow action menu. initViews copies the id list, start position,
 * folder name and folder type from the launching intent into MailDetailViewModel, then builds the
 * pager adapter from those ids. Actions chosen in the dialog return through onEvent and are posted
 * to the view model's actionEvent.
 */
package com.cyvara.email.userinterface.detail

import app.ui.dialog.EmailDialogs
import email.ui.adapter.MailDetailPagerAdapter
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.base.loadlib.appstart.important.BannerAdsManager
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.main.ActionEventListener
import com.cyvara.email.userinterface.main.MainActivity
import viewmodel.MailDetailViewModel

class DetailMailContainerActivity : BaseActivity(), ActionEventListener {

    /**
     * Assigned in initViews once the view model holds the id list.
     */
    lateinit var pagerAdapter: MailDetailPagerAdapter
    val viewModel: MailDetailViewModel by viewModels()

    companion object {
        // Start page used when the intent carries no position extra.
        const val INITIAL_PAGE_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_mail_container
    }

    override fun initViews() {
        setSupportActionBar(findViewById(R.id.tool_bar))
        val actionBar: ActionBar? = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            onBackPressed()
        }
        val config = AdsTestUtils.getBannerOtherAds(this)[0]
        BannerAdsManager(config, this, findViewById(R.id.ad_view_container)).initAdaptiveBanner();

        if (intent != null && intent.extras != null) {
            viewModel.mailIds = intent.extras!!.getSerializable("BUNDLE_KEY_LIST_EMAIL_IDS_TO_SHOW_DETAIL") as MutableList<String>
            // Missing extras fall back to position 0 and folder type 1.
            viewModel.position = intent.getIntExtra("BUNDLE_KEY_POSITION_OF_EMAIL_TO_SHOW_DETAIL", INITIAL_PAGE_INDEX)
            viewModel.folderApiName = intent.getStringExtra("BUNDLE_KEY_FOLDER_API_NAME")
            viewModel.folderType = intent.getIntExtra("BUNDLE_KEY_FOLDER_TYPE", 1)


        } else {
            showToastRes(R.string.lbl_error_common)
            finish()
        }
        pagerAdapter = MailDetailPagerAdapter(this, viewModel.mailIds)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = pagerAdapter
        // Passing false jumps straight to the page, so position 3 shows the fourth id without
        // scrolling past the first three.
        viewPager.setCurrentItem(viewModel.position, false)
        viewPager.registerOnPageChangeCallback(DetailPagerListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.detail_mail_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_more -> {
                // Passes this activity as the listener, so the picked action comes back through
                // onEvent.
                EmailDialogs.showEmailActionDialog(this, viewModel.currentEmail, this)
            }
        }
        // Reports every item as handled, whatever its id.
        return true
    }

    override fun onEvent(actionEvent: ActionEvent) {
        viewModel.actionEvent.value = actionEvent
    }

    override fun onBackPressed() {
        // When this is the task's only activity, MainActivity is started first so that leaving
        // lands on the main screen rather than closing the task.
        if (!isTaskRoot) {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Detaches the adapter from the pager before the activity is torn down.
        findViewById<ViewPager2>(R.id.view_pager).adapter = null
        super.onDestroy()
    }
}
