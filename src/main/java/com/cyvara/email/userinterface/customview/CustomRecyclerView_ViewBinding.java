/*
 * Binds the four views of a CustomRecyclerView layout from source into the target's fields, and
 * sets them back to null in unbind. Every lookup is required, so a missing id or a view of the
 * wrong type fails in the constructor.
 */
package com.cyvara.email.userinterface.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyvara.email.R;

import butterknife.internal.Utils;

public class CustomRecyclerView_ViewBinding implements Unbinder {
    public CustomRecyclerView target;

    public CustomRecyclerView_ViewBinding(CustomRecyclerView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.flLoadingView = Utils.findRequiredViewAsType(source, R.id.fl_loading_view, "field 'flLoadingView'", ViewGroup.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
        // llEmptyViewContainer is bound as a plain View, with no type check.
        target.llEmptyViewContainer = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'llEmptyViewContainer'");
    }

    @Override
    public final void unbind() {
        CustomRecyclerView target = this.target;
        // A binding can be cleared once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.flLoadingView = null;
        target.tvEmptyText = null;
        target.llEmptyViewContainer = null;
    }
}
