/*
 * Lists recent searches in a recycler view that starts in a loading state and switches to its
 * content once data arrives. initViews creates the adapter and configures the list, so it has to
 * run before getData or setListener touch the lateinit adapter. getData reads the searches from
 * the Room database on an IO coroutine and hands them to the adapter on the main thread, and the
 * running job is cancelled when the view leaves the window.
 */
package com.cyvara.email.userinterface.main.customview.search

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvara.email.R
import com.cyvara.email.data.entity.RecentSearch
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.userinterface.base.BaseCustomLayout
import com.cyvara.email.userinterface.customview.CustomRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adapter.RecentSearchAdapter

/**
 * Shows the list of recent searches.
 */
class RecentSearchView(context: Context, attrs: AttributeSet) : BaseCustomLayout(context, attrs) {
  override fun getLayoutResource(): Int = R.layout.recent_search_view
  lateinit var adapter: RecentSearchAdapter
  /**
   * Holds only the most recent getData job, which onDetachedFromWindow cancels.
   */
  private var job: Job? = null
  fun getData(){
    job = CoroutineScope(Dispatchers.IO).launch {
      val result = withContext(Dispatchers.IO) {
        RoomDbHelper.getInstance().database.recentSearchDao().listRecentSearch
      }
      withContext(Dispatchers.Main) {
        adapter.submitList(result)
        findViewById<CustomRecyclerView>(R.id.ct_recent_search).showContent()
      }
    }
  }

  override fun initViews() {
    adapter = RecentSearchAdapter(context, RecentSearchDiffCallback())
    findViewById<CustomRecyclerView>(R.id.ct_recent_search).layoutManager = LinearLayoutManager(context)
    findViewById<CustomRecyclerView>(R.id.ct_recent_search).adapter = adapter
    findViewById<CustomRecyclerView>(R.id.ct_recent_search).setState(CustomRecyclerView.State.LOADING)
    findViewById<CustomRecyclerView>(R.id.ct_recent_search).setEmptyText(context.getString(R.string.no_recent_search))
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    job?.cancel()
  }
  fun setListener(listener: RecentSearchAdapter.RecentSearchListener){
    adapter.listener=listener
  }

  /**
   * Two entries count as the same item only when both searchString and time match, so the same
   * string saved at different times stays a separate row; contents are then compared with equals.
   */
  class RecentSearchDiffCallback : DiffUtil.ItemCallback<RecentSearch>() {
    override fun areItemsTheSame(oldItem: RecentSearch, newItem: RecentSearch): Boolean {
      return oldItem.searchString.equals(newItem.searchString) && oldItem.time.equals(newItem.time)
    }

    override fun areContentsTheSame(oldItem: RecentSearch, newItem: RecentSearch): Boolean {
      return oldItem == newItem
    }

  }
}
