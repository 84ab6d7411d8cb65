/*
 * Shows a NetworkModelList in a RecyclerView as debug rows, one per entry, each with a callback
 * line, optional network-info and additional-info lines, and a time line. onCreateViewHolder
 * inflates cdo_item_debug_network, and NetworkViewHolder caches its four TextViews.
 * onBindViewHolder fills those views from the entry at the position through the holder's static
 * getters. setItems swaps the list and triggers a full rebind.
 */
package app.mitalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;
import com.cyvara.email.R;

public final class DebugNetworkAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    private NetworkModelList items;
    private Context context;

    public final void setItems(NetworkModelList networkModelList) {
        items = networkModelList;
        // Every row is rebound because the whole list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public final NetworkModelList getItems() {
        return items;
    }

    public DebugNetworkAdapter(Context context, NetworkModelList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NetworkViewHolder.
        NetworkViewHolder viewHolder = (NetworkViewHolder) holder;

        // Callback
        NetworkViewHolder.getCallbackText(viewHolder).setText("Callback: " + items.get(position).FvG());

        // Network info
        if (items.get(position).jQ() != null) {
            // Both branches set visibility because holders are recycled: a row hidden for a null
            // value would otherwise stay hidden when reused for an entry that has one.
            NetworkViewHolder.setVisible(NetworkViewHolder.getNetworkInfoText(viewHolder), true);
            NetworkViewHolder.getNetworkInfoText(viewHolder).setText("Network info: " + items.get(position).jQ());
        } else {
            NetworkViewHolder.setVisible(NetworkViewHolder.getNetworkInfoText(viewHolder), false);
        }

        // Additional info
        if (items.get(position).nre() != null) {
            NetworkViewHolder.setVisible(NetworkViewHolder.getAdditionalInfoText(viewHolder), true);
            NetworkViewHolder.getAdditionalInfoText(viewHolder).setText("Additional info: " + items.get(position).nre());
        } else {
            NetworkViewHolder.setVisible(NetworkViewHolder.getAdditionalInfoText(viewHolder), false);
        }

        // Timestamp
        NetworkViewHolder.getTimestampText(viewHolder).setText("Time: " + items.get(position).sA());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so layout params come from it, and attachToRoot is false because
        // RecyclerView adds the row itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.cdo_item_debug_network, viewGroup, false);
        return new NetworkViewHolder(view);
    }

    public final class NetworkViewHolder extends RecyclerView.ViewHolder {

        private TextView callbackText;
        private TextView networkInfoText;
        private TextView additionalInfoText;
        private TextView timestampText;

        public static TextView getAdditionalInfoText(NetworkViewHolder viewHolder) {
            return viewHolder.additionalInfoText;
        }

        public static TextView getTimestampText(NetworkViewHolder viewHolder) {
            return viewHolder.timestampText;
        }

        public static TextView getCallbackText(NetworkViewHolder viewHolder) {
            return viewHolder.callbackText;
        }

        public static TextView getNetworkInfoText(NetworkViewHolder viewHolder) {
            return viewHolder.networkInfoText;
        }

        public NetworkViewHolder(View view) {
            super(view);
            // Looked up once per holder, so each bind reuses these references instead of searching
            // the row again.
            callbackText = view.findViewById(R.id.item_debug_network_callback_tv);
            networkInfoText = view.findViewById(R.id.item_debug_network_info_tv);
            additionalInfoText = view.findViewById(R.id.item_debug_network_additional_tv);
            timestampText = view.findViewById(R.id.item_debug_network_timestamp_tv);
        }

        /**
         * A null view is ignored; GONE also frees the row's space, unlike INVISIBLE.
         */
        public static void setVisible(View view, boolean value) {
            if (view != null) {
                if (value) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
