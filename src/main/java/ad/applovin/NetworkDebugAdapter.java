/*
 * Binds a NetworkModelList to RecyclerView rows inflated from the cdo_item_debug_network layout.
 * Each NetworkViewHolder looks up its four TextViews once. onBindViewHolder fills them from the
 * entry at the bound position, hiding the two optional lines when their value is null. setList
 * swaps the backing list and redraws every row, and a null list shows no rows.
 */
package ad.applovin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;
import com.cyvara.email.R;

public class NetworkDebugAdapter extends RecyclerView.Adapter<NetworkDebugAdapter.NetworkViewHolder> {


    private Context context;
    /**
     * May be null; getItemCount then reports zero, so no bind runs against it.
     */
    private NetworkModelList list;


    public NetworkDebugAdapter(Context context, NetworkModelList list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve.
        View v = LayoutInflater.from(context).inflate(R.layout.cdo_item_debug_network, viewGroup, false);
        NetworkViewHolder holder = new NetworkViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkViewHolder networkViewHolder, int i) {

        // The callback and time lines are set on every bind; a null value shows as the text "null"
        // through string concatenation.
        networkViewHolder.getCallbackView().setText("Callback: " + list.get(i).H4z());
        // Both branches set visibility, because a recycled holder may carry GONE from an earlier
        // entry whose value was null.
        if (list.get(i).Ue9() != null) {
            networkViewHolder.setViewVisible(networkViewHolder.getInfoView(), true);
            networkViewHolder.getInfoView().setText("Network info: " + list.get(i).Ue9());
        } else {
            networkViewHolder.setViewVisible(networkViewHolder.getInfoView(), false);
        }

        if (list.get(i).BTZ() != null) {
            networkViewHolder.setViewVisible(networkViewHolder.getAdditionalView(), true);
            networkViewHolder.getAdditionalView().setText("Additional info: " + list.get(i).BTZ());
        } else {
            networkViewHolder.setViewVisible(networkViewHolder.getAdditionalView(), false);
        }
        networkViewHolder.getTimestampView().setText("Time: " + list.get(i).GbS());
    }

    public void setList(NetworkModelList list) {
        this.list = list;
        // notifyDataSetChanged rebinds every row with no diffing, so it also works when the new
        // list is the same object with changed contents.
        notifyDataSetChanged();
    }

    public NetworkModelList getList() { return list; }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {

        /**
         * Cached once per holder so binding does not repeat findViewById for each row.
         */
        private TextView callbackView, infoView, additionalView, timestampView;

        public NetworkViewHolder(@NonNull View itemView) {
            super(itemView);

            callbackView = itemView.findViewById(R.id.item_debug_network_callback_tv);
            infoView = itemView.findViewById(R.id.item_debug_network_info_tv);
            additionalView = itemView.findViewById(R.id.item_debug_network_additional_tv);
            timestampView = itemView.findViewById(R.id.item_debug_network_timestamp_tv);
        }

        public TextView getCallbackView() {
            return callbackView;
        }

        public TextView getInfoView() {
            return infoView;
        }

        /**
         * A null view is ignored; hiding uses GONE, so the line also gives up its space in the
         * layout.
         */
        public void setViewVisible(View view, boolean visible) {
            if (view != null) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        public TextView getAdditionalView() {
            return additionalView;
        }

        public TextView getTimestampView() {
            return timestampView;
        }
    }
}
