/*
 * Turns the stored image bytes into an image shape placed by a copy of the current drawing
 * transform.
 */
package app.core;

public class InlineImageSource extends IndexedSlot {
    public byte[] data;

    public InlineImageSource(byte[] data) {
        this.data = data;
    }

    @Override
    public Brush createNode(WmfRenderContext context) {
        ImageShape image;

        image = new ImageShape(data, 0);
        image.transform = context.drawState.getTransform().copy();
        // Scales from 96 DPI to the device resolution; at 192 DPI the factor is 2.
        image.transform.scale(context.metrics.getDpiX() / 96.0F, context.metrics.getDpiY() / 96.0F);

        return image;
    }
}
