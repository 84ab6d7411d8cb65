/*
 * Runnable that forwards to one of three static methods on CdoSearchView$5, passing the held
 * owner; the mode given at construction picks the method.
 */
package com.calldorado.ui.views.custom;

public final class SearchViewDispatchTask implements Runnable {
    public final int mode;
    public final CdoSearchView$5 owner;

    public SearchViewDispatchTask(CdoSearchView$5 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CdoSearchView$5.a(owner);
                break;

            case 1:
                CdoSearchView$5.c(owner);
                break;

            // Every mode other than 0 and 1 goes to b.
            default:
                CdoSearchView$5.b(owner);
        }
    }
}
