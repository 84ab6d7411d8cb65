// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete is served only as 3.0.2 and
// older, built on android.support.v7, which an AndroidX app does not have): an auto-complete field
// whose completed entries become tokens. Each token stands in the text as ",, " with a span that
// draws the view getViewForObject gives; the text after the last token is what is being typed,
// and only that part is filtered and completed.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends AppCompatAutoCompleteTextView {
    private static final String TOKEN_TEXT = ",,";

    private boolean performBestGuess = true;
    private T selectedObject;

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract T defaultObject(String completionText);

    protected abstract View getViewForObject(T object);

    /** The objects of the tokens, in the order they stand in the text. */
    public List<T> getObjects() {
        Editable text = getText();
        List<T> objects = new ArrayList<>();
        if (text == null) {
            return objects;
        }
        TokenSpan[] spans = tokenSpans(text);
        for (TokenSpan span : spans) {
            objects.add(span.token);
        }
        return objects;
    }

    public void performBestGuess(boolean guess) {
        performBestGuess = guess;
    }

    /** Collapsing to "+N" is not done here, whatever is asked. */
    public void allowCollapse(boolean allow) {
    }

    /** Clicking a token does nothing here, whatever the style. */
    public void setTokenClickStyle(TokenClickStyle style) {
    }

    /** Adds a token for the object at the end of the tokens, before the text being typed. */
    public void addObjectSync(T object) {
        if (object == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        int at = tokensEnd(text);
        text.insert(at, tokenFor(object));
    }

    /** The typed text (after the last token); the whole of it is what is completed. */
    protected String currentCompletionText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        return text.subSequence(tokensEnd(text), text.length()).toString().trim();
    }

    @Override
    public boolean enoughToFilter() {
        return currentCompletionText().length() >= Math.max(1, getThreshold());
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(currentCompletionText(), keyCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CharSequence convertSelectionToString(Object selectedItem) {
        selectedObject = (T) selectedItem;
        return selectedItem == null ? "" : selectedItem.toString();
    }

    /** A picked suggestion replaces the typed text with its token. */
    @Override
    protected void replaceText(CharSequence ignored) {
        T object = selectedObject;
        selectedObject = null;
        completeWith(object);
    }

    /**
     * Turns the typed text into a token: the highlighted suggestion, else (with best guess) the
     * first suggestion, else defaultObject of the text. Nothing happens when that gives null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void performCompletion() {
        ListAdapter adapter = getAdapter();
        T object = null;
        if (adapter != null && isPopupShowing() && getListSelection() != ListView.INVALID_POSITION) {
            object = (T) adapter.getItem(getListSelection());
        } else if (performBestGuess && adapter != null && isPopupShowing() && adapter.getCount() > 0) {
            object = (T) adapter.getItem(0);
        } else if (currentCompletionText().length() > 0) {
            object = defaultObject(currentCompletionText());
        }
        completeWith(object);
        dismissDropDown();
    }

    private void completeWith(T object) {
        Editable text = getText();
        if (object == null || text == null) {
            return;
        }
        int start = tokensEnd(text);
        text.replace(start, text.length(), tokenFor(object));
        setSelection(text.length());
    }

    private CharSequence tokenFor(T object) {
        SpannableStringBuilder token = new SpannableStringBuilder(TOKEN_TEXT + " ");
        token.setSpan(new TokenSpan(object, getViewForObject(object)), 0, TOKEN_TEXT.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return token;
    }

    private TokenSpan[] tokenSpans(Spanned text) {
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    /** Where the tokens end (after the space that follows the last one). */
    private int tokensEnd(Editable text) {
        int end = 0;
        for (TokenSpan span : tokenSpans(text)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        if (end > 0 && end < text.length() && text.charAt(end) == ' ') {
            end++;
        }
        return end;
    }

    public enum TokenClickStyle {
        None,
        Delete,
        Select,
        SelectDeselect
    }

    /** Draws a token's view in place of its text. */
    private final class TokenSpan extends ReplacementSpan {
        final T token;
        final View view;

        TokenSpan(T token, View view) {
            this.token = token;
            this.view = view;
        }

        private void measure() {
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int widthSpec = maxWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            measure();
            if (fm != null) {
                int height = view.getMeasuredHeight();
                int textHeight = fm.descent - fm.ascent;
                if (height > textHeight) {
                    fm.descent += (height - textHeight) / 2;
                    fm.ascent = fm.descent - height;
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.save();
            canvas.translate(x, bottom - view.getHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
