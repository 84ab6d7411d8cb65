/*
 * Renders mail rows in a compact form on top of MailListAdapter. Each holder hides the more and
 * read buttons once, when it is created. After the base bind, it overwrites the sender line with a
 * comma-joined list of recipients, or with the no_account string in angle brackets when there are
 * none.
 */
package mail.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;

public final class CompactMailAdapter extends MailListAdapter {
    @Override
    public MailViewHolder createViewHolder(View itemView) {
        // The base onCreateViewHolder calls this for both view types, so every row of this adapter
        // gets this holder, including the end row.
        return new CompactMailHolder(itemView);
    }

    public final class CompactMailHolder extends MailViewHolder {
        public CompactMailHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.btn_more).setVisibility(View.GONE);
            itemView.findViewById(R.id.btn_read).setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            // Runs first so that the base bind sets email and every other view; only the sender
            // text it writes is replaced below.
            super.bind(position);
            TextView tv_mail_sender = itemView.findViewById(R.id.tv_mail_sender);
            Context context = itemView.getContext();
            // Show the recipients instead of the sender
            StringBuilder str = new StringBuilder();
            String text;
            if (email.toAddress != null && !email.toAddress.isEmpty()) {
                for (Contact contact : email.toAddress) {
                    str.append(contact.getDisplayInfo());
                    str.append(",");
                }
                // Each contact adds its display text and then a comma, so recipients A and B build
                // "A,B,". Cutting the last character then leaves "A,B".
                String string = str.toString();
                String string2 = str.toString();
                // Drop the trailing separator
                text = string2.substring(0, string.length() - 1);
            } else {
                text = str.append("<")
                        .append(context.getString(R.string.no_account))
                        .append(">")
                        .toString();
            }
            tv_mail_sender.setText(text);
        }
    }
}
