/*
 * Animates a tab indicator between two tabs by easing its left and right edges on different sine
 * curves. The edge facing the direction of travel leads, so the indicator stretches and then
 * shrinks back.
 */
package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.AnimationMath;

import tabindicator.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends TabIndicatorInterpolator {
    /**
     * Maps 0 to 0 and 1 to 1, rising slowly at first: 0.5 gives about 0.293, against about 0.707
     * from the sine curve used for the other edge.
     */
    public static float easeInSine(float input) {
        return (float) (1 - Math.cos((input * Math.PI) / 2));
    }

    @Override
    public void b(TabLayout tabLayout,
                    View startTitle,
                    View endTitle,
                    float fraction,
                    Drawable indicator) {
        RectF startRectF = a(tabLayout, startTitle);
        RectF endRectF = a(tabLayout, endTitle);
        float left, right;

        // the leading edge moves ahead of the trailing one
        if (startRectF.left < endRectF.left) {
            left = easeInSine(fraction);
            right = (float) Math.sin((fraction * Math.PI) / 2);
        } else {
            left = (float) Math.sin((fraction * Math.PI) / 2);
            right = easeInSine(fraction);
        }

        // Top and bottom are kept from the current bounds; the int casts truncate the rectangles'
        // fractional edges.
        indicator.setBounds(
                AnimationMath.lerp((int) startRectF.left, (int) endRectF.left, left),
                indicator.getBounds().top,
                AnimationMath.lerp((int) startRectF.right, (int) endRectF.right, right),
                indicator.getBounds().bottom);
    }
}
