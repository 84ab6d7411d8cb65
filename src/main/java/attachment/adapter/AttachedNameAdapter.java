/*
 * Shows a list of strings, each as the text of one row's item_attach view. The caller supplies the
 * DiffUtil callback, and rows are inflated with the base adapter's context.
 */
package attachment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class AttachedNameAdapter extends BaseListAdapter<String> {

    @Override
    public BaseViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attached_file, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(mContext).inflate(R…ched_file, parent, false)");
        return new AttachedNameViewHolder(itemView);
    }

    public AttachedNameAdapter(Context context, DiffUtil.ItemCallback<String> diffCallback) {
        super(diffCallback, context);
    }

    public final class AttachedNameViewHolder extends BaseViewHolder<String> {

        public AttachedNameViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            String filePath = (String) item;
            Integer viewId = R.id.item_attach;
            // The item_attach view is looked up on first bind and cached in views, so later binds
            // of the reused row skip findViewById.
            View cachedView = (View) views.get(viewId);
            if (cachedView == null && itemView != null) {
                cachedView = itemView.findViewById(R.id.item_attach);
                if (cachedView != null) {
                    views.put(viewId, cachedView);
                }
            }
            ((TextView) cachedView).setText(filePath);
        }

        /**
         * Holds the cached item_attach view for this row, keyed by its id.
         */
        public LinkedHashMap views = new LinkedHashMap();
    }
}
