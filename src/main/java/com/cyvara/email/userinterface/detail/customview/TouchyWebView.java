/*
 * A WebView that counts fingers on screen and tells its parents whether they may intercept touch
 * events. This keeps pinches and scrolls of larger content inside the page. onTouchEvent blocks
 * interception for two fingers, or when the content is taller or wider than the view.
 * onOverScrolled logs scroll values and, when scrolling is clamped at an edge, lets the parent
 * intercept again, unless one of its blocking cases holds. pointerCount is the state both methods
 * share.
 */
package com.cyvara.email.userinterface.detail.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

    public int pointerCount = 0;

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
        // finger. CANCEL resets the count to 0, so an interrupted gesture does not leave it too
        // high.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // If there is only one finger.
            case MotionEvent.ACTION_DOWN:
                pointerCount++;
                break;
            // If there is a further finger.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerCount = 0;
                break;
            default:
                break;
        }
        if (pointerCount == 2) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            // Content 3000 high in a view 1000 high gives true, so the parent is asked not to
            // intercept. With content that fits both ways it is false, and the parent may
            // intercept.
            boolean allow = computeVerticalScrollRange() > getMeasuredHeight() ? true
                    : computeHorizontalScrollRange() > getMeasuredWidth() ? true
                    : false;
            requestDisallowInterceptTouchEvent(allow);
        }
        // The WebView still handles every event itself, whatever was requested of the parent.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        Log.d("EM_fix", "onOverScrolled computeVerticalScrollRange : " + computeVerticalScrollRange());
        Log.d("EM_fix", "onOverScrolled getMeasuredHeight : " + getMeasuredHeight());
        Log.d("EM_fix", "onOverScrolled scrollY : " + scrollY);
        Log.d("EM_fix", "onOverScrolled computeHorizontalScrollRange : " + computeHorizontalScrollRange());
        Log.d("EM_fix", "onOverScrolled getMeasuredWidth : " + getMeasuredWidth());
        Log.d("EM_fix", "onOverScrolled scrollX : " + scrollX);
        Log.d("EM_fix", "onOverScrolled clampedX : " + clampedX);
        Log.d("EM_fix", "onOverScrolled clampedY : " + clampedY);



        // Two fingers keep the parent out, even at an edge.
        if (pointerCount == 2) {
            requestDisallowInterceptTouchEvent(true);
        } else if (computeVerticalScrollRange() > getMeasuredHeight() + scrollY &&
                computeHorizontalScrollRange() > getMeasuredWidth() + scrollX
                && scrollX != 0 && scrollY != 0) {
            // With vertical range 3000, height 1000 and scrollY 500, 3000 > 1500 holds. Both axes
            // must still have room, and both offsets must be non-zero.
            requestDisallowInterceptTouchEvent(true);
        } else if (clampedX || clampedY) {
            // Only a clamped edge hands events back to the parent. If no branch matches, the
            // earlier request stays in force.
            requestDisallowInterceptTouchEvent(false);
        }
    }
}
