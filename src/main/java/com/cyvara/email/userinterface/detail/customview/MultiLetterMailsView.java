/*
 * Lays out recipients as chips (MyLetterTextView) that flow into LetterRow rows stacked in a
 * vertical LinearLayout. setData builds one chip per item, places all chips in an invisible
 * RelativeLayout added to this view, and registers a RowsLayoutListener on the view tree.
 * arrangeRows then opens a new row whenever the next chip's size exceeds the space left in
 * maxRowWidth. rows, currentRowIndex, letterViews and maxRowWidth are the state these steps share.
 * A click on any chip calls the HashTagClickListener.
 */
package com.cyvara.email.userinterface.detail.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;

import java.util.ArrayList;
import java.util.List;

import flow.LetterRow;
import flow.RowsLayoutListener;

public class MultiLetterMailsView extends LinearLayout {

    /**
     * Measured in the same units as MyLetterTextView.getSize. It starts at 0, which would put
     * every chip on a row of its own.
     */
    public int maxRowWidth = 0;

    /**
     * -1 means no row exists yet. addRow increments it before the row is added, so the first row
     * is index 0.
     */
    public int currentRowIndex = -1;

    public ArrayList rows;

    public ArrayList letterViews;

    public HashTagClickListener hashTagClickListener;

    public MultiLetterMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typed array is recycled in finally, so it is released even if reading throws.
        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MultiLetterMailsView, 0, 0);

        try {
            arr.getBoolean(0, false);
        } finally {
            arr.recycle();
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        letterViews = new ArrayList();
        rows = new ArrayList();
    }

    // Distributes the letter views over rows, starting a new row when the next view does not fit
    public static void arrangeRows(MultiLetterMailsView flowLayout) {
        flowLayout.addRow();
        int rowWidth = 0;

        for (MyLetterTextView letterTextButtonView : (ArrayList<MyLetterTextView>) flowLayout.letterViews) {
            flowLayout.setListenerHashtagItem(letterTextButtonView);
            if (letterTextButtonView.getSize() > flowLayout.maxRowWidth - rowWidth) {
                flowLayout.addRow();
                rowWidth = letterTextButtonView.getSize();
            } else {
                rowWidth += letterTextButtonView.getSize();
            }

            LetterRow currentRow = (LetterRow) flowLayout.rows.get(flowLayout.currentRowIndex);
            currentRow.addView(letterTextButtonView);
        }
    }

    public final void addRow() {
        ++this.currentRowIndex;
        LetterRow row = new LetterRow(this.getContext());
        this.rows.add(row);
        this.addView(row);
    }

    /**
     * Removing the old rows and resetting currentRowIndex lets the next arrangeRows start again at
     * row 0. Empty items remove every child, including an earlier measuring container. Each
     * non-empty call registers one more global layout listener.
     */
    public <T> void setData(List<T> items) {
        this.letterViews.clear();

        for (Object row : rows) {
            this.removeView((View) row);
        }

        this.rows.clear();
        this.currentRowIndex = -1;

        for (Object lettersView : this.letterViews) {
            View view = (View) lettersView;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        if (items.isEmpty()) {
            this.removeAllViews();
        } else {
            for (Object obj : items) {
                MyLetterTextView letterTextViewHolder = new MyLetterTextView(this.getContext());
                // Items that are neither Account nor String still get a chip, but with no text and
                // no account.
                if (obj instanceof Account) {
                    letterTextViewHolder.setText((Account) obj);
                } else if (obj instanceof String) {
                    // An address alone becomes an account whose full name is that address.
                    Account account = new Account();
                    account.setFullName((String) obj);
                    letterTextViewHolder.setText(account);
                }

                // Chips start with their margin views hidden, so they are switched on here for
                // spacing between chips.
                letterTextViewHolder.setMarginsVisible(true);
                this.letterViews.add(letterTextViewHolder);
            }

            // Hidden container used to lay out the letter views before they are arranged in rows
            final RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setVisibility(INVISIBLE);
            for (Object lettersView : this.letterViews) {
                relativeLayout.addView((View) lettersView);
            }
            this.addView(relativeLayout);

            this.getViewTreeObserver().addOnGlobalLayoutListener(new RowsLayoutListener(this, relativeLayout));
        }
    }

    public void setTransformer(Transformer transformer) {
    }

    public interface Transformer<T> {

    }

    private <T> void setListenerHashtagItem(MyLetterTextView item) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so one set after setData still takes effect.
                // A null listener makes the click do nothing.
                HashTagClickListener listener = hashTagClickListener;
                if (listener != null) listener.onItemClick();
            }
        });
    }

    /**
     * Returns the live list the layout uses, not a copy.
     */
    public List<MyLetterTextView> getListItems() {
        return letterViews;
    }

    public void setOnClickHashTagItemListener(HashTagClickListener HashTagListener) {
        this.hashTagClickListener = HashTagListener;
    }

    public interface HashTagClickListener<T> {
        void onItemClick();
    }
}
