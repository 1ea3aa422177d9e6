package app.core;

/**
 * A brush that fills with an image computed for the bounds of one node (owner); a node that
 * shares the fill but not those bounds has the image's transform scaled to its own.
 */
public final class TextureFill extends AbstractPaintState {
    public byte[] imageData;
    public ContainerNode2 owner;

    public TextureFill(byte[] imageData, ContainerNode2 owner) {
        super(2);
        this.imageData = imageData;
        this.owner = owner;
    }

    /**
     * The visitor works on the pixels; the image is encoded again afterwards.
     */
    @Override
    public final void apply(Visitor visitor) {
        ImageProcessor processor = new ImageProcessor(this.imageData);
        try {
            visitor.process(processor);
            processor.flushPending();
            this.imageData = processor.toBytes();
        } finally {
            processor.dispose();
        }
    }
}
