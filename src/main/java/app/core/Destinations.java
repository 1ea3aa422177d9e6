package app.core;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images that tiling patterns of a PDF document paint with. Equal images, the same bytes
 * placed and repeated the same way, are held once, so that patterns of equal images share one
 * image.
 */
public final class Destinations {
    public ArrayList<ImageShape> images = new ArrayList<ImageShape>();

    /**
     * The image held for one equal to image; image itself when it is the first of its kind.
     */
    public final ImageShape nameFor(ImageShape image) {
        for (ImageShape held : this.images) {
            if (same(held, image)) {
                return held;
            }
        }
        this.images.add(image);
        return image;
    }

    private static boolean same(ImageShape a, ImageShape b) {
        if (a == b) {
            return true;
        }
        if (a.wrapMode != b.wrapMode || a.stateFlags != b.stateFlags || !Arrays.equals(a.imageData, b.imageData)) {
            return false;
        }
        AffineTransform t = a.transform;
        AffineTransform u = b.transform;
        if (t == null || u == null) {
            return t == u;
        }
        return t.scaleX == u.scaleX && t.skewY == u.skewY && t.skewX == u.skewX && t.scaleY == u.scaleY
            && t.translateX == u.translateX && t.translateY == u.translateY;
    }
}
