/*
 * Connects the confirm dialog's two buttons to the fragment's onViewClicked handler. The
 * constructor looks up each button in the inflated view and attaches a debounced click listener to
 * it. unbind detaches both listeners and drops the view references. The fields exist so that
 * unbind can reach the buttons again.
 */
package com.cyvara.email.userinterface.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvara.email.R;

public class ConfirmDisableLockAppFragment_ViewBinding implements Unbinder {
  public ConfirmDisableLockAppFragment target;

  public View btnCancelView;
  public View btnOkView;

  public ConfirmDisableLockAppFragment_ViewBinding(final ConfirmDisableLockAppFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description names the
    // method that needs the view.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap does not fire two
    // callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings already cleared, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops the buttons from calling into the fragment after its view is
    // destroyed.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
