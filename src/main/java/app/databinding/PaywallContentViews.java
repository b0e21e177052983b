/*
 * Gives typed access to the fragment_purchase_redirection layout: inflate creates it and bind
 * looks up eight views by id, but the resulting object keeps only the root and the two buttons.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.brivara.android.R;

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

    /**
     * When attachToParent is true and a parent is given, LayoutInflater returns the parent itself,
     * so bind then casts and searches the parent rather than the new layout root.
     */
    public static PaywallContentViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_purchase_redirection, parent, attachToParent);
        return bind(root);
    }

    public static PaywallContentViews bind(View root) {
        // The root is cast to ConstraintLayout and each lookup is cast to its parameter's type; an
        // id absent from the layout yields null, which is stored as is for the buttons.
        return new PaywallContentViews((ConstraintLayout) root, root.findViewById(R.id.firstButton),
                root.findViewById(R.id.titleText), root.findViewById(R.id.topGuideline),
                root.findViewById(R.id.iconView), root.findViewById(R.id.secondButton),
                root.findViewById(R.id.bottomGuideline), root.findViewById(R.id.subtitleText));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

}
