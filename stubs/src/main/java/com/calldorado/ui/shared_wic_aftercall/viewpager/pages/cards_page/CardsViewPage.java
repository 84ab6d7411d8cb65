// Stand-in for the Calldorado SDK (not served by any registry): the cards page of the after-call
// screen; holds the sunrise/sunset text handed to it.
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.cards_page;

import android.content.Context;
import android.widget.FrameLayout;

public class CardsViewPage extends FrameLayout {
    public String sunTime;

    public CardsViewPage(Context context) {
        super(context);
    }

    public static void c(CardsViewPage page, String sunTime) {
        page.sunTime = sunTime;
    }
}
