/*
 * Immutable four-sided inset value with conversions from Rect and platform Insets and back to
 * platform Insets. Every factory goes through of, which hands back the shared EMPTY instance for
 * all-zero sides, while equals and hashCode compare the four fields, so shared and freshly built
 * instances still match.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat
{
    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    public InsetsCompat(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value per side; for example (10, 0, 5, 0) and (2, 8, 5, 0) give (10, 8, 5,
     * 0), and two all-zero inputs return EMPTY.
     */
    public static InsetsCompat union(InsetsCompat a, InsetsCompat b)
    {
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    public static InsetsCompat of(int left, int top, int right, int bottom)
    {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }

        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromRect(Rect r)
    {
        return of(r.left, r.top, r.right, r.bottom);
    }

    public static InsetsCompat fromInsets(Insets insets)
    {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Goes through the nested helper because android.graphics.Insets exists only from API 29, so
     * callers must run on that level or above.
     */
    public Insets toPlatformInsets()
    {
        return InsetsApi29.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InsetsCompat insets = (InsetsCompat) o;
        if (bottom != insets.bottom) {
            return false;
        }
        if (left != insets.left) {
            return false;
        }
        if (right != insets.right) {
            return false;
        }
        if (top != insets.top) {
            return false;
        }
        return true;
    }

    /**
     * Combines the sides in declaration order with multiplier 31, using the same fields equals
     * compares.
     */
    @Override
    public int hashCode()
    {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString()
    {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }

    public static class InsetsApi29
    {
        public static Insets of(int left, int top, int right, int bottom)
        {
            return Insets.of(left, top, right, bottom);
        }
    }
}
