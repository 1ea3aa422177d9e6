package app.core;

/**
 * The three streams that the glyphs of a font are packed into, each written big-endian: first
 * takes the contour counts, flags, coordinates and composite glyphs, second the operands of the
 * instructions and third their code.
 */
public final class ThreeChannels {
    public final CffOutput first;
    public final CffOutput second;
    public final CffOutput third;

    public ThreeChannels(OutputSink first, OutputSink second, OutputSink third) {
        this.first = new CffOutput(first);
        this.second = new CffOutput(second);
        this.third = new CffOutput(third);
    }
}
