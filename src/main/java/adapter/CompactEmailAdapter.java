/*
 * Produces email rows that reuse the base list adapter's layouts and binding but hide the
 * read-toggle button, by swapping in a holder whose view lookup keeps its own cache.
 */
package adapter;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.cyvara.email.R;

import java.util.LinkedHashMap;

public final class CompactEmailAdapter extends EmailListAdapter {

    public final class CompactEmailHolder extends EmailViewHolder {

        /* Created on first lookup, because the super constructor already looks views up */
        public LinkedHashMap ownViewCache;

        public CompactEmailHolder(@NonNull View itemview) {
            // The base constructor calls the overridden findCachedView, so ownViewCache is already
            // filled here; it has no initializer, which would otherwise run after super() and
            // replace that map.
            super(itemview);
            ((ImageButton) findCachedView(R.id.btn_read)).setVisibility(View.GONE);
        }

        @Override
        public View findCachedView(int viewId) {
            LinkedHashMap cache = this.ownViewCache;
            if (cache == null) {
                cache = new LinkedHashMap();
                this.ownViewCache = cache;
            }
            // Keys are autoboxed view ids; a view that is not found is not cached, so a later
            // lookup searches the item view again.
            View view = (View) cache.get(viewId);
            if (view == null) {
                View itemView = this.itemView;
                if (itemView != null) {
                    view = itemView.findViewById(viewId);
                    if (view != null) {
                        cache.put(viewId, view);
                        return view;
                    }
                }
                view = null;
            }
            return view;
        }
    }

    @Override
    public EmailViewHolder createViewHolder(View view) {
        return new CompactEmailHolder(view);
    }
}
