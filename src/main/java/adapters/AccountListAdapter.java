/*
 * Binds Account entries to drawer rows through ListAdapter, which diffs each submitted list with
 * the given callback. Each row shows one letter from the account's address, and its tap handler
 * reads the public callback field when the tap happens.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.userinterface.base.OnItemClickListener;

import java.util.Locale;

/**
 * Signed-in accounts in the drawer, one letter avatar each. The row at selectedPosition is drawn
 * selected; a tap is passed to callback with the row's position.
 */
public final class AccountListAdapter extends ListAdapter<Account, AccountListAdapter.AccountViewHolder> {
    public final Context context;
    /**
     * -1 means no row is selected, since no adapter position is negative. The adapter never
     * changes this value itself, so the owner must set it and rebind the affected rows.
     */
    public int selectedPosition = -1;
    public OnItemClickListener<Account> callback;

    public AccountListAdapter(DiffUtil.ItemCallback diffCallback, Context context) {
        super(diffCallback);
        this.context = context;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        Account account = getItem(position);
        String email = account.getAccountEmail();
        String letter = email == null || email.isEmpty() ? "" : email.substring(0, 1).toUpperCase(Locale.getDefault());
        holder.tvLetter.setText(letter);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind time, because
            // later list updates can move the row. A NO_POSITION during a pending removal is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (callback != null && pos != RecyclerView.NO_POSITION) {
                callback.onItemClick(getItem(pos), pos);
            }
        });
    }

    public static final class AccountViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvLetter;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tv_account_letter);
        }
    }
}
