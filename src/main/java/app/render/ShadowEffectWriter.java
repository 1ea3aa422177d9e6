/*
 * Collects shadow settings as strings and emits them as a single v:shadow element through the
 * given ElementWriter. Callers set the public fields and a positive flags value, then call write;
 * with flags at its default of 0 nothing is written.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class ShadowEffectWriter {

    public ElementWriter writer;
    public int flags = 0;
    public String shadowType = null;
    public String color = null;
    public String color2;
    public String opacity;
    public String offsetX;
    public String offsetY;
    public String offset2X;
    public String offset2Y;
    public String matrixA;
    public String matrixB;
    public String matrixC;
    public String matrixD;
    public String matrixE;
    public String matrixF;
    public String originX;
    public String originY;
    public String shadowOn;
    public String obscured;

    public ShadowEffectWriter(ElementWriter writer) {
        this.writer = writer;
    }

    /**
     * Appends text only when StringUtil.hasText accepts it, and reports whether it did so callers
     * can tell if any slot was filled.
     */
    public static boolean appendIfPresent(StringBuilder builder, String text) {
        if(StringUtil.hasText(text)) {
            if(text != null) {
                builder.append(text);
            }
            return true;
        }
        return false;
    }

    public final void write() {
        if(this.flags <= 0) return;

        this.writer.startElement("v:shadow");

        this.writer.writeNonEmptyAttr("on", this.shadowOn);
        this.writer.writeNonEmptyAttr("type", this.shadowType);
        this.writer.writeNonEmptyAttr("color", this.color);
        this.writer.writeNonEmptyAttr("color2", this.color2);
        this.writer.writeNonEmptyAttr("opacity", this.opacity);

        this.writer.writeCommaPair("origin", this.originX, this.originY);
        this.writer.writeCommaPair("offset", this.offsetX, this.offsetY);
        this.writer.writeCommaPair("offset2", this.offset2X, this.offset2Y);

        // The six matrix parts are joined with a comma after each of the first five, and empty
        // slots are kept so positions survive; for example, only A set to 1 and D set to 0.5 gives
        // 1,,,0.5,, before the trailing commas are trimmed.
        StringBuilder builder = new StringBuilder();
        boolean hasValue = appendIfPresent(builder, this.matrixA);
        builder.append(',');
        hasValue |= appendIfPresent(builder, this.matrixB);
        builder.append(',');
        hasValue |= appendIfPresent(builder, this.matrixC);
        builder.append(',');
        hasValue |= appendIfPresent(builder, this.matrixD);
        builder.append(',');
        hasValue |= appendIfPresent(builder, this.matrixE);
        builder.append(',');
        // The non-short-circuit | makes sure matrixF is appended even when an earlier part was
        // present; when no part is present the attribute value is null.
        String value = hasValue | appendIfPresent(builder, this.matrixF) ? MessageFormatter.trimEnd(builder.toString(), ',') : null;
        this.writer.writeNonEmptyAttr("matrix", value);
        this.writer.writeNonEmptyAttr("obscured", this.obscured);
        this.writer.endElement((false));
    }
}
