/*
 * Maps an ImageFormat ordinal to the case label that BitmapLoader switches on, built once when the
 * class loads. Labels 1 to 5 select BitmapFactory decoding, and 6 and 7 select decodeScaled.
 */
package app.slides.io;

import app.geom.ImageFormat;

public final class SourceTypeMap {
    /**
     * Sized to the number of formats; slots never assigned stay 0, which sends both loaders to
     * their default branch.
     */
    public static final int[] ordinalMap = new int[ImageFormat.values().length];

    static {
        try {
            ordinalMap[0] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[1] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[6] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[4] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[9] = 5;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[2] = 6;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[3] = 7;
        } catch (NoSuchFieldError e) {
            ;
        }

    }
}
