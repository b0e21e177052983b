package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Keeps only the root and the two buttons. The title, subtitle, icon and guidelines are accepted
 * but not stored.
 */
public final class PaywallContentViews {
    public final ConstraintLayout rootView;
    public final Button firstButton;
    public final Button secondButton;

    public PaywallContentViews(ConstraintLayout rootView
        , Button firstButton
        , TextView titleText
        , Guideline topGuideline
        , ImageView iconView
        , Button secondButton
        , Guideline bottomGuideline
        , TextView subtitleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

}
