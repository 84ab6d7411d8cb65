/*
 * Builds a compose recipient field from item_compose_reception: a title, an optional drop-down
 * icon and a ReceptionTokenCompleteViews that holds contacts as tokens. onReadAttributes reads the
 * title and drop-down flag from XML, and setupViews applies them afterwards. The add methods first
 * ask containsContact, which compares email strings with the token view's current objects, so an
 * address already present as a token is not added. completeInput turns typed text into a token
 * only if EmailDomainUtils.isValidEmail accepts it. Views come from findCachedView, which memoizes
 * lookups in viewCache.
 */
package com.cyvara.email.userinterface.compose.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.base.BaseCustomView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.mail.util.EmailDomainUtils;

public final class ReceptionInputView extends BaseCustomView {
    /**
     * Text for tv_title; it stays null when the attribute is absent, and setupViews then leaves
     * the layout's own title text.
     */
    public String titleText;
    /**
     * When false, setupViews sets the drop-down icon to GONE.
     */
    public boolean showDropDown;
    public boolean enabledFlag;
    public DropDownListener listener;
    // Views can be looked up while the base class is still being constructed,
    // so the cache is created on first use.
    public LinkedHashMap viewCache;

    public static final int DEFAULT_FLAGS;

    @Override
    public int getLayoutResource() {
        return R.layout.item_compose_reception;
    }

    @Override
    public final void onReadAttributes(AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        TypedArray array = this.getContext()
                .obtainStyledAttributes(attrs, R.styleable.ReceptionInputView, 0, 0);
        Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttr\u2026ReceptionInputView, 0, 0)");
        try {
            // The indices are positions in the R.styleable.ReceptionInputView array: 1 is the
            // title and 0 is the drop-down flag, which defaults to false when missing.
            this.titleText = array.getString(1);
            this.showDropDown = array.getBoolean(0, false);
        } finally {
            // Recycling in finally releases the TypedArray even if reading a value throws.
            array.recycle();
        }
    }

    @Override
    public final void setupViews() {
        String title = this.titleText;
        if (title != null) {
            ((TextView) this.findCachedView(R.id.tv_title)).setText(title);
        }

        ((ImageView) this.findCachedView(R.id.img_dropdown)).setVisibility(this.showDropDown ? View.VISIBLE : View.GONE);
        ((ImageView) this.findCachedView(R.id.img_dropdown)).setOnClickListener(new g_2(this, 10));
    }

    public final void setData(List<? extends Contact> contacts) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).setData(contacts);
    }

    public final void setListener(DropDownListener listener) {
        this.listener = listener;
    }

    public final ArrayList<Contact> getListContact() {
        // The token view's list is copied into a new ArrayList, so changes to the result do not
        // alter the tokens.
        return new ArrayList<>(((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).getObjects());
    }

    public final DropDownListener getListener() {
        return this.listener;
    }

    public final void setDropDownIconState(boolean expanded) {
        ((ImageView) this.findCachedView(R.id.img_dropdown)).setRotation(expanded ? 180.0F : 0.0F);
    }

    public final void addContact(Contact contact) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        // Duplicates are judged by email alone, so a contact whose email matches an existing token
        // is dropped even if its name differs.
        if (!this.containsContact(contact)) {
            ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).addObjectSync(contact);
        }

    }

    public final void addContacts(List<? extends Contact> contacts) {
        Iterator<? extends Contact> iterator = contacts.iterator();

        while (iterator.hasNext()) {
            // Each element goes through addContact, so any element whose email is already a token
            // is skipped.
            this.addContact(iterator.next());
        }

    }

    public final void addContactByEmail(String email, String name) {
        Contact contact = new Contact(email);
        // The name is assigned after construction and may be null.
        contact.name = name;
        this.addContact(contact);
    }

    public final void addContactsExcluding(List<? extends Contact> contacts, Contact excluded) {
        for (Contact contact : contacts) {
            Intrinsics.checkNotNullParameter(contact, "contact");
            // A contact is skipped when it is already a token or its email equals excluded's. For
            // example, [a@x, b@x] with excluded a@x adds only b@x. excluded must not be null.
            if (!this.containsContact(contact) && !Intrinsics.areEqual(contact.email, excluded.email)) {
                ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).addObjectSync(contact);
            }
        }
    }

    public final boolean containsContact(Contact contact) {
        List<Contact> objects = ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).getObjects();
        Intrinsics.checkNotNullExpressionValue(objects, "token_complete_view.objects");
        if (!objects.isEmpty()) {
            for (Contact existing : objects) {
                // areEqual handles nulls, so two contacts that both have a null email count as the
                // same.
                if (Intrinsics.areEqual(contact.email, existing.email)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the field is empty, or when its text is a valid email and is completed
     * into a token. Returns false only for non-empty invalid text, after invalidEmailStr is passed
     * to a toast. Example: "" gives true and nothing happens.
     */
    public final boolean completeInput(String invalidEmailStr) {
        String inputText = ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).getInputText();
        boolean completed = true;
        // Empty input counts as success, so a caller can continue when nothing is typed.
        if (inputText.length() > 0) {
            // Valid text is turned into a token by performCompletion; invalid text stays in the
            // field after the toast.
            if (EmailDomainUtils.isValidEmail(inputText)) {
                ((ReceptionTokenCompleteViews) this.findCachedView(R.id.token_complete_view)).performCompletion();
            } else {
                Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                android.widget.Toast.makeText(context, invalidEmailStr, android.widget.Toast.LENGTH_SHORT).show();
                completed = false;
            }
        }

        return completed;
    }

    public ReceptionInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        if (this.viewCache == null) {
            this.viewCache = new LinkedHashMap();
        }
    }

    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new LinkedHashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    /**
     * Callback type held in listener, carrying whether the drop-down is expanded.
     */
    public interface DropDownListener {
        void onDropDownChanged(boolean expanded);
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
