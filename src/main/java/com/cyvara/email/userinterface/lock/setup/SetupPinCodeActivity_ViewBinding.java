/*
 * Attaches SetupPinCodeActivity's toolbar field to the tool_bar view under the given root, and
 * clears it when unbound.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cyvara.email.R;

import butterknife.internal.Utils;

public class SetupPinCodeActivity_ViewBinding implements Unbinder {
  public SetupPinCodeActivity target;

  public SetupPinCodeActivity_ViewBinding(SetupPinCodeActivity target, View source) {
    this.target = target;

    // Throws if tool_bar is missing or is not a Toolbar.
    target.toolBar = Utils.castView(Utils.findRequiredView(source, R.id.tool_bar, "field 'toolBar'"), R.id.tool_bar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SetupPinCodeActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
