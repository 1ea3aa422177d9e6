/*
 * Builds a bracketed, space-separated list of widths for codes icon through end, each scaled to
 * thousandths of an em from the font's glyph metrics. Subclasses supply the abstract hooks, and
 * hasEntry decides whether a code's glyph width is used or left at zero.
 */
package app.core;

public abstract class FrequencyReport
{
    public Font counters;

    public abstract boolean isEnabled();
    public abstract void writeBody(ObjectWriter writer);
    public abstract void writeFooter(ObjectWriter writer);
    public abstract void processEntry(int code);
    public abstract boolean hasEntry(int code);

    public final String formatRange(int icon, int end)
    {
        StringBuilder buf = new StringBuilder();

        buf.append("[");
        for (; icon <= end; ++icon)
        {
            // Folds icon into 0..255 by its low byte, so 300 becomes 44 and 256 becomes 0.
            int code = (byte) icon & 0xff;
            boolean isPresentInEncoding = WinAnsiEncoding.charMap.getReverse(code) != Integer.MIN_VALUE;
            int dc = 0;
            if (isPresentInEncoding)
            {
                int encodedCode = WinAnsiEncoding.charMap.getReverse(code);
                if (encodedCode == Integer.MIN_VALUE)
                {
                    // '?'
                    encodedCode = 63;
                }
                if (this.hasEntry(encodedCode))
                {
                    dc = this.counters.cmap.getGlyph(encodedCode).advanceWidth;
                }
            }
            // A code outside the encoding or without an entry keeps dc at 0 and prints 0;
            // otherwise, say, 1024 units at 2048 per em gives 500.
            double ds = 1000.0 * (double)dc / (double)this.counters.unitsPerEm;

            buf.append(MathUtil.toInt(ds));
            buf.append(" ");
        }
        buf.append("]");

        return buf.toString();
    }

    public FrequencyReport(Font font_, Context2 context)
    {
        this.counters = font_;
    }
}
