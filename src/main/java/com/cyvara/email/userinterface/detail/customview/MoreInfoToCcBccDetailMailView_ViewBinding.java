/*
 * Connects the annotated view fields of a MoreInfoToCcBccDetailMailView to child views of a source
 * view, looked up by id and checked by type. unbind clears them again.
 */
package com.cyvara.email.userinterface.detail.customview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvara.email.R;

import butterknife.internal.Utils;

public class MoreInfoToCcBccDetailMailView_ViewBinding implements Unbinder {
  public MoreInfoToCcBccDetailMailView target;

  /**
   * Each lookup is required: ButterKnife's findRequiredViewAsType throws when the id is missing or
   * the view has the wrong type. The quoted field name goes into that error message.
   */
  public MoreInfoToCcBccDetailMailView_ViewBinding(MoreInfoToCcBccDetailMailView target,
      View source) {
    this.target = target;

    target.tvTitleTo = Utils.findRequiredViewAsType(source, R.id.tv_title_to, "field 'tvTitleTo'", TextView.class);
    target.tvToMail = Utils.findRequiredViewAsType(source, R.id.tv_to_mail, "field 'tvToMail'", MyLetterTextView.class);
    target.tvNoReceipt = Utils.findRequiredViewAsType(source, R.id.tv_no_receipt, "field 'tvNoReceipt'", TextView.class);
    target.rltTo = Utils.findRequiredViewAsType(source, R.id.rlt_to, "field 'rltTo'", RelativeLayout.class);
    target.moreToView = Utils.findRequiredViewAsType(source, R.id.more_to_view, "field 'moreToView'", MultiLetterMailsView.class);
    target.tvCcBccTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_cc_bcc, "field 'tvCcBccTitle'", TextView.class);
    target.tvCcBccMail = Utils.findRequiredViewAsType(source, R.id.tv_cc_bcc_mail, "field 'tvCcBccMail'", MyLetterTextView.class);
    target.rltCcBccView = Utils.findRequiredViewAsType(source, R.id.rlt_cc_bcc, "field 'rltCcBccView'", RelativeLayout.class);
    target.moreCcBccView = Utils.findRequiredViewAsType(source, R.id.more_cc_bcc_view, "field 'moreCcBccView'", MultiLetterMailsView.class);
  }

  @Override
  public final void unbind() {
    // Nulling target first makes a second unbind throw instead of clearing twice. The field
    // assignments then drop the view references held by the target.
    MoreInfoToCcBccDetailMailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleTo = null;
    target.tvToMail = null;
    target.tvNoReceipt = null;
    target.rltTo = null;
    target.moreToView = null;
    target.tvCcBccTitle = null;
    target.tvCcBccMail = null;
    target.rltCcBccView = null;
    target.moreCcBccView = null;
  }
}
