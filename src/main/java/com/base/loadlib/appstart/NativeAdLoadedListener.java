/*
 * Receives a loaded Google Mobile Ads native ad and routes it by the kind fixed at construction.
 * Kind 0 passes the ad and its NativeType to PreloadPublisherNativeAdsUtils.handleNativeAdLoaded.
 * Any other kind builds a complete NativeAdView in code for the sA source: a grey root with an
 * "Ad" label and a single-line headline at the top, a rounded call-to-action button in a white bar
 * at the bottom, and a MediaView in between. The ad is then bound to those views, the finished
 * view is stored back on the sA instance, and the load is logged and reported.
 */
package com.base.loadlib.appstart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mitalio.E68;
import app.mitalio.M_P;

import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.ad.providers.dfp.AUu;
import com.calldorado.ad.providers.dfp.Gzm;
import com.calldorado.ad.providers.dfp.SingleLineTextView;
import com.calldorado.ad.providers.dfp.sA;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.cyvara.email.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Each instance serves one of two callers, chosen by the constructor that made it. kind and source
 * are final and are always set together, so the cast in onNativeAdLoaded matches the type that
 * constructor received.
 */
public final class NativeAdLoadedListener implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
	public final int kind;
	public final Object source;

	@Override
	public final void onNativeAdLoaded(NativeAd nativeAd) {
		// Only 0 is handled explicitly. The sA constructor sets 1, which falls into the default
		// branch that builds the view.
		switch (kind) {
			case 0:
				PreloadPublisherNativeAdsUtils.handleNativeAdLoaded((NativeType)source, nativeAd);
				return;
			default:
				sA sa = (sA)source;
				M_P.Gzm(sa.j, "onUnifiedNativeAdLoaded()  " + Thread.currentThread());
				AUu aUu = new AUu(sa.FvG_3, sa.m);
				M_P.Gzm("AUu", "initViews()");
				// root container: header row on top, call-to-action row at the bottom, media in between
				RelativeLayout rootLayout = new RelativeLayout(aUu.a);
				RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rootLayout.setLayoutParams(rootParams);
				rootLayout.setBackgroundColor(Color.parseColor("#F5F4F4"));
				aUu.b = new NativeAdView(aUu.a);
				String heightSetting = aUu.f;
				// The ad height falls back to 250 when the stored height string is null or empty;
				// otherwise it is taken from Gzm.d on that string. The number then goes through
				// CustomizationUtil.a before it becomes the layout height.
				int adHeight = heightSetting != null && !heightSetting.isEmpty() ? Gzm.d(aUu.f) : 250;
				aUu.b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CustomizationUtil.a(adHeight, aUu.a)));

				// The header row is pinned to the parent's top, with 8 horizontal padding on each
				// side through CustomizationUtil.b and no vertical padding.
				RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				RelativeLayout headerLayout = new RelativeLayout(aUu.a);
				headerLayout.setLayoutParams(headerParams);
				headerLayout.setPadding(CustomizationUtil.b(aUu.a, 8), 0, CustomizationUtil.b(aUu.a, 8), 0);
				ViewUtil.p(headerLayout);
				TextView adLabel = new TextView(aUu.a);
				ViewUtil.p(adLabel);
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				adLabel.setLayoutParams(labelParams);
				adLabel.setText("Ad");
				adLabel.setTextColor(Color.parseColor("#44444f"));
				adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
				headerLayout.addView(adLabel);
				RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				headlineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				aUu.e = new SingleLineTextView(aUu.a);
				ViewUtil.p(aUu.e);
				TextView headlineView = aUu.e;
				if (headlineView != null) {
					headlineView.setGravity(Gravity.CENTER_HORIZONTAL);
					aUu.e.setLayoutParams(headlineParams);
					aUu.e.setTextColor(Color.parseColor("#44444f"));
					aUu.e.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
					aUu.e.setTypeface(null, Typeface.BOLD);
					aUu.e.setSingleLine(true);
					headerLayout.addView(aUu.e);
				}
				rootLayout.addView(headerLayout);

				// The call-to-action bar is pinned to the parent's bottom and laid out
				// horizontally, with its button filling the width inside the 34 side padding.
				LinearLayout actionLayout = new LinearLayout(aUu.a);
				RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				actionLayout.setLayoutParams(actionParams);
				ViewUtil.p(actionLayout);
				actionLayout.setGravity(Gravity.CENTER_VERTICAL);
				actionLayout.setPadding(CustomizationUtil.b(aUu.a, 34), CustomizationUtil.a(4, aUu.a), CustomizationUtil.b(aUu.a, 34), CustomizationUtil.a(4, aUu.a));
				actionLayout.setOrientation(LinearLayout.HORIZONTAL);
				actionLayout.setBackgroundColor(Color.WHITE);
				aUu.c_4 = new Button(aUu.a);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CustomizationUtil.b(aUu.a, 28));
				aUu.c_4.setGravity(Gravity.CENTER);
				aUu.c_4.setTextSize(12.0F);
				aUu.c_4.setTypeface(null, Typeface.BOLD);
				aUu.c_4.setPadding(CustomizationUtil.b(aUu.a, 5), CustomizationUtil.b(aUu.a, 5), CustomizationUtil.b(aUu.a, 5), CustomizationUtil.b(aUu.a, 5));
				aUu.c_4.setTextColor(Color.WHITE);
				// The button text comes from E68.sA(...).G6I, not from the ad; this method never
				// puts the ad's own call-to-action text on the button.
				aUu.c_4.setText(E68.sA(aUu.a).G6I);
				aUu.c_4.setLines(1);
				aUu.c_4.setBackgroundResource(R.drawable.cdo_button_round);
				actionLayout.addView(aUu.c_4, buttonParams);
				rootLayout.addView(actionLayout);

				// The media area fills the space between the header and the action bar through
				// BELOW and ABOVE rules keyed on the ids of those two rows.
				RelativeLayout.LayoutParams mediaAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mediaAreaParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
				mediaAreaParams.addRule(RelativeLayout.ABOVE, actionLayout.getId());
				LinearLayout mediaLayout = new LinearLayout(aUu.a);
				mediaLayout.setGravity(Gravity.CENTER);
				mediaLayout.setBackgroundColor(Color.parseColor("#F5F4F4"));
				mediaLayout.setLayoutParams(mediaAreaParams);
				aUu.d = new MediaView(aUu.a);
				LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				mediaParams.gravity = Gravity.CENTER;
				aUu.d.setLayoutParams(mediaParams);
				aUu.d.setBackgroundColor(Color.parseColor("#F5F4F4"));
				mediaLayout.addView(aUu.d);
				ViewUtil.p(aUu.d);
				rootLayout.addView(mediaLayout);
				// Only the root layout is added to the NativeAdView; the header, the action bar
				// and the media area are its children, added in that order.
				aUu.b.addView(rootLayout);

				M_P.Gzm("AUu", "populateAd  headline = " + nativeAd.getHeadline() + ",    body = " + nativeAd.getBody());
				// The asset views are registered on the NativeAdView before setNativeAd is called,
				// the order the native ad API expects. getHeadlineView below returns the headline
				// view set here.
				aUu.b.setHeadlineView(aUu.e);
				aUu.b.setCallToActionView(aUu.c_4);
				aUu.b.setMediaView(aUu.d);
				// Example: a 35-character headline becomes its first 30 characters plus "..", 32
				// characters in all. A headline of exactly 30 characters is shown unchanged, and a
				// null headline is passed through as null.
				String headline = nativeAd.getHeadline();
				// headlines longer than 30 characters are shortened
				String shownHeadline = headline != null && headline.length() > 30 ? headline.substring(0, 30) + ".." : headline;
				((TextView)aUu.b.getHeadlineView()).setText(shownHeadline);
				aUu.b.setNativeAd(nativeAd);
				aUu.b.invalidate();
				// The finished NativeAdView is handed to the sA instance through two fields, k and
				// d, which both refer to the same view.
				sa.k = aUu.b;
				sa.d = sa.k;
				com.calldorado.stats.Gzm.b(sa.FvG_3, "DFPNativeLoader", "onAdLoaded()", "ad succes");
				Context context = sa.FvG_3;
				AdProfileModel adProfileModel = sa.jQ;
				// With no ad profile, both trailing arguments become empty strings, so Rpt and D8j
				// are never called on null.
				sa.sA(context, adProfileModel, "ad_loaded", "dfpnative", adProfileModel == null ? "" : adProfileModel.Rpt(), adProfileModel == null ? "" : adProfileModel.D8j());
				sa.e("onAdLoaded");
				sa.Gzm_2 = true;
				sa.dt9_2.a();
				return;
		}
	}

	/**
	 * Builds a listener whose loaded ads go to PreloadPublisherNativeAdsUtils together with this
	 * NativeType.
	 */
	public NativeAdLoadedListener(NativeType nativeType) {
		this.kind = 0;
		this.source = nativeType;
	}

	/**
	 * Builds a listener that renders each loaded ad itself and stores the result on the given sA.
	 */
	public NativeAdLoadedListener(sA sa) {
		this.kind = 1;
		this.source = sa;
	}
}
