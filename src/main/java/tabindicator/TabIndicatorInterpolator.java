/*
 * Computes the indicator's horizontal bounds during a tab change: a measures each title, and b
 * blends the two pairs of edges by fraction while keeping the indicator's own top and bottom.
 */
package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.AnimationMath;

import com.google.android.material.tabs.TabLayout;

/** Moves a tab indicator between two tab titles; the base moves both edges linearly. */
public class TabIndicatorInterpolator {
    /** The bounds of a tab title within the tab layout; empty when there is no title. */
    public RectF a(TabLayout tabLayout, View title) {
        // The coordinates are the view's own left, top, right and bottom, relative to its parent.
        return title == null ? new RectF() : new RectF(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
    }

    /** Sets the indicator's horizontal edges for the given fraction of the way between the titles. */
    public void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        // A missing title gives an empty rect, so that edge moves from or to 0.
        RectF start = a(tabLayout, startTitle);
        RectF end = a(tabLayout, endTitle);
        indicator.setBounds(
                AnimationMath.lerp((int) start.left, (int) end.left, fraction),
                indicator.getBounds().top,
                AnimationMath.lerp((int) start.right, (int) end.right, fraction),
                indicator.getBounds().bottom);
    }
}
