/*
 * Converts measurements to pixels at an adjustable dpi, 96 by default; the source unit is chosen
 * by an int code.
 */
package app.core;

public final class UnitConverter {
    public double dpi = 96d;

    /** Points to pixels at the default 96 dpi; 72 points give 96. */
    public static float scale(float points) {
        return (float) new UnitConverter().convertValue(points, 3);
    }

    /** Points to thousandths of a point, as DateParseHelper.toMilliseconds: 1.5pt gives 1500. */
    public static int toMilliseconds(double points) {
        return DateParseHelper.toMilliseconds(points);
    }

    public final Rect2 convertRect(Rect2 rect, int unit) {
        // Converts the x, y, right and bottom values separately, then rebuilds the rectangle from
        // those four through Rect2.of.
        return Rect2.of((float) this.convertValue(rect.x, unit), (float) this.convertValue(rect.y, unit), (float) this.convertValue(rect.getRight(), unit), (float) this.convertValue(rect.getBottom(), unit));
    }

    public final double convertValue(double value, int unit) {
        // Codes 0 to 2 pass the value through. Code 3 divides by 72, so 72 gives 96 at 96 dpi.
        // Code 4 multiplies by dpi, code 5 divides by 300 first, and code 6 divides by 25.4, so
        // 25.4 gives 96. Any other code throws.
        switch (unit) {
            case 0:
            case 1:
            case 2:
                return value;
            case 3:
                return (value / 72d) * dpi;
            case 4:
                return value * dpi;
            case 5:
                return (value / 300d) * dpi;
            case 6:
                return (value * dpi) / 25.4;
            default:
                throw new IllegalArgumentException("Parameter name: unitType");
        }
    }
}
