/*
 * Holds the settings for one line end, a type code with its length and width plus a StrokeState
 * reference, and can duplicate itself or produce a readable description.
 */
package app.core;

import doc.util.Strings;

public final class LineEndStyle {
    public int type = 0;
    public int length = 0;
    public int width = 0;
    public StrokeState style;

    public LineEndStyle() {
        style = null;
    }

    /**
     * @return a shallow copy of this instance
     */
    public LineEndStyle copy() {
        LineEndStyle copy = new LineEndStyle();
        copy.type = type;
        copy.length = length;
        copy.width = width;
        copy.style = style;
        return copy;
    }

    public String toString() {
        String ts;
        // Type codes 0 to 6 have names; any other value, such as 7 or -1, prints the fixed
        // "Unknown" text instead of failing.
        switch (type) {
            case 0: ts = "None"; break;
            case 1: ts = "Arrow"; break;
            case 2: ts = "Stealth"; break;
            case 3: ts = "Diamond"; break;
            case 4: ts = "Oval"; break;
            case 5: ts = "Open"; break;
            case 6: ts = "Custom"; break;
            default: ts = "Unknown DrLineEndType value."; break;
        }

        return MessageFormatter.format(
                "Type:{0} Length:{1} Width:{2}",
                new Object[] { ts, Strings.intToString(length), Strings.intToString(width) });
    }
}
