/*
 * Mirrors the ViewPager2 page into the container activity's view model by writing each selected
 * position to currentPosition. The first scroll callback also pushes its position once, which
 * covers the page shown at start.
 */
package com.cyvara.email.userinterface.detail;

import androidx.viewpager2.widget.ViewPager2;

public final class DetailPagerListener extends ViewPager2.OnPageChangeCallback {
    public final DetailMailContainerActivity activity;

    public boolean initialSync = true;

    public DetailPagerListener(DetailMailContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        // The first scroll callback also reports the initially shown page.
        if (initialSync) {
            onPageSelected(position);
            // Cleared after the first use, so later scrolls leave selection to onPageSelected.
            initialSync = false;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        DetailMailContainerActivity containerActivity = this.activity;
        int initialIndex = DetailMailContainerActivity.INITIAL_PAGE_INDEX;

        containerActivity.getViewModel().currentPosition.setValue(position);
    }
}
