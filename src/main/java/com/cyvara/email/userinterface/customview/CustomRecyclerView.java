package com.cyvara.email.userinterface.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomLayout;

/**
 * A list with a loading view and an empty text in its place. The four views are bound by
 * CustomRecyclerView_ViewBinding; state picks which one shows.
 */
public class CustomRecyclerView extends BaseCustomLayout {
    public RecyclerView recyclerView;
    public ViewGroup flLoadingView;
    public TextView tvEmptyText;
    public View llEmptyViewContainer;

    public State state = State.LOADING;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_custom_recycler_view;
    }

    @Override
    public void initViews() {
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public State getState() {
        return state;
    }

    /**
     * LOADING shows only the loading view, EMPTY only the empty text, CONTENT only the list.
     */
    public void setState(State state) {
        this.state = state;
        flLoadingView.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
        llEmptyViewContainer.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == State.CONTENT ? View.VISIBLE : View.GONE);
    }

    public void showContent() {
        setState(State.CONTENT);
    }

    /** Picks EMPTY or CONTENT from the adapter's item count; no adapter counts as empty. */
    public void refresh() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        setState(adapter == null || adapter.getItemCount() == 0 ? State.EMPTY : State.CONTENT);
    }

    public void setEmptyText(String text) {
        tvEmptyText.setText(text);
    }

    public enum State {
        LOADING, EMPTY, CONTENT
    }
}
