package com.cyvara.email.common;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <p>
 * A callback method invoked when the end of a paginated list is near.
 * This callback is used to fetch more items and append them to the list.
 */
public abstract class EndlessRecyclerViewScrollListener extends
		RecyclerView.OnScrollListener {

	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 5;

	// The current offset index of data you have loaded
	private int currentPage = 0;

	// The total number of items in the dataset after the last load
	private int previousTotalItemCount = 0;

	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;

	// Sets the starting page index
	private int startingPageIndex = 0;

	// Define the mLayoutManager type
	public RecyclerView.LayoutManager mLayoutManager;

	public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
		this.mLayoutManager = layoutManager;
	}

	public EndlessRecyclerViewScrollListener(
			GridLayoutManager gridLayoutManager) {
		this.mLayoutManager = gridLayoutManager;
		// visibleThreshold is multiplied by the span count. With 3 spans it becomes 15.
		visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
	}

	public EndlessRecyclerViewScrollListener(
			StaggeredGridLayoutManager staggeredGridLayoutManager) {
		this.mLayoutManager = staggeredGridLayoutManager;
		// Scaled the same way by the span count. With 2 spans it becomes 10.
		visibleThreshold = visibleThreshold
				* staggeredGridLayoutManager.getSpanCount();
	}

	/**
	 * Returns the largest entry, or 0 for an empty array. The first entry seeds the maximum, so
	 * {-1, -1} gives -1 and {7, 12, 9} gives 12.
	 */
	public int getLastVisibleItem(int[] lastVisibleItemPositions) {
		int maxSize = 0;
		for (int i = 0; i < lastVisibleItemPositions.length; i++) {
			if (i == 0) {
				maxSize = lastVisibleItemPositions[i];
			}
			else if (lastVisibleItemPositions[i] > maxSize) {
				maxSize = lastVisibleItemPositions[i];
			}
		}
		return maxSize;
	}

	// This happens many times a second during a scroll, 
	//so be wary of the code you place here.
	// We are given a few useful parameters to help us work out
	//if we need to load some more data,
	// but first we check if we are waiting for the previous load 
	//to finish.
	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		// Called on every scroll event, before the paging checks, even while a load is pending.
		onScrolledForButton(dx, dy);
		int lastVisibleItemPosition = 0;
		int totalItemCount = mLayoutManager.getItemCount();
		if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
			// last visible position of each span
			int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
			// get maximum element within the list 
			lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
		}
		else if (mLayoutManager instanceof GridLayoutManager) {
			lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		}
		else if (mLayoutManager instanceof LinearLayoutManager) {
			lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		}

		// If the total item count is zero and the previous isn't, 
		//assume the
		// list is invalidated and should be reset back to initial state
		if (totalItemCount < previousTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		// If it’s still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the current page
		// number and total item count.
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}

		// If it isn’t currently loading, we check to see if we have breached
		// the visibleThreshold and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to fetch the data.
		// threshold should reflect how many total columns there are too
		if (!loading
				&& (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
			currentPage++;
			onLoadMore(currentPage, totalItemCount, view);
			loading = true;
		}
	}

    public abstract void onScrolledForButton(int dx, int dy);

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

	// Call this method whenever performing new searches
	public void resetState() {
		// Because loading is true again, no load fires until the item count rises above 0.
		this.currentPage = this.startingPageIndex;
		this.previousTotalItemCount = 0;
		this.loading = true;
	}
}
