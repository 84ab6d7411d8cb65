/*
 * Compose screen opened with one recipient already chosen. onCreate reads a Contact from the
 * intent, puts it into the To view and moves focus to the message body. Views are looked up by id
 * through findViewCached, which keeps the views it finds in viewCache.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class ComposeToSpecificContactActivity extends ComposeMailActivity {

    // Views already looked up by id
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Contact contact = (Contact) intent.getSerializableExtra("EXTRA_CONTACT_TO_COMPOSE_MAIL");
        ReceptionInputView itemTo = (ReceptionInputView) findViewCached(R.id.item_to);
        // The contact extra is required. If it is missing, requireNonNull throws; if it is not a
        // Contact, the cast throws. Either way onCreate stops before any contact is added.
        Objects.requireNonNull(contact);
        itemTo.addContact(contact);

        EditText content = (EditText) findViewCached(R.id.edt_compose_mail);
        // Focus goes to the body field, so typing starts in the message text rather than in the
        // recipient field.
        content.requestFocus();
    }

    @Override
    public final View findViewCached(int id) {
        LinkedHashMap<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

}
