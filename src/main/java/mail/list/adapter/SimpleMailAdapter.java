/*
 * Uses the full MailListAdapter binding and keeps every button except the read button, which each
 * holder hides once when it is created.
 */
package mail.list.adapter;

import android.view.View;

import com.cyvara.email.R;

public final class SimpleMailAdapter extends MailListAdapter {
    @Override
    public MailViewHolder createViewHolder(View itemView) {
        return new SimpleMailHolder(itemView);
    }

    public final class SimpleMailHolder extends MailViewHolder {
        public SimpleMailHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.btn_read).setVisibility(View.GONE);
        }
    }
}
