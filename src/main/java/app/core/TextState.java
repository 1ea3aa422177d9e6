package app.core;

public final class TextState
extends ClipPath2 {
    public AffineTransform matrix;
    /**
     * Defaults: alignment 3, scale 100, lineCount 1, state 0. State 0 counts as inactive.
     */
    public int alignment = 3;
    public int position = 0;
    public float ratio;
    public RenderOptions colour;
    public boolean bold;
    public boolean italic;
    public boolean visible;
    public boolean kerning;
    public int scale = 100;
    public int state = 0;
    public int rise;
    public int count = 0;
    public int strokeWidth;
    public boolean clipped;
    public int gap;
    public boolean flipped;
    public int lineCount = 1;
    public PackagePart engine;
    public FontFactory provider;

    public final boolean isActive() {
        // Only states 1 and 2 count as active.
        return this.state == 1 || this.state == 2;
    }

    public TextState(FontFactory fontProvider) {
        this.matrix = new AffineTransform();
        this.colour = new RenderOptions();
        this.provider = fontProvider;
        // engine is built from the same font provider that is stored in provider.
        this.engine = new PackagePart(fontProvider);
    }
}
