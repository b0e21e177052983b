/*
 * Rounded linear interpolation between two ints; a fraction outside 0 to 1 extrapolates past
 * either end.
 */
package animation;

/** Interpolation helpers for animations. */
public final class AnimationMath {
    private AnimationMath() {
    }

    /** The value the given fraction of the way from start to end, rounded. */
    public static int lerp(int start, int end, float fraction) {
        // Example: 10 to 20 at 0.25 gives 10 + round(2.5) = 13.
        return start + Math.round(fraction * (end - start));
    }
}
