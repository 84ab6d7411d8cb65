/*
 * Pushes the selected ViewPager2 page into the activity's view model, including the initial page,
 * which is forwarded on the first scroll callback.
 */
package com.cyvara.email.userinterface.detail;

import androidx.viewpager2.widget.ViewPager2;

public final class MailPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DetailMailContainerActivity activity;
    /**
     * True until that first scroll event has been forwarded.
     */
    public boolean firstPage = true;

    public MailPageChangeCallback(DetailMailContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first scroll event reports the initial page as selected
        if (firstPage) {
            onPageSelected(position);
            // Cleared so later scrolls don't report the position again.
            firstPage = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.getViewModel().currentPosition.setValue(position);
    }
}
