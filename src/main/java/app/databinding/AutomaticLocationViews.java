package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Holds references to the root, action button and icon; nothing here is bound.
 */
public final class AutomaticLocationViews {
    public final LinearLayout rootView;
    public final Button actionButton;
    public final ImageView iconView;

    public AutomaticLocationViews(LinearLayout rootView
        , Button actionButton
        , ImageView iconView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconView = iconView;
    }

}
