/*
 * Lays out a banner card entirely in code: a RelativeLayout row with an image at the left, a
 * bordered button at the right, a small text above the button, and between them a vertical column
 * of title, description and display-only rating bar, plus a thin divider at the bottom of the
 * outer frame. The child views sit in public fields returned by the getters, so callers fill in
 * text, images and ratings after construction. Row and divider heights come from toe helpers,
 * passed through CustomizationUtil.a like every other size here.
 */
package com.calldorado.ui.aftercall.card_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.applovin.toe;

import com.calldorado.ui.views.CustomRatingBar;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.cyvara.email.R;

public class BannerCardView extends FrameLayout {
    /**
     * All six views are created and assigned in the constructor, so the getters never return null
     * afterwards.
     */
    public ImageView c_4;

    public Button g;


    public TextView d, e;

    public TextView h;

    public CustomRatingBar f;



    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

    // MATCH_PARENT width and WRAP_CONTENT height, so the card is as tall as its row and divider
    // make it.
    setLayoutParams(new FrameLayout.LayoutParams(-1, -2));


    RelativeLayout relayout = new RelativeLayout(context);
    relayout.setLayoutParams(new FrameLayout.LayoutParams(-1, CustomizationUtil.a(toe.Kc4(), context)));
    int padding = CustomizationUtil.a(15, context.getApplicationContext()); // 15

    relayout.setPadding(padding, 0, padding, 0);

    c_4 = new ImageView(context);
    ViewUtil.q(this.c_4);

    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-2, -2);

    bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.c_4.setLayoutParams(bannerParams);
    relayout.addView(this.c_4);

    this.g = new Button(context);
    ViewUtil.q(this.g);
    // Both the View minimum and the TextView minimum are zeroed, since Button keeps a default in
    // each; the padding below then decides the button's size.
    this.g.setMinimumWidth(0);
    this.g.setMinimumHeight(0);
    this.g.setMinWidth(0);
    this.g.setMinHeight(0);
    this.g.setAllCaps(false);
    this.g.setGravity(Gravity.CENTER);
    this.g.setTextColor(Color.parseColor("#456281"));
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the banner's text sizes are fixed in dp and ignore
    // the user's font scale.
    this.g.setTextSize(1, 12.0F);
    int installButtonPadding = CustomizationUtil.a(12, getContext()); // 12

    int installButtonPadding2 = CustomizationUtil.a(3, getContext()); // 3

    this.g.setPadding(installButtonPadding, installButtonPadding2, installButtonPadding, installButtonPadding2);

    Button clipShapeDrawable = this.g;

    GradientDrawable clipShapeDrawable2 = new GradientDrawable();
    clipShapeDrawable2.setStroke(CustomizationUtil.a(1, context), Color.parseColor("#456281"));

    // Color 0 is a transparent fill, leaving only the stroke and rounded corners visible.
    clipShapeDrawable2.setColor(0);
    clipShapeDrawable2.setCornerRadius(CustomizationUtil.a(4, context)); // 4

    clipShapeDrawable.setBackground(clipShapeDrawable2);

    RelativeLayout.LayoutParams installLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    installLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    installLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.g.setLayoutParams(installLayoutParams);
    relayout.addView(this.g);



    this.h = new TextView(context);
    this.h.setTextColor(Color.parseColor("#858796"));
    this.h.setTextSize(1, 10.0F);

    RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(-2, -2);
    sponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // addRule stores the id g has at this moment, so an id given to the button later is not picked
    // up; the RIGHT_OF and LEFT_OF rules below work the same way.
    sponsoredParams.addRule(RelativeLayout.ABOVE, this.g.getId());
    sponsoredParams.setMargins(0, 0, 0, CustomizationUtil.a(5, context)); // 5
    this.h.setLayoutParams(sponsoredParams);
    relayout.addView(this.h);

    LinearLayout textinfoLayout = new LinearLayout(context);
    // Orientation 1 is VERTICAL, stacking title, description and rating bar.
    textinfoLayout.setOrientation(1);
    textinfoLayout.setGravity(16);
    // MATCH_PARENT both ways, bounded sideways by the rules that place the column between the
    // image and the button.
    RelativeLayout.LayoutParams textInfoParams = new RelativeLayout.LayoutParams(-1, -1);
    textInfoParams.addRule(RelativeLayout.RIGHT_OF, this.c_4.getId());
    textInfoParams.addRule(RelativeLayout.LEFT_OF, this.g.getId());
    textInfoParams.setMargins(CustomizationUtil.a(10,context), 0, CustomizationUtil.a(10,context), 0); // 10 10
    textinfoLayout.setLayoutParams(textInfoParams);

    this.d = new TextView(context);
    this.d.setTextColor(Color.parseColor("#FFFFFFFF"));
    this.d.setTextSize(1, 16.0F);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
    titleParams.setMargins(0, 0, 0, CustomizationUtil.a(2, context)); // 2
    this.d.setLayoutParams(titleParams);
    textinfoLayout.addView(this.d);
    this.e = new TextView(context);
    this.e.setTextColor(Color.parseColor("#858796"));
    this.e.setTextSize(1, 12.0F);
    this.e.setEllipsize(TextUtils.TruncateAt.END);
    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-2, -2);
    this.e.setLayoutParams(descriptionParams);
    textinfoLayout.addView(this.e);
    this.f = new CustomRatingBar(context);
    LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(-2, -2);
    ratingParams.setMargins(0, CustomizationUtil.a(3, context), 0, 0); // 3
    this.f.setLayoutParams(ratingParams);
    this.f.setPadding(CustomizationUtil.a(-1, context), 0, 0, 0); // -1
    this.f.setStarPadding(CustomizationUtil.a(1, context)); // 1

    // One SvgFontView supplies both star images; it is recoloured between the two ViewUtil.g
    // calls, so the first call sees the first color and the second sees the second.
    SvgFontView svgFontView = new SvgFontView(context, R.font.aftercall_rating_empty);
    svgFontView.setColor(Color.parseColor("#3b5998"));
    svgFontView.setSize(12);

    this.f.setStarOnResource(ViewUtil.g(context, svgFontView));

    svgFontView.setColor(Color.parseColor("#99ffffff"));
    this.f.setStarOffResource(ViewUtil.g(context, svgFontView));
    this.f.setOnlyForDisplay(true);
    this.f.setHalfStars(false);
    // g() runs only after the star images and the display-only and whole-star flags are set.
    this.f.g();
    textinfoLayout.addView(this.f);
    relayout.addView(textinfoLayout);
    View view = new View(getContext());
    // FrameLayout stacks children at the same origin, so with bottom gravity the divider lies over
    // the lower edge of the row instead of below it; its height comes from toe.TGs().
    FrameLayout.LayoutParams gravityLayoutParams = new FrameLayout.LayoutParams(-1, CustomizationUtil.a(toe.TGs(), getContext()));
    gravityLayoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(gravityLayoutParams);
    view.setBackgroundColor(Color.parseColor("#f2f3f4"));
    // Added after the row, so the divider is drawn on top where the two overlap.
    addView(relayout);
    addView(view);


}
    public TextView getBannerDescriptionTextView() {
            return e;
    }
    public ImageView getBannerImageView() {
            return c_4;
    }
    public Button getBannerInstallButton() {
            return g;
    }
    public CustomRatingBar getBannerRatingBar() {
            return f;
    }
    public TextView getBannerSponsoredTextView() {
            return h;
    }
    public TextView getBannerTitleTextView() {
            return d;
    }
}
