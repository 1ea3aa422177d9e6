package app.core;

/**
 * Shows a picture in shades of gray: each color becomes the gray of its luminance, with red,
 * green and blue weighted 0.3, 0.59 and 0.11; alpha is kept.
 */
public final class DefaultEffect extends Visitor {
    public ColorMatrix2 tableau;

    @Override
    public final void process(ImageProcessor image) {
        if (tableau == null) {
            // Row x holds the weight of input channel x in each output channel.
            tableau = new ColorMatrix2(false);
            for (int y = 0; y < 3; y++) {
                tableau.setElement(0, y, 0.3f);
                tableau.setElement(1, y, 0.59f);
                tableau.setElement(2, y, 0.11f);
            }
            tableau.setElement(3, 3, 1f);
            tableau.setElement(4, 4, 1f);
        }
        image.getPendingRecord().addColorMatrix(tableau);
    }

    @Override
    public final DrColor transform(DrColor color) {
        int gray = DrColor.clampChannel(Math.round(color.luminance() * 255));
        return new DrColor(color.alpha(), gray, gray, gray);
    }
}
