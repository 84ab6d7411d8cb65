/*
 * Clickable text span drawn in a fixed blue and underlined only when the constructor flag is true;
 * a click does nothing.
 */
package com.calldorado.ui.views.custom;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UnderlinedLinkSpan extends ClickableSpan {

	public boolean underlined = true;

	public UnderlinedLinkSpan(boolean underline) {
		underlined = underline;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Setting these here replaces the link color and underline that ClickableSpan would
		// otherwise apply.
		ds.setUnderlineText(underlined);
		ds.setColor(Color.parseColor("#1b76d3"));
	}

	@Override
	public void onClick(View widget) {

	}

}
