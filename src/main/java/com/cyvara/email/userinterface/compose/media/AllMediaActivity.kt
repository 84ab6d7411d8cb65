/*
 * Hosts a two-tab media picker for the compose screen: a ViewPager2 filled by MediaPagerAdapter,
 * with tabs labelled by a TabLayoutMediator, alongside an activity-scoped MediaViewModel. The
 * activity observes the model's mediaSelection to show a selection bar and a count in the title.
 * The done menu action returns the selected items to the caller as a result.
 */
package com.cyvara.email.userinterface.compose.media

import adapter.MediaPagerAdapter
import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.cyvara.email.R
import com.cyvara.email.userinterface.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AllMediaActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }

    val viewModel: MediaViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_all_media_compose
    }

    override fun initViews() {
        setSupportActionBar(findViewById(R.id.tool_bar_all_media))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.title_all_media)
        }

        findViewById<Toolbar>(R.id.tool_bar_all_media).setNavigationOnClickListener {
            finish()
        }

        // The adapter must be set before the mediator below is attached.
        findViewById<ViewPager2>(R.id.vp_media).adapter = MediaPagerAdapter(this)
        // Position 0 is labelled all, and every other position is labelled video.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_media),
            findViewById<ViewPager2>(R.id.vp_media)
        ) { tab, position ->
            if (position == 0) tab.setText(R.string.all) else tab.setText(R.string.video)
        }.attach()

        // The observed value itself is not used. Each change rereads selectedMedia, so the bar and
        // the title follow the list's current size; for example, three selected items show "3
        // Selected" and hide nothing.
        viewModel.mediaSelection.observe(this) {
            if (viewModel.selectedMedia.isEmpty()) {
                findViewById<View>(R.id.v_media_selection).visibility = View.GONE
            } else {
                findViewById<View>(R.id.v_media_selection).visibility = View.VISIBLE
            }

            supportActionBar?.title = if (viewModel.selectedMedia.isEmpty()) getString(R.string.title_all_media) else "${viewModel.selectedMedia.size} Selected"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // When validateAttachmentSize returns true, the click is consumed and the activity
            // stays open without setting a result.
            if (viewModel.validateAttachmentSize(this)) return true
            val returnIntent = Intent()
            // The selection is copied into an ArrayList so it can be stored as the media_select
            // extra.
            returnIntent.putExtra("media_select", ArrayList(viewModel.selectedMedia))
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.media_menu, menu)
        return true
    }
}
