/*
 * Collects text-style booleans and six tagged margin and padding values. toBitmask packs the flags
 * into an int, one power-of-two bit each from 1 to 8192.
 */
package app.render;

public class StyleFlags {
    public boolean underline;
    public boolean strikethrough;
    public boolean overline;
    public boolean italic;
    public boolean bold;
    public boolean smallCaps;
    public boolean hidden;
    /**
     * Set by the xrange and yrange handle attributes; bit 64 of the mask.
     */
    public boolean doublePen;
    /**
     * Each starts at 0 with relative set to false; toBitmask reads only the relative flag, not the
     * number.
     */
    public TaggedInt topMargin;
    public TaggedInt bottomMargin;
    public TaggedInt topPadding;
    public TaggedInt bottomPadding;
    public TaggedInt leftPadding;
    public TaggedInt rightPadding;
    /**
     * The constructor does not set these, so they stay null until assigned.
     */
    public IndexCode leftBorder;
    public IndexCode rightBorder;

    public StyleFlags() {
        this.topMargin = new TaggedInt(0, false);
        this.bottomMargin = new TaggedInt(0, false);
        this.topPadding = new TaggedInt(0, false);
        this.bottomPadding = new TaggedInt(0, false);
        this.leftPadding = new TaggedInt(0, false);
        this.rightPadding = new TaggedInt(0, false);
    }

    /**
     * The borders are not encoded. Bold and italic give 8192 | 32 = 8224.
     */
    public final int toBitmask() {
        // Underline with a relative left padding gives 16 | 128 = 144.
        int mask = 0;
        mask |= this.bold ? 8192 : 0;
        mask |= this.bottomMargin.relative ? 4096 : 0;
        mask |= this.topMargin.relative ? 2048 : 0;
        mask |= this.bottomPadding.relative ? 1024 : 0;
        mask |= this.topPadding.relative ? 512 : 0;
        mask |= this.rightPadding.relative ? 256 : 0;
        mask |= this.leftPadding.relative ? 128 : 0;
        mask |= this.doublePen ? 64 : 0;
        mask |= this.italic ? 32 : 0;
        mask |= this.underline ? 16 : 0;
        mask |= this.strikethrough ? 8 : 0;
        mask |= this.overline ? 4 : 0;
        mask |= this.hidden ? 2 : 0;
        mask |= this.smallCaps ? 1 : 0;
        return mask;
    }
}
