package flow;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.cyvara.email.userinterface.detail.customview.MultiLetterMailsView;
import com.cyvara.email.userinterface.detail.customview.MyLetterTextView;

/**
 * Waits until the hidden container of MultiLetterMailsView has been laid out, so each letter view
 * knows its width, then moves the views out of the container into rows.
 */
public final class RowsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MultiLetterMailsView view;
    public final RelativeLayout container;

    public RowsLayoutListener(MultiLetterMailsView view, RelativeLayout container) {
        this.view = view;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once: later layouts must not rebuild the rows again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.maxRowWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        for (Object item : view.letterViews) {
            MyLetterTextView letterView = (MyLetterTextView) item;
            int width = letterView.getWidth();
            ViewGroup.LayoutParams params = letterView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                width += ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
            }
            letterView.size = width;
        }
        container.removeAllViews();
        view.removeView(container);
        MultiLetterMailsView.arrangeRows(view);
    }
}
