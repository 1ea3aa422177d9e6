package app.core;

/**
 * Writes one glyph's outline as SWF shape records into the writer's bit stream: begin selects the
 * glyph's fill, lineBy adds straight edges, end closes the shape. currentX and currentY are the
 * pen position that edge deltas are measured from.
 */
public final class GlyphSection {
    public DestinationWriter output;
    public int currentX;
    public int currentY;

    public GlyphSection(DestinationWriter output) {
        this.output = output;
    }

    /**
     * A style change record that selects fill style 1 as fill style 0; the pen starts at the
     * origin.
     */
    public final void begin() {
        BitWriter bits = this.output.writer;
        bits.writeBit(false, false);
        bits.writeBit(false, false);
        bits.writeBit(false, false);
        bits.writeBit(false, false);
        bits.writeBit(true, false);
        bits.writeBit(false, false);
        bits.writeBits(1, 1, false);
        this.currentX = 0;
        this.currentY = 0;
    }

    /**
     * A straight edge record by (dx, dy): a general line when both deltas are set, otherwise a
     * vertical or horizontal one.
     */
    public final void lineBy(int dx, int dy) {
        BitWriter bits = this.output.writer;
        bits.writeBit(true, false);
        bits.writeBit(true, false);
        int width = Math.max(BitWriter.bitWidthOf(dx, dy), 2);
        bits.writeBits(width - 2, 4, false);
        if (dx != 0 && dy != 0) {
            bits.writeBit(true, false);
            bits.writeBits(dx, width, false);
            bits.writeBits(dy, width, false);
        } else {
            bits.writeBit(false, false);
            bits.writeBit(dx == 0, false);
            bits.writeBits(dx == 0 ? dy : dx, width, false);
        }
        this.currentX += dx;
        this.currentY += dy;
    }

    /**
     * The end shape record, after which the stream is aligned to a byte.
     */
    public final void end() {
        BitWriter bits = this.output.writer;
        bits.writeBits(0, 6, false);
        bits.flushBits();
    }
}
