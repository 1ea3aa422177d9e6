package app.render;

import app.core.AffineTransform;
import app.core.MessageFormatter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the values of SVG attributes: lengths with their units, number lists and transform lists.
 * Lengths come back in user units (CSS pixels, 96 to the inch).
 */
public final class SvgValueParser {

    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private static final Pattern LENGTH = Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)\\s*([a-zA-Z%]*)\\s*");

    private static final Pattern TRANSFORM = Pattern.compile("\\s*,?\\s*(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)");

    /** The font size em units are taken against: the CSS medium size. */
    private static final float FONT_SIZE = 16.0F;

    public static float parseLength(String value, StyleContext4 context) {
        return parseLength(value, context, new boolean[1]);
    }

    /**
     * A percentage comes back as a fraction (50% gives 0.5) and sets percent[0]; any other length
     * clears it. A value that is not a length is reported and read as 0.
     */
    public static float parseLength(String value, StyleContext4 context, boolean[] percent) {
        Matcher m = value == null ? null : LENGTH.matcher(value);
        if (m == null || !m.matches()) {
            context.reportError(16777216, MessageFormatter.format("Invalid length value '{0}'", value));
            percent[0] = false;
            return 0.0F;
        }
        float number = Float.parseFloat(m.group(1));
        String unit = m.group(2).toLowerCase();
        percent[0] = unit.equals("%");
        switch (unit) {
            case "":
            case "px":
                return number;
            case "%":
                return number / 100.0F;
            case "pt":
                return number * 96.0F / 72.0F;
            case "pc":
                return number * 16.0F;
            case "in":
                return number * 96.0F;
            case "cm":
                return number * 96.0F / 2.54F;
            case "mm":
                return number * 96.0F / 25.4F;
            case "em":
                return number * FONT_SIZE;
            case "ex":
                return number * FONT_SIZE / 2.0F;
            default:
                context.reportError(16777216, MessageFormatter.format("Unknown length unit '{0}', read as user units", unit));
                return number;
        }
    }

    /**
     * The numbers of a list separated by commas or white space; a sign or a second decimal point
     * also starts a new number, as in "10-5.5.5".
     */
    public static float[] parseNumbers(String text) {
        ArrayList<Float> list = new ArrayList<>();
        if (text != null) {
            Matcher m = NUMBER.matcher(text);
            while (m.find()) {
                list.add(Float.parseFloat(m.group()));
            }
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * The four numbers of a viewBox: min-x, min-y, width and height. Numbers the value lacks are
     * read as 0.
     */
    public static float[] parseViewBox(String text) {
        float[] numbers = parseNumbers(text);
        float[] box = new float[4];
        System.arraycopy(numbers, 0, box, 0, Math.min(numbers.length, 4));
        return box;
    }

    /**
     * The product of a transform list, the leftmost transform applied last as in SVG. An entry
     * with the wrong number of arguments is reported and skipped.
     */
    public static AffineTransform parseTransform(String text, StyleContext4 context) {
        AffineTransform result = new AffineTransform();
        if (text == null) {
            return result;
        }
        Matcher m = TRANSFORM.matcher(text);
        while (m.find()) {
            String name = m.group(1);
            float[] a = parseNumbers(m.group(2));
            AffineTransform t = null;
            switch (name) {
                case "matrix":
                    if (a.length == 6) {
                        t = new AffineTransform(a[0], a[1], a[2], a[3], a[4], a[5]);
                    }
                    break;
                case "translate":
                    if (a.length == 1 || a.length == 2) {
                        t = new AffineTransform(1, 0, 0, 1, a[0], a.length == 2 ? a[1] : 0);
                    }
                    break;
                case "scale":
                    if (a.length == 1 || a.length == 2) {
                        t = new AffineTransform(a[0], 0, 0, a.length == 2 ? a[1] : a[0], 0, 0);
                    }
                    break;
                case "rotate":
                    if (a.length == 1 || a.length == 3) {
                        t = new AffineTransform();
                        if (a.length == 3) {
                            t.translate(a[1], a[2]);
                        }
                        t.rotate(a[0]);
                        if (a.length == 3) {
                            t.translate(-a[1], -a[2]);
                        }
                    }
                    break;
                case "skewX":
                    if (a.length == 1) {
                        t = new AffineTransform(1, 0, (float) Math.tan(Math.toRadians(a[0])), 1, 0, 0);
                    }
                    break;
                default:
                    if (a.length == 1) {
                        t = new AffineTransform(1, (float) Math.tan(Math.toRadians(a[0])), 0, 1, 0, 0);
                    }
                    break;
            }
            if (t == null) {
                context.reportError(16777216, MessageFormatter.format("Invalid transform '{0}'", m.group()));
            } else {
                result.concatenate(t);
            }
        }
        return result;
    }
}
