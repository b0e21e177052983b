/*
 * Builds Material-styled alert dialogs. The constructor wraps the caller's context in the alert
 * dialog style overlay and any overlay from materialAlertDialogTheme, reads background insets from
 * that themed context, and prepares a surface-colored shape drawable. create() then gives that
 * drawable the decor view's elevation, installs it with the insets as the window background, and
 * adds a touch listener that uses the same insets. The background can be replaced between
 * construction and create(), because it is only installed there.
 */
package app.dialog;

import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;

import com.brivara.android.R;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.WeakHashMap;

import com.google.android.material.resources.MaterialAttributes;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * An {@code AlertDialog.Builder} whose dialogs are themed with the
 * {@code materialAlertDialogTheme} attribute of the supplied context.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    private static Context createMaterialAlertDialogThemedContext(Context context) {
        int materialAlertDialogThemeOverlay = resolveMaterialAlertDialogOverlayResource(context);
        // Apply the alert dialog style overlay, then the resolved theme overlay if there is one
        Context alertDialogThemedContext = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // A zero id means the attribute did not resolve, and the style-overlaid context is
        // returned without a further wrapper.
        if (materialAlertDialogThemeOverlay != 0) {
            alertDialogThemedContext =
                    new ContextThemeWrapper(alertDialogThemedContext, materialAlertDialogThemeOverlay);
        }
        return alertDialogThemedContext;
    }

    /**
     * Returns the resource id held in materialAlertDialogTheme, or 0 when the theme does not
     * define it; callers treat 0 as no overlay.
     */
    private static int resolveMaterialAlertDialogOverlayResource(Context context) {
        TypedValue outValue = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        return outValue == null ? 0 : outValue.data;
    }

    /**
     * Holds the shape drawable built in the constructor until replaced; create() insets whatever
     * is here, but sets elevation only on a MaterialShapeDrawable.
     */
    public Drawable background;
    /**
     * Absolute left, top, right and bottom pixel insets, already swapped for right-to-left
     * layouts.
     */
    public final Rect backgroundInsets;

    /**
     * Construct an {@code MaterialAlertDialogBuilder} that uses the supplied context for its
     * {@code Context} and the correct dialog theme overlay.
     *
     * @param context the parent context
     */
    public MaterialAlertDialogBuilder(Context context) {
        // Nothing can be stored before the super call, so the overlay id is resolved a second time
        // and also becomes the builder's theme.
        super(createMaterialAlertDialogThemedContext(context), resolveMaterialAlertDialogOverlayResource(context));

        Context materialDialogContext = getContext();
        Resources.Theme theme = materialDialogContext.getTheme();

        int[] attrs = R.styleable.MaterialAlertDialog;
        int defStyleAttr = R.attr.alertDialogStyle;
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
        int[] attrIds = new int[0];

        // Each inset read below falls back to its dimen resource when the styled attributes leave
        // it unset.
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(materialDialogContext,
                        null, attrs, defStyleAttr, defStyleRes, attrIds);

        int backgroundInsetStart =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetStart,
                        materialDialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int backgroundInsetTop =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetTop,
                        materialDialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int backgroundInsetEnd =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetEnd,
                        materialDialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int backgroundInsetBottom =
                attributes.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetBottom,
                        materialDialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled once all four insets are read, so the array must not be used after this.
        attributes.recycle();

        // Insets are read as start and end, but Rect and InsetDrawable take left and right, so in
        // right-to-left layouts start goes on the right: start 24 and end 8 become left 8 and
        // right 24.
        if (materialDialogContext.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL) {
            int temp = backgroundInsetStart;
            backgroundInsetStart = backgroundInsetEnd;
            backgroundInsetEnd = temp;
        }

        backgroundInsets =
                new Rect(
                        backgroundInsetStart, backgroundInsetTop, backgroundInsetEnd, backgroundInsetBottom);

        // Throws if the theme has no colorSurface, naming this class in the message; the color
        // becomes the drawable's solid fill.
        int colorSurface = MaterialAttributes.resolveOrThrow(materialDialogContext, R.attr.colorSurface, MaterialAlertDialogBuilder.class.getCanonicalName());
        MaterialShapeDrawable materialShapeDrawable =
                new MaterialShapeDrawable(materialDialogContext, null, defStyleAttr, defStyleRes);
        materialShapeDrawable.initializeElevationOverlay(materialDialogContext);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(colorSurface));

        // dialogCornerRadius is a platform attribute only from API 28 (P), so older devices keep
        // the shape's styled corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue dialogCornerSize = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, dialogCornerSize, true);
            float value =
                    dialogCornerSize.getDimension(getContext().getResources().getDisplayMetrics());
            // Applied only when the attribute resolved to a dimension of zero or more; other types
            // or negative values leave the corners as styled.
            if (dialogCornerSize.type == TypedValue.TYPE_DIMENSION && value >= 0) {
                materialShapeDrawable.setCornerSize(value);
                materialShapeDrawable.invalidateSelf();
            }
        }

        background = materialShapeDrawable;
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog = super.create();
        Window window = alertDialog.getWindow();

        View dialogView = window.getDecorView();
        // Matches the shape drawable's elevation to the dialog's decor view; a custom background
        // of another type is installed without this.
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
            shapeDrawable.setElevation(ViewCompat.getElevation(dialogView));
        }
        // The touch listener below gets the same Rect, so the drawn background and the touch
        // handling agree on the dialog's bounds.
        window.setBackgroundDrawable(
                new InsetDrawable(
                        background,
                        backgroundInsets.left,
                        backgroundInsets.top,
                        backgroundInsets.right,
                        backgroundInsets.bottom));
        // Adds a touch listener to the decor view of the dialog, aware of the background insets.
        dialogView.setOnTouchListener(new InsetDialogOnTouchListener(alertDialog, backgroundInsets));
        return alertDialog;
    }
}
