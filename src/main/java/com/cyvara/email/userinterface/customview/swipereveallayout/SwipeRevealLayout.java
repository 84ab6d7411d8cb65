/*
 * Places the secondary view at the right edge behind the main view and lets ViewDragHelper drag
 * the main view sideways between a closed rectangle at 0 and an open one shifted left by the
 * secondary width. onLayout computes those rectangles and places the main view by
 * isOpenBeforeInit. Touches go to the helper unless lockDrag is set. DragCallback clamps the drag,
 * chooses open or close on release, and sets state when the helper goes idle. open and close
 * either move the view directly or start a settle that computeScroll drives frame by frame.
 */
package com.cyvara.email.userinterface.customview.swipereveallayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row that slides its main view (the last child) to the left to reveal the secondary view (the
 * first child) lying behind it on the right. States: 0 closed, 1 closing, 2 open, 3 opening,
 * 4 dragging.
 */
public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    public View mainView;
    public View secondaryView;
    public final Rect rectMainClose = new Rect();
    public final Rect rectMainOpen = new Rect();
    public final Rect rectSecClose = new Rect();

    /**
     * Whether the next layout pass puts the main view at the open rectangle. open, close and the
     * idle drag state keep it in line with state.
     */
    public boolean isOpenBeforeInit = false;
    public volatile boolean aborted = false;
    public volatile boolean lockDrag = false;
    public int state = STATE_CLOSE;
    /** Layout passes so far; the adapter asks for another layout until there were two. */
    public int layoutCount = 0;
    public int lastMainLeft = 0;

    public final ViewDragHelper dragHelper;
    public SwipeListener swipeListener;
    public SwipeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setDragStateChangeListener(SwipeListener listener) {
        this.dragStateChangeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    public void open(boolean animation) {
        isOpenBeforeInit = true;
        aborted = false;
        if (animation) {
            state = STATE_OPENING;
            // The settle only advances while computeScroll runs, which the invalidate at the end
            // requests. When it ends, the helper goes idle and DragCallback sets state to
            // STATE_OPEN.
            dragHelper.smoothSlideViewTo(mainView, rectMainOpen.left, rectMainOpen.top);
            notifyState(STATE_OPENING);
        } else {
            state = STATE_OPEN;
            // Abort ends any running settle before the view is placed directly.
            dragHelper.abort();
            mainView.layout(rectMainOpen.left, rectMainOpen.top, rectMainOpen.right, rectMainOpen.bottom);
            notifyState(STATE_OPEN);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close(boolean animation) {
        isOpenBeforeInit = false;
        aborted = false;
        if (animation) {
            state = STATE_CLOSING;
            dragHelper.smoothSlideViewTo(mainView, rectMainClose.left, rectMainClose.top);
            notifyState(STATE_CLOSING);
        } else {
            state = STATE_CLOSE;
            dragHelper.abort();
            mainView.layout(rectMainClose.left, rectMainClose.top, rectMainClose.right, rectMainClose.bottom);
            notifyState(STATE_CLOSE);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void notifyState(int newState) {
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onStateChanged(newState);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Takes the largest child width and height, then lets the parent's specs cap or override
        // them.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        aborted = false;
        int width = r - l;
        int height = b - t;
        mainView.layout(0, 0, width, height);
        if (secondaryView != null) {
            // The secondary view keeps its measured width but never exceeds the row, and is pinned
            // to the right edge where the sliding main view uncovers it.
            int secWidth = Math.min(secondaryView.getMeasuredWidth(), width);
            secondaryView.layout(width - secWidth, 0, width, height);
            rectSecClose.set(width - secWidth, 0, width, height);
        }
        rectMainClose.set(0, 0, width, height);
        int secWidth = secondaryView == null ? 0 : rectSecClose.width();
        // Example: a 400px row with a 120px secondary view gives closed 0..400 and open -120..280.
        // With no secondary view the two are equal and nothing can be dragged.
        rectMainOpen.set(-secWidth, 0, width - secWidth, height);
        // A layout pass puts the main view back where the state says it is.
        Rect target = isOpenBeforeInit ? rectMainOpen : rectMainClose;
        mainView.layout(target.left, target.top, target.right, target.bottom);
        lastMainLeft = mainView.getLeft();
        layoutCount++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            // With the drag locked, touches go through the plain ViewGroup handling, so the
            // children get them as usual.
            return super.onInterceptTouchEvent(ev);
        }
        // Only a drag that has started takes the gesture from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture, so the helper sees each move and
        // the up event.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling view one step; while it is still moving another frame is
        // requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int halfOpenLeft() {
        // Midpoint between the two positions, -60 in the 400/120 example.
        return (rectMainClose.left + rectMainOpen.left) / 2;
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            aborted = false;
            if (lockDrag) {
                return false;
            }
            // Whichever child was touched, the main view is the one captured by the helper.
            dragHelper.captureChildView(mainView, pointerId);
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within open.left..close.left, -120..0 in the example, so the view never
            // moves right of closed or past the secondary width.
            return Math.max(Math.min(left, rectMainClose.left), rectMainOpen.left);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat horizontal movement past touch slop as a
            // drag; with no secondary view it is 0.
            return rectMainClose.left - rectMainOpen.left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides by direction; a slow release by which half the view stopped in.
            boolean open;
            // Velocity is in pixels per second, and a fling to the left faster than 300 opens.
            // Example: a slow release at left -80 is left of -60, so the row opens.
            if (xvel < -300) {
                open = true;
            } else if (xvel > 300) {
                open = false;
            } else {
                open = mainView.getLeft() < halfOpenLeft();
            }
            if (open) {
                open(true);
            } else {
                close(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            lastMainLeft = left;
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            super.onViewDragStateChanged(dragState);
            int prevState = state;
            switch (dragState) {
                case ViewDragHelper.STATE_DRAGGING:
                    state = STATE_DRAGGING;
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(SwipeRevealLayout.this);
                    }
                    break;
                case ViewDragHelper.STATE_IDLE:
                    // Only the exact closed position counts as closed; any other stop is recorded
                    // as open.
                    if (mainView.getLeft() == rectMainClose.left) {
                        state = STATE_CLOSE;
                    } else {
                        state = STATE_OPEN;
                    }
                    // Kept in line with state so the next layout pass does not move the view back.
                    isOpenBeforeInit = state == STATE_OPEN;
                    if (swipeListener != null) {
                        // A settle started by open or close also ends here and reports onSwipeEnd.
                        if (aborted) {
                            swipeListener.onSwipeCancel();
                        } else {
                            swipeListener.onSwipeEnd(SwipeRevealLayout.this);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Listeners hear only real changes. Entering STATE_DRAGGING notifies too, and a settle
            // from STATE_OPENING to STATE_OPEN notifies a second time.
            if (!aborted && prevState != state) {
                notifyState(state);
            }
        }
    }

    /**
     * Swipe callbacks: start/cancel/end of a drag for the row's owner, and each state change for
     * the group that keeps only one row open.
     */
    public interface SwipeListener {
        default void onSwipeStart(SwipeRevealLayout view) {
        }

        default void onSwipeCancel() {
        }

        default void onSwipeEnd(SwipeRevealLayout view) {
        }

        default void onStateChanged(int state) {
        }
    }
}
