/*
 * One click listener class serves eleven click targets. Each constructor stores a fixed action
 * code, the object that owns the behaviour, and one argument. onClick switches on that code, casts
 * both objects back to their real types and runs the matching work. The constructors set codes 0
 * through 10. Cases 0–9 are handled explicitly, and any other code falls to the default branch,
 * which handles the folder-tag view. The pairing of code and argument types is fixed only in the
 * constructors, so each cast in onClick holds only while a constructor and its case agree.
 */
package app.mitalio;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AttachmentAdapter;

import com.calldorado.ad.AdResultSet;
import com.calldorado.ad.Rpt;
import com.calldorado.blocking.BlockDbHandler;
import com.calldorado.blocking.BlockedNumbersAdapter;
import com.calldorado.blocking.CountryAdapter;
import com.calldorado.blocking.data_models.BlockObject;
import com.calldorado.configs.cL7;
import com.calldorado.configs.jQ;
import com.calldorado.data.Country;
import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.e_2;
import com.calldorado.ui.debug_dialog_items.debug_fragments.f_2;
import com.calldorado.ui.debug_dialog_items.waterfall.RecyclerListAdapter;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.dialogs.FvG;
import com.calldorado.ui.dialogs.LUF;
import com.cyvara.email.userinterface.main.customview.search.SecondConditionSearchView;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. It is final, so it is set once by the constructor and never
     * changes.
     */
    public final int action;
    /**
     * Both fields are stored as Object and cast in onClick according to action, so a pair that
     * does not match its case would throw ClassCastException on click, not at construction.
     */
    public final Object implementation;
    public final Object argument;

    @Override public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Delegates to a static method, passing the stored string and the view that was
                // clicked.
                TextClickHandler.onTextClick((TextClickHandler) this.implementation, (String) this.argument, view);
                return;
            case 1:
                BlockedNumbersAdapter blockedNumbersAdapter = (BlockedNumbersAdapter) this.implementation;
                BlockObject criteria = (BlockObject) this.argument;
                // The entry is first passed to d on BlockDbHandler.b(adapter.a). It is then
                // removed from both adapter lists, b and c_4, and the whole list is redrawn with
                // notifyDataSetChanged instead of a single row.
                BlockDbHandler.b(blockedNumbersAdapter.a).d(criteria);
                blockedNumbersAdapter.b.remove(criteria);
                blockedNumbersAdapter.c_4.remove(criteria);
                blockedNumbersAdapter.notifyDataSetChanged();
                DebugLog.log("BlockedNumbersAdapter", "listsize = " + blockedNumbersAdapter.c_4.size());
                return;
            case 2:
                CountryAdapter countryAdapter = (CountryAdapter) this.implementation;
                Country country = (Country) this.argument;
                // Hands the chosen country to g on the adapter's field b; nothing else happens on
                // this click.
                countryAdapter.b.g(country);
                return;
            case 3:
                AdFragment adFragment = (AdFragment) this.implementation;
                LinearLayout linearLayout = (LinearLayout) this.argument;
                int i = AdFragment.w;
                Objects.requireNonNull(adFragment);
                // The container is emptied before the new Rpt request starts, so views from an
                // earlier result are gone; the e_2 callback receives this same layout.
                linearLayout.removeAllViews();
                new Rpt(adFragment.getLifecycleActivity(), new e_2(linearLayout), Rpt.Gzm.INCOMING, AdResultSet.LoadedFrom.AFTERCALL_INTENT);
                return;
            case 4:
                AdFragment adFragment2 = (AdFragment) this.implementation;
                Button button = (Button) this.argument;
                // Sets the fragment flag u, disables the button and changes its text colour before
                // the request starts, so the button cannot start a second one while it is
                // disabled.
                adFragment2.u = true;
                button.setEnabled(false);
                button.setTextColor(-7829368);
                // The spinner is added to container t and t is invalidated; f_2 receives both the
                // button and this spinner along with the fragment.
                ProgressBar progressBar = new ProgressBar(adFragment2.B());
                adFragment2.t.addView(progressBar);
                adFragment2.t.invalidate();
                new Rpt(adFragment2.B(), new f_2(adFragment2, button, progressBar), Rpt.Gzm.INCOMING, AdResultSet.LoadedFrom.CALL);
                adFragment2.k.fullScroll(130);
                return;
            case 5:
                AdFragment adFragment3 = (AdFragment) this.implementation;
                EditText editText = (EditText) this.argument;
                int i2 = AdFragment.w;
                Objects.requireNonNull(adFragment3);
                // Example: "-15" passes the check below and stores -15; "-" alone, "12a" or an
                // empty field are rejected, and the click then does nothing.
                String obj = editText.getText().toString();
                if (!TextUtils.isEmpty(obj)) {
                    // Accept only digits, optionally after a leading minus sign
                    boolean z = true;
                    if (!obj.isEmpty()) {
                        int i3 = 0;
                        while (true) {
                            if (i3 < obj.length()) {
                                // A minus sign is accepted only at index 0, and only when more
                                // characters follow it; every other character must give a
                                // non-negative Character.digit in base 10.
                                if (!(i3 == 0 && obj.charAt(i3) == '-')) {
                                    if (Character.digit(obj.charAt(i3), 10) < 0) {
                                        z = false;
                                        break;
                                    }
                                } else if (obj.length() == 1) {
                                    z = false;
                                    break;
                                }
                                i3++;
                            } else {
                                break;
                            }
                        }
                    } else {
                        z = false;
                    }
                    if (z) {
                        long parsed;
                        // The character check does not limit length, so a digit string outside the
                        // long range reaches parseLong and the click ends quietly in the catch.
                        try {
                            parsed = Long.parseLong(obj);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The parsed value goes into field h of the config from j.b() and is then
                        // passed to jQ.b under the key debugAdTimeout. The toast text that follows
                        // is fixed and does not include the value.
                        cL7 config = adFragment3.j.b();
                        config.h = parsed;
                        jQ.b("debugAdTimeout", Long.valueOf(config.h), true, config.c_4);
                        DebugLog.log("AdFragment", "time = " + obj);
                        Toast.makeText(adFragment3.B(), "Can't be after lollipop", 0).show();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                RecyclerListAdapter recyclerListAdapter = (RecyclerListAdapter) this.implementation;
                RecyclerView.ViewHolder itemViewHolder = (RecyclerListAdapter.ItemViewHolder) this.argument;
                // The item is removed from list a at the holder's adapter position, and that
                // position is reported to notifyItemRemoved so only that row changes.
                recyclerListAdapter.a.remove(itemViewHolder.getAdapterPosition());
                recyclerListAdapter.notifyItemRemoved(itemViewHolder.getAdapterPosition());
                return;
            case 7:
                LUF luf = (LUF) this.implementation;
                Dialog dialog = (Dialog) this.argument;
                TimePickerDialog timePickerDialog = DialogHandler.b;
                // Calls f on the LUF first and only then dismisses the dialog.
                luf.f();
                dialog.dismiss();
                return;
            case 8:
                FvG fvG = (FvG) this.implementation;
                FvG.Gzm gzm = (FvG.Gzm) this.argument;
                int o = FvG.o;
                Objects.requireNonNull(fvG);
                // Passes the FvG itself to method a of the stored Gzm.
                gzm.a(fvG);
                return;
            case 9:
                AttachmentAdapter attachmentAdapter = (AttachmentAdapter) this.implementation;
                RecyclerView.ViewHolder viewHolder = (AttachmentAdapter.ViewHolder) this.argument;
                int i4 = AttachmentAdapter.ViewHolder.flags;
                // Both objects are passed to y.e_2.k with a label. The click is then forwarded
                // only when a listener is set, using the holder's absolute adapter position at
                // click time.
                y.e_2.k(attachmentAdapter, "this$0");
                y.e_2.k(viewHolder, "this$1");
                AttachmentAdapter.AttachmentAdapterListener attachmentAdapterListener = attachmentAdapter.listener;
                if (attachmentAdapterListener != null) {
                    attachmentAdapterListener.onItemClick(viewHolder.getAbsoluteAdapterPosition());
                    return;
                }
                return;
            default:
                // Code 10, set by the SecondConditionSearchView constructor, is the only value
                // above 9 that any constructor assigns, so it is the one code that reaches this
                // branch.
                SecondConditionSearchView.onFolderTagClick((SecondConditionSearchView) this.implementation, (TextView) this.argument, view);
                return;
        }
    }

    /**
     * The codes do not follow declaration order: the LinearLayout form uses 3, the Button form 4,
     * the EditText form 5, LUF 7 and FvG 8.
     */
    public ActionClickListener(TextClickHandler textClickHandler, String str) {
        this.action = 0;
        this.implementation = textClickHandler;
        this.argument = str;
    }

    public ActionClickListener(BlockedNumbersAdapter blockedNumbersAdapter, BlockObject blockObject) {
        this.action = 1;
        this.implementation = blockedNumbersAdapter;
        this.argument = blockObject;
    }

    public ActionClickListener(CountryAdapter countryAdapter, Country country) {
        this.action = 2;
        this.implementation = countryAdapter;
        this.argument = country;
    }

    public ActionClickListener(AdFragment adFragment, Button button) {
        this.action = 4;
        this.implementation = adFragment;
        this.argument = button;
    }

    public ActionClickListener(AdFragment adFragment, EditText editText) {
        this.action = 5;
        this.implementation = adFragment;
        this.argument = editText;
    }

    public ActionClickListener(AdFragment adFragment, LinearLayout linearLayout) {
        this.action = 3;
        this.implementation = adFragment;
        this.argument = linearLayout;
    }

    public ActionClickListener(RecyclerListAdapter recyclerListAdapter, RecyclerListAdapter.ItemViewHolder itemViewHolder) {
        this.action = 6;
        this.implementation = recyclerListAdapter;
        this.argument = itemViewHolder;
    }

    public ActionClickListener(FvG fvG, FvG.Gzm gzm) {
        this.action = 8;
        this.implementation = fvG;
        this.argument = gzm;
    }

    public ActionClickListener(LUF luf, Dialog dialog) {
        this.action = 7;
        this.implementation = luf;
        this.argument = dialog;
    }

    public ActionClickListener(SecondConditionSearchView secondConditionSearchView, TextView textView) {
        this.action = 10;
        this.implementation = secondConditionSearchView;
        this.argument = textView;
    }

    public ActionClickListener(AttachmentAdapter attachmentAdapter, AttachmentAdapter.ViewHolder viewHolder) {
        this.action = 9;
        this.implementation = attachmentAdapter;
        this.argument = viewHolder;
    }
}
