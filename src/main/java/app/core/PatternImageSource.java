package app.core;

/**
 * A monochrome pattern brush of a WMF: its bitmap is built with PRIMARY_COLOR for the pixels that
 * take the text colour and SECONDARY_COLOR for those that take the background colour, and the two
 * are replaced by the colours in force when the brush is used.
 */
public final class PatternImageSource extends InlineImageSource {
    public static final DrColor PRIMARY_COLOR = new DrColor(0xFF000000);
    public static final DrColor SECONDARY_COLOR = new DrColor(0xFFFFFFFF);

    public PatternImageSource(byte[] data) {
        super(data);
    }

    @Override
    public Brush createNode(WmfRenderContext context) {
        ImageShape image = (ImageShape) super.createNode(context);
        image.colorRemap = new DrColor[] { PRIMARY_COLOR, context.currentColor, SECONDARY_COLOR, context.backColor };
        return image;
    }
}
