/*
 * Holds a mutable 2D affine transform. Translate, scale and rotate each multiply on the right, so
 * every step acts in the space set up by earlier calls, and x and y map a point through the whole
 * chain.
 */
package quavarex.common;

/** A 2D affine transform: x' = a*x + c*y + e, y' = b*x + d*y + f. */
public final class Affine {
    /**
     * Starts as the identity.
     */
    public float a = 1f, b, c, d = 1f, e, f;

    public Affine translate(float x, float y) {
        e += a * x + c * y;
        f += b * x + d * y;
        return this;
    }

    public Affine scale(float x, float y) {
        a *= x;
        b *= x;
        c *= y;
        d *= y;
        return this;
    }

    public Affine rotate(float radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float na = a * cos + c * sin;
        float nb = b * cos + d * sin;
        float nc = c * cos - a * sin;
        float nd = d * cos - b * sin;
        a = na;
        b = nb;
        c = nc;
        d = nd;
        return this;
    }

    public float x(float x, float y) {
        return a * x + c * y + e;
    }

    public float y(float x, float y) {
        return b * x + d * y + f;
    }
}
