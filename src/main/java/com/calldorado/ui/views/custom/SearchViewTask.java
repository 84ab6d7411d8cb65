/*
 * Runnable that changes the text field of a CdoSearchView according to a mode fixed at
 * construction. The default branch sets up the field's whole look: a centered hint, small text, a
 * Done action, phone input, and a rounded background whose stroke, fill and text colors come from
 * the application's color settings.
 */
package com.calldorado.ui.views.custom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.mitalio.E68;

import com.calldorado.CalldoradoApplication;
import com.calldorado.util.CustomizationUtil;
import com.cyvara.email.R;

public final class SearchViewTask implements Runnable {

    public final int mode;
    public final CdoSearchView searchView;

    public SearchViewTask(CdoSearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        // 0: clear and mark the number invalid, 1: disable input, otherwise style the search field
        switch (mode) {
            default:
                // 17 is Gravity.CENTER, which centers the text and hint both ways.
                this.searchView.d.setGravity(17);
                this.searchView.d.setHint(E68.sA(this.searchView.a).eRc);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
                this.searchView.d.setTextSize(2, 12.0f);
                // 6 is EditorInfo.IME_ACTION_DONE and the 3 below is InputType.TYPE_CLASS_PHONE,
                // which together give a phone keypad with a Done key.
                this.searchView.d.setImeOptions(6);
                this.searchView.d.setInputType(3);
                this.searchView.d.setHorizontallyScrolling(true);
                // Top and bottom get 4 and right gets 8, each converted by CustomizationUtil.b for
                // this context; the left side gets no padding.
                this.searchView.d.setPadding(0, CustomizationUtil.b(this.searchView.a, 4), CustomizationUtil.b(this.searchView.a, 8), CustomizationUtil.b(this.searchView.a, 4));
                this.searchView.d.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cdo_ic_clear_text, 0);

                // When this setting is on, stroke, fill and text each take their own color from
                // the color settings. Otherwise one base color is used: passed through g0.b_2.i
                // with 25 for both stroke and fill, unchanged for the text, and with 95 for the
                // hint.
                if (CalldoradoApplication.g(this.searchView.a).c().i().H()) {
                    GradientDrawable shape = (GradientDrawable) g.a_2.b(this.searchView.a, R.drawable.cdo_round_et_background);
                    shape.setStroke(3, CalldoradoApplication.g(this.searchView.a).m().l());
                    shape.setColor(CalldoradoApplication.g(this.searchView.a).m().t(false));
                    Drawable wrapped = h0.a_2.h(shape);
                    this.searchView.d.setBackground(wrapped);
                    this.searchView.d.setTextColor(CalldoradoApplication.g(this.searchView.a).m().j());
                } else {
                    GradientDrawable shape = (GradientDrawable) g.a_2.b(this.searchView.a, R.drawable.cdo_round_et_background);
                    shape.setStroke(3, g0.b_2.i(CalldoradoApplication.g(this.searchView.a).m().n(), 25));
                    shape.setColor(g0.b_2.i(CalldoradoApplication.g(this.searchView.a).m().n(), 25));
                    Drawable wrapped = h0.a_2.h(shape);

                    this.searchView.d.setBackground(wrapped);
                    this.searchView.d.setTextColor(CalldoradoApplication.g(this.searchView.a).m().n());
                    this.searchView.d.setHintTextColor(g0.b_2.i(CalldoradoApplication.g(this.searchView.a).m().n(), 95));
                }
                break;

            // Mode 0 empties the text so that the replacement hint shows.
            case 0:
                this.searchView.d.setText("");
                this.searchView.d.setHint("Invalid number");
                break;

            // Mode 1 only disables the field and leaves its text and look as they are.
            case 1:
                this.searchView.d.setEnabled(false);
        }
    }
}
