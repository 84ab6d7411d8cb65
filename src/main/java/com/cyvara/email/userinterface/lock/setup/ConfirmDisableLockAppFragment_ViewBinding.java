/*
 * Connects ConfirmDisableLockAppFragment's Cancel and OK buttons to its onViewClicked, which tells
 * them apart by view id. Both views are held so unbind can detach their listeners.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;

import butterknife.Unbinder;

import com.cyvara.email.R;

import viewbinding.ClickCallback;
import viewbinding.ViewBindingUtils;

public class ConfirmDisableLockAppFragment_ViewBinding implements Unbinder {
  public ConfirmDisableLockAppFragment target;

  /**
   * Held only so unbind can remove its click listener; btnOk is kept for the same reason.
   */
  public View btnCancel;

  public View btnOk;

  public ConfirmDisableLockAppFragment_ViewBinding(ConfirmDisableLockAppFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewBindingUtils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancel = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewBindingUtils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOk = view;
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view is gone.
    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnOk.setOnClickListener(null);
    btnOk = null;
  }
}
