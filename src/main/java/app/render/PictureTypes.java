package app.render;

/**
 * Maps an image format code (ImageFormats) to the picture type a picture reports: no image (0),
 * EMF (2), WMF (3), JPEG (5), PNG (6) and BMP (7) keep their code, and any other format, such as
 * TIFF, GIF or SVG, is of unknown type (1).
 */
public final class PictureTypes {
    public static int toPictureType(int format) {
        switch (format) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                return format;
            default:
                return 1;
        }
    }
}
