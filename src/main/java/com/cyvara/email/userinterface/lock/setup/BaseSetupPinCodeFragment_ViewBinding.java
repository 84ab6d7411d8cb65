/*
 * Attaches a BaseSetupPinCodeFragment's passcode view and hint text to views found under the given
 * root, and clears both fields when unbound.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.lock.PasscodeView;

import butterknife.internal.Utils;

public class BaseSetupPinCodeFragment_ViewBinding implements Unbinder {
  public BaseSetupPinCodeFragment target;

  public BaseSetupPinCodeFragment_ViewBinding(BaseSetupPinCodeFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // PasscodeView, so a layout mismatch fails at bind time.
    target.passcodeView = Utils.castView(Utils.findRequiredView(source, R.id.pass_code, "field 'passcodeView'"), R.id.pass_code, "field 'passcodeView'", PasscodeView.class);
    target.tvHintPass = Utils.castView(Utils.findRequiredView(source, R.id.tv_hint_pass, "field 'tvHintPass'"), R.id.tv_hint_pass, "field 'tvHintPass'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseSetupPinCodeFragment target = this.target;
    // Because target is cleared on the first unbind, a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passcodeView = null;
    target.tvHintPass = null;
  }
}
