package app.core;

public final class FilterTransform extends Visitor {
    public ColorRange predicate;

    @Override
    public final DrColor transform(DrColor color) {
        ColorRange predicate = this.predicate;
        // Only red, green and blue are tested; a match yields Transparent, and anything else passes
        // through unchanged.
        return predicate.contains(color.getRed(), color.getGreen(), color.getBlue())
                ? DrColor.transparent : color;
    }

    @Override
    public final void process(ImageProcessor processor) {
        // Hands the predicate to the processor's pending record without copying it.
        processor.getPendingRecord().predicate = this.predicate;
    }

    public FilterTransform(ColorRange predicate) {
        this.predicate = predicate;
    }
}
