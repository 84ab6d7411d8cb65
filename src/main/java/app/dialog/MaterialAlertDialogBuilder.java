/*
 * Builds an AlertDialog whose window background is a shape drawable filled with the theme's
 * surface colour and wrapped in insets. The constructor resolves a themed context and reads four
 * inset sizes from styled attributes, falling back to dimen resources. It swaps start and end for
 * right-to-left layouts and, on Android P and later, applies the platform dialog corner radius.
 * a() lets the superclass build the dialog, then applies elevation, the inset background and a
 * touch listener that shares the same insets. The setter overrides write straight into the shared
 * AlertParams and return this for chaining.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.dialog.a_2;

import com.cyvara.email.R;

import k.c_2;

import m7.g_2;
import m7.k_2;

/**
 * Alert dialog builder that gives the dialog window a shape background with insets.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder
{
    /**
     * Stored as physical left, top, right and bottom, after any right-to-left swap; a() reads the
     * same Rect for the InsetDrawable and for the touch listener.
     */
    public final Rect backgroundInsets;
    /**
     * Public and mutable, so a caller may replace it before a(); elevation is then only applied if
     * the replacement is still a g_2.
     */
    public Drawable background;

    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
        // When overrideThemeResId is 0, the theme id passed to super falls back to the
        // materialAlertDialogTheme overlay, which may itself be 0.
        super(
                getMaterialAlertDialogThemedContext(context),
                createMaterialAlertDialogThemedContext(context, overrideThemeResId));
        // Reads the context held in the builder's params, which super wrapped with the dialog
        // theme, so attributes resolve against that theme rather than the raw context passed in.
        Context context1 = a.a;

        Resources.Theme theme = context1.getTheme();
        Resources res = context1.getResources();
        int[] attributeIds = u6.c_2.x;
        int[] textAppearanceResIndices = new int[0];
        int defStyleAttr = R.attr.alertDialogStyle;
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;

        com.google.android.material.internal.i_2.a(
                context1,
                null,
                defStyleAttr,
                defStyleRes);

        com.google.android.material.internal.i_2.b(
                context1,
                null,
                attributeIds,
                defStyleAttr,
                defStyleRes,
                textAppearanceResIndices);
        // With a null attribute set, values come only from the style in the theme or from the
        // default style. Indices 2, 3, 1 and 0 below are positions in attributeIds, so they depend
        // on that array's order.
        TypedArray attributes = context1.obtainStyledAttributes(null, attributeIds, defStyleAttr, defStyleRes);

        // Get insets used for this dialog.
        int insetStart =
                attributes.getDimensionPixelSize(
                        2,
                        res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop =
                attributes.getDimensionPixelSize(
                        3,
                        res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd =
                attributes.getDimensionPixelSize(
                        1,
                        res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom =
                attributes.getDimensionPixelSize(
                        0,
                        res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // The TypedArray must not be used after recycle, so every inset is read before this line.
        attributes.recycle();

        // Handle rtl - switch the insetStart and insetEnd values.
        if (context1.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Example: start 24 and end 16 under RTL become left 16 and right 24, because the Rect
            // is built in physical left-to-right order.
            int temp = insetStart;
            insetStart = insetEnd;
            insetEnd = temp;
        }

        backgroundInsets = new Rect(insetStart, insetTop, insetEnd, insetBottom);

        int surfaceColor = j7.b_2.c(context1, R.attr.colorSurface, MaterialAlertDialogBuilder.class.getCanonicalName());
        g_2 materialShapeDrawable = new g_2(context1, null, defStyleAttr, defStyleRes);
        materialShapeDrawable.a.b = new e7.a_2(context1);
        materialShapeDrawable.B();
        materialShapeDrawable.q(ColorStateList.valueOf(surfaceColor));

        // android.R.attr.dialogCornerRadius exists only from API 28, so older devices keep the
        // drawable's default shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue dialogCornerRadius = new TypedValue();
            // If the corner radius is available in the theme set that on the background.
            theme.resolveAttribute(
                    android.R.attr.dialogCornerRadius, dialogCornerRadius, /* resolveRefs= */ true);
            float cornerRadius =
                    dialogCornerRadius.getDimension(a.a.getResources().getDisplayMetrics());
            // A radius that is not a dimension, or that is negative, is ignored and leaves the
            // default corners in place.
            if (dialogCornerRadius.type == TypedValue.TYPE_DIMENSION && cornerRadius >= 0) {
                k_2 shapeAppearanceModel = materialShapeDrawable.a.a.e(cornerRadius);
                materialShapeDrawable.a.a = shapeAppearanceModel;
                // The drawable is invalidated after its shape changes, so any view already showing
                // it redraws.
                materialShapeDrawable.invalidateSelf();
            }
        }
        background = materialShapeDrawable;
    }

    @Override
    public AlertDialog a() {
        AlertDialog dialog = super.a();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();

        // Elevation is taken from the decor view that super created, so it can only be copied
        // after the dialog exists.
        if (background instanceof g_2) {
            // Apply the elevation.
            g_2 materialShapeDrawable = (g_2) background;
            materialShapeDrawable.p(decorView.getElevation());
        }

        // Set the background with insets so that the positioning of the dialog is fixed.
        window.setBackgroundDrawable(new InsetDrawable(background,
                backgroundInsets.left,
                backgroundInsets.top,
                backgroundInsets.right,
                backgroundInsets.bottom));

        decorView.setOnTouchListener(new a_2(dialog, backgroundInsets));

        return dialog;
    }

    @Override
    public AlertDialog.Builder c(int textId, final DialogInterface.OnClickListener listener) {
        super.c(textId, listener);
        return this;
    }

    /**
     * Writes the values into the params directly instead of calling super; they take effect only
     * when a() builds the dialog.
     */
    @Override
    public AlertDialog.Builder f(
            CharSequence text, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams p = this.a;
        p.g = text;
        p.h = listener;
        return this;
    }

    /** Sets the view to be shown inside the dialog box. */
    public MaterialAlertDialogBuilder k(View dialogView) {
        // Same effect as i(View), but the return type is this class, so chained calls can reach
        // subclass methods.
        AlertController.AlertParams p = this.a;
        p.q = dialogView;
        // Clear the layout resource id so that the view is used.
        p.p = 0;
        return this;
    }

    @Override
    public AlertDialog.Builder g(int messageId) {
        AlertController.AlertParams p = this.a;
        // The text is resolved at call time from the params' themed context. An unknown id throws
        // Resources.NotFoundException.
        p.d = p.a.getText(messageId);
        return this;
    }

    /** Sets whether the dialog is cancelable or not. */
    @Override
    public AlertDialog.Builder b(boolean cancelable) {
        this.a.k = cancelable;
        return this;
    }

    @Override
    public AlertDialog.Builder d(
            CharSequence text, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams p = this.a;
        p.i = text;
        p.j = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder e(int textId, final DialogInterface.OnClickListener listener) {
        super.e(textId, listener);
        return this;
    }

    @Override
    public AlertDialog.Builder h(int layoutResId) {
        AlertController.AlertParams p = this.a;
        // Clears any view set earlier so the layout id is used. i and k do the reverse, so
        // whichever call comes last wins.
        p.q = null;
        p.p = layoutResId;
        return this;
    }

    @Override
    public AlertDialog.Builder i(View view) {
        AlertController.AlertParams p = this.a;
        p.q = view;
        // Clear the layout resource id so that the view is used.
        p.p = 0;
        return this;
    }

    private static Context getMaterialAlertDialogThemedContext(Context context) {
        int materialAlertDialogThemeOverlay =
                getMaterialAlertDialogThemeOverlay(context);
        Context contextThemeWrapper =
                p7.a_2.a(
                        context,
                        null,
                        R.attr.alertDialogStyle,
                        R.style.MaterialAlertDialog_MaterialComponents);
        // Without an overlay attribute (0), the base wrapper is returned as is; otherwise it is
        // wrapped again with the overlay id.
        if (materialAlertDialogThemeOverlay == 0) {
            return contextThemeWrapper;
        }
        return new c_2(contextThemeWrapper, materialAlertDialogThemeOverlay);
    }

    private static int createMaterialAlertDialogThemedContext(Context context,
                                                              int overrideThemeResId) {
        // Example: with an override of 0 and no materialAlertDialogTheme in the theme, this
        // returns 0.
        if (overrideThemeResId == 0) {
            overrideThemeResId =
                    getMaterialAlertDialogThemeOverlay(context);
        }
        return overrideThemeResId;
    }

    private static int getMaterialAlertDialogThemeOverlay(Context context) {
        TypedValue out = j7.b_2.a(context, R.attr.materialAlertDialogTheme);
        // A missing attribute (null) yields 0, which both callers treat as no overlay.
        return out == null ? 0 : out.data;
    }
}
