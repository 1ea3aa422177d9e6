package app.core;

import android.graphics.Rect;
import android.graphics.Region;

/**
 * Makes drawing objects from the records of a metafile.
 */
public final class DrawableFactory {
    private DrawableFactory() {
    }

    /**
     * Reads region data: a 32-byte header (its size, its type, the number of rectangles, the size
     * of the rectangle data and the bounds), then the rectangles, each as left, top, right and
     * bottom. The region is their union.
     */
    public static ClipRegion readClipRegion(DataReader reader) {
        reader.readInt();
        reader.readInt();
        int count = reader.readInt();
        reader.readInt();
        for (int i = 0; i < 4; i++) {
            reader.readInt();
        }
        ClipRegion clip = new ClipRegion();
        clip.region = new Region();
        for (int i = 0; i < count; i++) {
            int left = reader.readInt();
            int top = reader.readInt();
            int right = reader.readInt();
            int bottom = reader.readInt();
            clip.region.op(new Rect(left, top, right, bottom), Region.Op.UNION);
        }
        return clip;
    }
}
