package app.render;

/**
 * The drawing of a picture, such as a picture bullet, that is saved as an image.
 */
public final class ImageSource extends Placement {
    public ImageSource(PictureShape picture) {
        super(picture.shape);
    }
}
