/*
 * Supplies a view's outline from the chip's background drawable, so shadows and clipping follow
 * the chip's shape. When the chip has no drawable, the outline is left fully transparent.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        com.google.android.material.chip.ChipDrawable chipDrawable = (com.google.android.material.chip.ChipDrawable) chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // With alpha 0 the outline casts no shadow, so a chip without a drawable draws none.
            outline.setAlpha(0.0f);
        }
    }

}
