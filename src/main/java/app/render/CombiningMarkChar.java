package app.render;

/**
 * Character element restricted to the Unicode combining diacritical mark ranges.
 */
public final class CombiningMarkChar extends DefaultProperties3 {
    public static boolean isCombiningMark(char unicode) {
        if (unicode >= '\u0300' && unicode <= '\u036f') {
            return true;
        }
        return unicode >= '\u20d0' && unicode <= '\u20ef';
    }

    /**
     * Moves the character into the nearest combining mark range before storing it.
     */
    public final void setCombiningMark(char unicode) {
        if (unicode < '\u0300') {
            unicode = '\u0300';
        } else if (unicode > '\u036f' && unicode < '\u20d0') {
            // Values in the gap between the ranges snap to the nearer range edge, split at 0x121F;
            // for example 0x0400 becomes 0x036F and 0x2000 becomes 0x20D0.
            if (unicode < '\u121f') {
                unicode = '\u036f';
            } else {
                unicode = '\u20d0';
            }
        } else if (unicode > '\u20ef') {
            unicode = '\u20ef';
        }

        // The last argument is false only for U+0302.
        setOrRemove(15040, unicode, unicode != '\u0302');
    }

    @Override
    public final int getType() {
        return 2;
    }
}
