/*
 * Gives a view the outline of the stored chip's drawable for shadows and clipping; the view
 * argument to getOutline is not used.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(21)
    @Override
    public void getOutline(View view, Outline outline) {
        if (chip.getChipDrawable() != null) {
            chip.getChipDrawable().getOutline(outline);
        } else {
            // With no drawable to copy, zero alpha keeps the outline from casting a visible
            // shadow.
            outline.setAlpha(0.0f);
        }
    }
}
