/*
 * A DrawerLayout that stops intercepting touches that land on a given list while the navigation
 * drawer is open, so the list receives them. recyclerView and navigationView are public and must
 * be set before the first touch arrives, because onInterceptTouchEvent checks both as non-null.
 * Touches anywhere else go through the normal DrawerLayout handling.
 */
package com.cyvara.email.userinterface.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class DrawerLayoutHorizontalSupport extends DrawerLayout {
    public RecyclerView recyclerView;
    public NavigationView navigationView;

    public DrawerLayoutHorizontalSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinkedHashMap();
        Intrinsics.checkNotNull(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        RecyclerView list = this.recyclerView;
        Intrinsics.checkNotNull(list);
        // Edges count as inside. For a list spanning x 100 to 400 and y 200 to 600, a touch at
        // (100, 300) is inside and one at (401, 300) is not.
        float left = (float) list.getLeft();

        // true when the touch lies inside the horizontally scrolling list
        boolean insideList = false;
        if (ev.getX() >= left) {
            list = this.recyclerView;
            Intrinsics.checkNotNull(list);
            if (ev.getX() <= (float) list.getRight()) {
                list = this.recyclerView;
                Intrinsics.checkNotNull(list);
                if (ev.getY() >= (float) list.getTop()) {
                    list = this.recyclerView;
                    Intrinsics.checkNotNull(list);
                    if (ev.getY() <= (float) list.getBottom()) {
                        insideList = true;
                    }
                }
            }
        }

        // let the list scroll instead of the open drawer intercepting the gesture
        if (insideList) {
            NavigationView drawer = this.navigationView;
            Intrinsics.checkNotNull(drawer);
            // Returning false leaves the event to the children; with the drawer closed, the normal
            // intercept decision applies even inside the list.
            if (this.isDrawerOpen((View) drawer)) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public DrawerLayoutHorizontalSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new LinkedHashMap();
        Intrinsics.checkNotNull(context);
    }
}
