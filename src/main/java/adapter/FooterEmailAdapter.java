/*
 * Produces email rows for a list where the sender line is replaced by the recipients. Its holder
 * hides the more and read buttons, lets the base bindEmail fill the row, then overwrites
 * tv_mail_sender. View lookups go through the holder's own lazily created cache.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class FooterEmailAdapter extends EmailListAdapter {

    public final class FooterEmailHolder extends EmailViewHolder {

        /* Created on first lookup, because the super constructor already looks views up */
        public LinkedHashMap ownViewCache;

        public FooterEmailHolder(@NonNull View itemView) {
            // The base constructor has already filled ownViewCache through the overridden lookup,
            // so these calls hit the cache.
            super(itemView);
            ((ImageButton) findCachedView(R.id.btn_more)).setVisibility(View.GONE);
            ((ImageButton) findCachedView(R.id.btn_read)).setVisibility(View.GONE);
        }

        @Override
        public View findCachedView(int viewId) {
            LinkedHashMap cache = this.ownViewCache;
            if (cache == null) {
                cache = new LinkedHashMap();
                this.ownViewCache = cache;
            }
            // Misses are not cached, so a view absent from the layout is searched for on every
            // call.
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

        @Override
        public void bindEmail(int position) {
            // Runs after the base binding so that the recipient text replaces the sender label set
            // there.
            super.bindEmail(position);

            TextView tvSender = (TextView) findCachedView(R.id.tv_mail_sender);

            // Hiển thị danh sách người nhận nếu có
            Context context = itemView.getContext();
            Email email = this.email;
            StringBuilder sb = new StringBuilder();
            Collection toAddress = email.toAddress;
            String text;
            // Each contact's display text is followed by a comma, and the last comma is cut off:
            // contacts shown as A and B build "A,B," and display "A,B". Without recipients the
            // text is the lbl_no_recipients string wrapped in angle brackets.
            if (toAddress != null && !toAddress.isEmpty()) {
                for (Contact contact : (Iterable<Contact>) email.toAddress) {
                    sb.append(contact.getDisplayInfo());
                    sb.append(",");
                }
                String sb2 = sb.toString();
                String sb3 = sb.toString();
                text = sb3.substring(0, sb2.length() - 1);
            } else {
                text = sb
                        .append("<")
                        .append(context.getString(R.string.lbl_no_recipients))
                        .append(">")
                        .toString();
            }

            tvSender.setText(text);
        }
    }

    @Override
    public EmailViewHolder createViewHolder(View view) {
        return new FooterEmailHolder(view);
    }

}
