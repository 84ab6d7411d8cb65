/*
 * Click listener that holds one of two view sets. On each click it builds an ActionClickListener
 * for that set and passes the click to it. The constructor taking a TextView and two LinearLayouts
 * sets mode 0; the one taking the custom view and three EditTexts sets mode 1.
 */
package com.cyvara.email.userinterface.calldorado;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AfterCallActionClickListener implements View.OnClickListener {
    // Selects which ActionClickListener action runs on click
    public final int mode;
    /**
     * A TextView in mode 0 and an AfterCallCustomView in mode 1, cast back accordingly in onClick.
     */
    public final Object target;
    /**
     * A LinearLayout in mode 0 and an EditText in mode 1, and the same holds for secondView.
     */
    public final View firstView;
    public final View secondView;
    public final EditText editText;

    public AfterCallActionClickListener(TextView textView, LinearLayout firstLayout, LinearLayout secondLayout, EditText editText) {
        this.mode = 0;
        this.target = textView;
        this.firstView = firstLayout;
        this.secondView = secondLayout;
        this.editText = editText;
    }

    public AfterCallActionClickListener(AfterCallCustomView afterCallCustomView, EditText editText, EditText firstEditText, EditText secondEditText) {
        this.mode = 1;
        this.target = afterCallCustomView;
        this.editText = editText;
        this.firstView = firstEditText;
        this.secondView = secondEditText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A fresh ActionClickListener is created for every click from the stored views.
                new ActionClickListener((TextView) this.target, (LinearLayout) this.firstView, (LinearLayout) this.secondView, this.editText).onClick(view);
                return;
            // Any mode other than 0 takes this branch, and only 1 is ever set besides 0.
            default:
                new ActionClickListener((AfterCallCustomView) this.target, this.editText, (EditText) this.firstView, (EditText) this.secondView).onClick(view);
                return;
        }
    }
}
