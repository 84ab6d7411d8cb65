/*
 * Builds an advertisement-style banner row entirely in code, with no layout resource. A
 * RelativeLayout holds an image, an outlined install button, a small sponsored label and a
 * vertical column with a title, a description and a star rating. A thin divider sits in the same
 * frame, pinned to its bottom edge. The constructor sets only layout and styling, never text,
 * image or rating, so a caller fills in content afterwards through the public fields or the
 * matching getters.
 */
package com.calldorado.ui.aftercall.follow_up_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BannerView extends FrameLayout {

    /**
     * Each child is reachable both as a public field and through a getter, and both return the
     * instance made in the constructor. Assigning a new view to a field later does not change the
     * layout, which still holds the original child.
     */
    public ImageView imageView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public Button installButton;
    public CustomRatingBar ratingBar;
    public TextView sponsoredTextView;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The frame fills its parent's width and wraps its height. Because FrameLayout stacks its
        // children, the height comes from the inner layout, whose fixed height is
        // CustomizationUtil.a(toe.Kc4(), context), and the divider overlaps it rather than adding
        // to it.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.a(toe.Kc4(), context)));
        // Only the left and right sides are padded. Every child is centred vertically inside the
        // fixed-height layout, so top and bottom padding are not needed.
        int padding = CustomizationUtil.a(15, context.getApplicationContext());
        layout.setPadding(padding, 0, padding, 0);

        imageView = new ImageView(context);
        ViewUtil.q(imageView);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageParams);
        layout.addView(imageView);

        installButton = new Button(context);
        ViewUtil.q(installButton);

        // Button carries minimum sizes in two places, View's minimum and TextView's minWidth and
        // minHeight. Both are cleared so the button can shrink to its text plus the padding set
        // below, instead of keeping the theme's default minimum size.
        installButton.setMinimumWidth(0);
        installButton.setMinimumHeight(0);
        installButton.setMinWidth(0);
        installButton.setMinHeight(0);
        // Without this, Button styles on newer themes upper-case the label.
        installButton.setAllCaps(false);
        installButton.setGravity(Gravity.CENTER);
        installButton.setTextColor(Color.parseColor("#456281"));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        int buttonPaddingHorizontal = CustomizationUtil.a(12, getContext());
        int buttonPaddingVertical = CustomizationUtil.a(3, getContext());
        installButton.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);

        // The default button background is replaced by a transparent rectangle with rounded
        // corners and a 1-unit stroke. The stroke uses the same color as the label text, so the
        // border and the text match.
        GradientDrawable installButtonGD = new GradientDrawable();
        installButtonGD.setStroke(CustomizationUtil.a(1, context), Color.parseColor("#456281"));
        installButtonGD.setColor(Color.TRANSPARENT);
        installButtonGD.setCornerRadius(CustomizationUtil.a(4, context));

        installButton.setBackground(installButtonGD);

        RelativeLayout.LayoutParams installButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is anchored to the right edge and centred vertically. The text column below
        // is laid out relative to it.
        installButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        installButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        installButton.setLayoutParams(installButtonParams);
        layout.addView(installButton);

        sponsoredTextView = new TextView(context);
        sponsoredTextView.setTextColor(Color.parseColor("#858796"));
        sponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sponsoredParams.addRule(RelativeLayout.ABOVE, installButton.getId());
        sponsoredParams.setMargins(0, 0, 0, CustomizationUtil.a(5, context));
        sponsoredTextView.setLayoutParams(sponsoredParams);
        layout.addView(sponsoredTextView);

        // The column holds the title, description and rating bar. Its CENTER_VERTICAL gravity
        // keeps the group centred when the text is short.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        llParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        llParams.addRule(RelativeLayout.LEFT_OF, installButton.getId());
        llParams.setMargins(CustomizationUtil.a(10, context), 0, CustomizationUtil.a(10, context), 0);
        linearLayout.setLayoutParams(llParams);

        // The title is white, while the description and sponsored label share one grey.
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, CustomizationUtil.a(2, context));
        titleTextView.setLayoutParams(titleParams);
        linearLayout.addView(titleTextView);

        descriptionTextView = new TextView(context);
        descriptionTextView.setTextColor(Color.parseColor("#858796"));
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionTextView.setLayoutParams(descriptionParams);
        linearLayout.addView(descriptionTextView);

        ratingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams customRatingBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        customRatingBarParams.setMargins(0, CustomizationUtil.a(3, context), 0, 0);
        ratingBar.setLayoutParams(customRatingBarParams);

        ratingBar.setPadding(CustomizationUtil.a(-1, context), 0, 0, 0);
        ratingBar.setStarPadding(CustomizationUtil.a(1, context));

        // A single SvgFontView feeds both star bitmaps. It is passed to ViewUtil.g once in the
        // first color for the on-star resource, then recolored and passed again for the off-star
        // resource, so the recolor must stay between the two calls.
        SvgFontView svgFontView = new SvgFontView(context, R.font.aftercall_rating_empty);
        svgFontView.setColor(Color.parseColor("#3b5998"));
        svgFontView.setSize(12);

        Bitmap starOn = ViewUtil.g(context, svgFontView);
        ratingBar.setStarOnResource(starOn);

        svgFontView.setColor(Color.parseColor("#99ffffff"));

        Bitmap starOff = ViewUtil.g(context, svgFontView);
        ratingBar.setStarOffResource(starOff);

        // The rating bar is configured with setOnlyForDisplay(true) and setHalfStars(false) before
        // g() is called and before it is added to the column.
        ratingBar.setOnlyForDisplay(true);
        ratingBar.setHalfStars(false);
        ratingBar.g();

        linearLayout.addView(ratingBar);
        layout.addView(linearLayout);

        // The divider height is CustomizationUtil.a(toe.TGs(), ...) and it has BOTTOM gravity
        // inside the frame. It is laid over the lower edge of the banner rather than placed
        // beneath it.
        View divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.a(toe.TGs(), getContext()));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));

        // Adding the layout first and the divider second makes the divider draw on top, so it
        // stays visible over the row's bottom edge.
        addView(layout);
        addView(divider);

    }

    /**
     * None of these getters creates or replaces a view. Each returns the child stored by the
     * constructor.
     */
    public ImageView getBannerImageView() {
        return imageView;
    }

    public TextView getBannerTitleTextView() {
        return titleTextView;
    }

    public TextView getBannerDescriptionTextView() {
        return descriptionTextView;
    }

    public Button getBannerInstallButton() {
        return installButton;
    }

    public CustomRatingBar getBannerRatingBar() {
        return ratingBar;
    }

    public TextView getBannerSponsoredTextView() {
        return sponsoredTextView;
    }
}
