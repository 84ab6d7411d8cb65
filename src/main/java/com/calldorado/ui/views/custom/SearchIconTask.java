/*
 * Runnable that puts the search icon back at the right end of the search view's text field. Which
 * constructor is used sets the mode, and mode 0 also empties the field first.
 */
package com.calldorado.ui.views.custom;

import com.cyvara.email.R;

public final class SearchIconTask implements Runnable {

    /**
     * 0 when built from a CdoSearchView$1 and 1 when built from a CdoSearchView$4; run uses it to
     * pick the cast for target.
     */
    public final int mode;
    public final Object target;
    

    public SearchIconTask(CdoSearchView$1 listener) {
        mode = 0;
        this.target = listener;
    }

    public SearchIconTask(CdoSearchView$4 listener) {
        mode = 1;
        this.target = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final CdoSearchView$1 listener = (CdoSearchView$1) target;

                listener.this$0.d.setText("");
                listener.this$0.d.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cdo_ic_wic_search, 0);
                break;

            // Only mode 1 reaches here, and it changes the icon without clearing the text.
            default:
                final CdoSearchView$4 listener2 = (CdoSearchView$4) target;

                listener2.this$0.d.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cdo_ic_wic_search, 0);
        }
    }
}
