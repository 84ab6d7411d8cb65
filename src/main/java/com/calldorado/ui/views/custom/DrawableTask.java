/*
 * Runnable that, when run, shows the drawable given at construction at the right end of the text
 * field held by the wrapped search view's outer object.
 */
package com.calldorado.ui.views.custom;

import android.graphics.drawable.Drawable;

public final class DrawableTask implements Runnable {

    public final Drawable drawable;


    public final CdoSearchView$4 searchView;

    public DrawableTask(CdoSearchView$4 searchView, Drawable drawable) {
        this.searchView = searchView;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        CdoSearchView$4 wrapper = this.searchView;
        wrapper.this$0.d.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
