/*
 * Receives the outcome of a single lookup for the email a ReplyActivity is answering. On success
 * it stores the email on the activity and then builds the reply view and header. On error it shows
 * the deleted-email toast and finishes the activity.
 */
package com.cyvara.email.userinterface.compose.reply;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;

import io.reactivex.disposables.Disposable;

import na.t_2;

import y.e_2;

// Loads the email being replied to; closes the screen when it no longer exists.
public final class EmailLoadObserver implements t_2 {
   public final ReplyActivity activity;

   public EmailLoadObserver(ReplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(Throwable e) {
      e_2.k(e, "e");
      this.activity.showToast(R.string.this_email_has_been_deleted);
      this.activity.finish();
   }

   @Override
   public void onSubscribe(Disposable d) {
      // Nothing is kept from the subscription, so this observer offers no way to cancel the load.
      e_2.k(d, "d");
   }

   @Override
   public void onSuccess(Object email) {
      Email t = (Email) email;
      e_2.k(t, "t");
      // Stored before the two calls below, so both run with the loaded email already on the
      // activity.
      this.activity.detailEmail = t;
      this.activity.setupReplyView();
      this.activity.buildReplyHeader();
   }
}
