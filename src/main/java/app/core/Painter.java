/*
 * Base for image writers that accept only some formats. Subclasses declare the accepted formats
 * through isSupportedType, and the shared methods convert other images into an accepted one.
 * convertImage keeps the image's own format when accepted. It turns format 9 into format 6 (GIF to
 * PNG, per its message) when 6 is accepted, and otherwise encodes JPEG at the quality setting.
 * Each conversion is logged with sourceId. convertUntilSupported and cropImage decode bytes into a
 * RasterImage and recycle every image they create in finally blocks.
 */
package app.core;

import doc.util.Strings;

public abstract class Painter {
    public int quality = 95;
    public GlyphRequest logger;
    public int sourceId;

    public boolean isSupportedData(byte[] data) {
        return this.isSupportedType(ImageFormats.detectFormat(data));
    }

    public final byte[] convertImage(RasterImage rasterImage) {
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(0);
        if (this.isSupportedType(rasterImage.colorMode)) {
            rasterImage.save(byteBuffer2, rasterImage.colorMode);
        } else if (rasterImage.colorMode == 9 && this.isSupportedType(6)) {
            rasterImage.save(byteBuffer2, 6);
            this.logger.report(2, this.sourceId, "GIF images are not supported, image converted to PNG");
        } else {
            rasterImage.saveJpg(byteBuffer2, this.quality);
            int format = rasterImage.colorMode;
            // Format 0 is reported as "Unknown"; any other format is named by its registered
            // extension.
            String formatName = format == 0 ? "Unknown" : FormatRegistry.getExtension(format);
            this.logger.reportFormatted(2, this.sourceId, "{0} images are not supported, image converted to JPEG", formatName);
        }
        return Strings.toByteArray(byteBuffer2);
    }

    public final byte[] convertUntilSupported(byte[] data) {
        // Falls back to the placeholder image when the data cannot be decoded
        while (!this.isSupportedData(data)) {
            try {
                RasterImage rasterImage = new RasterImage(data);
                try {
                    // Returns on the first successful decode; the loop only repeats after a decode
                    // failure.
                    return this.convertImage(rasterImage);
                }
                finally {
                    rasterImage.recycle();
                }
            }
            catch (Exception exception) {
                // The placeholder is then tested on the next pass and converted like any other
                // data if it is unsupported.
                data = ImageFormats.loadNoImage();
            }
        }
        return data;
    }

    public abstract boolean isSupportedType(int format);

    public final byte[] cropImage(byte[] data, AffineMatrix affineMatrix) {
        try {
            // Without a matrix or with no extent, the input bytes are returned unchanged.
            if (affineMatrix != null && affineMatrix.hasExtent()) {
                RasterImage rasterImage = new RasterImage(data);
                RasterImage cropped;
                try {
                    // The crop region is the full image bounds mapped through the matrix.
                    cropped = rasterImage.copyRegion(affineMatrix.transform(new Bounds(0, 0, rasterImage.getWidth(), rasterImage.getHeight())));
                }
                finally {
                    rasterImage.recycle();
                }
                try {
                    data = this.convertImage(cropped);
                }
                finally {
                    cropped.recycle();
                }
            }
        }
        catch (Exception exception) {
            // On any failure the original bytes are returned after the reason is logged.
            this.logger.report(2, this.sourceId, MessageFormatter.format("Image cannot be cropped because: {0}", exception.getMessage()));
        }
        return data;
    }

    /**
     * The field default of 95 is replaced by the quality passed here.
     */
    public Painter(int quality, GlyphRequest logger, int sourceId) {
        this.quality = quality;
        this.logger = logger;
        this.sourceId = sourceId;
    }
}
