/*
 * Binds PasswordForAppFragment's views: the change-password button as a field and click source,
 * the security switch as a field only, and the security row as a click source only. Both clicks go
 * to onClick, and the views with listeners are held so unbind can detach them.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;

import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.google.android.material.button.MaterialButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordForAppFragment_ViewBinding implements Unbinder {
  public PasswordForAppFragment target;

  public View btnChangePassView;

  public View itemSecurityView;

  public PasswordForAppFragment_ViewBinding(PasswordForAppFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'btnChangePass' and method 'onClick'");
    target.btnChangePass = Utils.castView(view, R.id.btn_change_password, "field 'btnChangePass'", MaterialButton.class);
    btnChangePassView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a reset
    // posted to the main thread runs, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch gets no listener; taps are handled by the item_security_for_app listener below.
    target.swToggleSecurity = Utils.castView(Utils.findRequiredView(source, R.id.toggle_security_app, "field 'swToggleSecurity'"), R.id.toggle_security_app, "field 'swToggleSecurity'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.item_security_for_app, "method 'onClick'");
    itemSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordForAppFragment target = this.target;
    // Throws on a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChangePass = null;
    target.swToggleSecurity = null;

    btnChangePassView.setOnClickListener(null);
    btnChangePassView = null;
    itemSecurityView.setOnClickListener(null);
    itemSecurityView = null;
  }
}
