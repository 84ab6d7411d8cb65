/*
 * Click listener that keeps the custom view and its form widgets and passes them, together with
 * the clicked view, to AfterCallCustomView.handleFormClick.
 */
package com.cyvara.email.userinterface.calldorado;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class AfterCallFormClickListener implements View.OnClickListener {
    public final AfterCallCustomView customView;
    public final EditText firstEditText;
    public final ImageView imageView;
    public final TextView textView;
    public final EditText secondEditText;

    public AfterCallFormClickListener(AfterCallCustomView afterCallCustomView, EditText editText, ImageView imageView, TextView textView, EditText editText2) {
        this.customView = afterCallCustomView;
        this.firstEditText = editText;
        this.imageView = imageView;
        this.textView = textView;
        this.secondEditText = editText2;
    }

    @Override
    public final void onClick(View view) {
        // The widgets are captured at construction, so every click hands the handler those same
        // instances.
        AfterCallCustomView.handleFormClick(this.customView, this.firstEditText, this.imageView, this.textView, this.secondEditText, view);
    }
}
