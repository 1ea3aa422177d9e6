/*
 * Holder of a span's start, end, offset and length, plus label and tag strings; the empty form
 * starts at zero.
 */
package app.render;

public final class TextSpan2 {
    public String label;
    public int length;
    public int offset;
    public String tag;
    public int end;
    public int start;

    public TextSpan2(int start, int end, int offset, int length) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.length = length;
    }

    public TextSpan2() {
        this.start = 0;
        this.end = 0;
    }
}
