/*
 * Gives typed access to the fragment_permissions layout: inflate creates the layout and hands its
 * root to bind, which looks up the action button and the permissionsLogo image by id and wraps
 * them together with the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivara.android.R;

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

    public static AutomaticLocationViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_permissions, parent, attachToParent);
        return bind(root);
    }

    public static AutomaticLocationViews bind(View root) {
        // The root is cast to LinearLayout, so a layout whose top view is another type fails here
        // with a ClassCastException; an id missing from the layout leaves its field null.
        return new AutomaticLocationViews((LinearLayout) root, root.findViewById(R.id.actionButton),
                root.findViewById(R.id.permissionsLogo));
    }

    public LinearLayout getRoot() {
        return rootView;
    }

}
