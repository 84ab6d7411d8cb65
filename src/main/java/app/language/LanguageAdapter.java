/*
 * Adapter for a list of language names that marks one row as chosen with a check icon. The chosen
 * position starts from LocaleHelper when the adapter is created and is then held in the adapter,
 * not in the rows. Clicking a row moves the mark to it. Only the old row is redrawn, because the
 * clicked row's icon is set directly.
 */
package app.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.common.LocaleHelper;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

public final class LanguageAdapter extends BaseListAdapter<String> {

    /**
     * Read once when the adapter is created; later changes in LocaleHelper are not picked up.
     */
    public int selectedLanguagePosition = LocaleHelper.getSelectedLanguagePosition();
    /**
     * Kept only so that onItemClick can refresh the row that lost the mark.
     */
    public int previousLanguagePosition;

    public LanguageAdapter(DiffUtil.ItemCallback<String> differentItemCallback, Context context) {
        super(differentItemCallback, context);
    }

    @Override
    public BaseViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_change_language, parent, false);
        return new LanguageViewHolder(view);
    }

    public final class LanguageViewHolder extends BaseViewHolder<String> {

        public LanguageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String item, int position) {
            ((TextView) itemView.findViewById(R.id.tv_country)).setText(item);
            ((ImageView) itemView.findViewById(R.id.iv_check_item))
                    .setVisibility(selectedLanguagePosition == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(String item, int position) {
            // Example: the mark is on row 2 and row 5 is clicked. previous becomes 2 and selected
            // becomes 5, row 5 shows its check now, and row 2 rebinds and hides it. Clicking the
            // marked row again just rebinds it with the check still shown.
            previousLanguagePosition = selectedLanguagePosition;
            selectedLanguagePosition = position;
            ((ImageView) itemView.findViewById(R.id.iv_check_item)).setVisibility(View.VISIBLE);
            notifyItemChanged(previousLanguagePosition);
        }
    }
}
