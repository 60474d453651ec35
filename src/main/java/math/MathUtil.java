package math;

/**
 * Small numeric helpers for the path model.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * Scales value about origin by scale and places the result relative to target. With origin and
     * target equal this is a plain scale about that point: scaleAround(3, 1, 2, 1) gives 5.
     */
    public static float scaleAround(float value, float origin, float scale, float target) {
        return (value - origin) * scale + target;
    }
}
