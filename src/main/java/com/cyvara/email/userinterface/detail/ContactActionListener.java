/*
 * Handles clicks on a contact detail screen's action buttons, choosing by the action type given at
 * construction: 0 goes back, 1 opens a mail search for the contact's email, and any other value
 * opens compose addressed to the contact.
 */
package com.cyvara.email.userinterface.detail;

import android.content.Intent;
import android.view.View;

import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.compose.ComposeToSpecificContactActivity;
import com.cyvara.email.userinterface.detail.search.SearchMailOfContactActivity;

public final class ContactActionListener implements View.OnClickListener {
    public final int actionType;
    public final DetailContactActivity activity;

    public ContactActionListener(DetailContactActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                activity.onBackPressed();
                break;
            case 1: {
                Intent searchIntent = new Intent(
                        activity,
                        SearchMailOfContactActivity.class);
                // The extra key must match the one the search screen reads, and the email is read
                // from the activity at click time, not at construction.
                searchIntent.putExtra(
                        "EXTRA_EMAIL_TO_SEARCH_MAILS_OF_CONTACT",
                        activity.contactEmail);
                activity.startActivity(searchIntent);
                break;
            }
            // Example: an actionType of 2, or any value other than 0 and 1, lands here.
            default: {
                Intent composeIntent = new Intent(
                        activity,
                        ComposeToSpecificContactActivity.class);
                composeIntent.putExtra(
                        "EXTRA_CONTACT_TO_COMPOSE_MAIL",
                        new Contact(activity.contactEmail, activity.contactName));
                activity.startActivity(composeIntent);
            }
        }
    }
}
