/*
 * Decodes image parts into Android bitmaps and memoizes them in a shared map keyed by source id
 * and requested size. loadBitmap decodes at native size and loadScaledBitmap at an exact target
 * size. Both pick a decode path from the part's format through SourceTypeMap: switch cases 1 to 5
 * go to BitmapFactory, and cases 6 and 7 go to decodeScaled, which renders through
 * MetafileDecoder. A null decode result or an OutOfMemoryError leaves the map unchanged.
 */
package app.slides.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.emf.DecodeConfig;
import app.emf.MetafileDecoder;
import app.keygen.SequenceId;
import app.slide.ImagePart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.WeakHashMap;

public final class BitmapLoader {
    /**
     * Lookups rely on CacheKey comparing by value, so a freshly built key finds an entry stored
     * under an equal key; as a WeakHashMap, it can drop an entry once nothing else holds its key.
     */
    public Map cache = new WeakHashMap();

    public BitmapLoader() {
    }

    /**
     * A null part yields null, because isInstance is false for null.
     */
    public final Bitmap loadBitmap(ImagePart part, SequenceId id) {
        if (!ImagePart.class.isInstance(part)) {
            return null;
        } else {
            String path = part.file.getAbsolutePath();
            CacheKey key = new CacheKey();
            key.source = id;
            // A zero size marks the native-size entry, keeping it apart from every scaled entry of
            // the same source.
            key.width = 0.0F;
            key.height = 0.0F;
            Bitmap bitmap = (Bitmap) this.cache.get(key);
            if (bitmap == null) {
                try {
                    // A format whose ordinal has no slot in SourceTypeMap reads as 0 and reaches
                    // the default branch, which returns null without caching.
                    switch (SourceTypeMap.ordinalMap[part.format.ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap == null) {
                                return bitmap;
                            }
                            break;
                        case 6:
                        case 7:
                            if (ImagePart.class.isInstance(part)) {
                                bitmap = decodeScaled(path, 0, 0);
                            }

                            if (bitmap == null) {
                                return bitmap;
                            }
                            break;
                        default:
                            return bitmap;
                    }

                    // Only reached with a non-null bitmap, because each branch returns early on
                    // null.
                    this.cache.put(key, bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }
    }

    /**
     * If width or height is zero or negative, nothing is decoded and only a cached entry can come
     * back, so a call with 0 and 0 returns the bitmap cached by loadBitmap.
     */
    public final Bitmap loadScaledBitmap(ImagePart part, SequenceId id, int width, int height) {
        CacheKey key = new CacheKey();
        key.source = id;
        key.width = (float) width;
        key.height = (float) height;
        Bitmap bitmap = (Bitmap) this.cache.get(key);
        if (bitmap == null && width > 0 && height > 0) {
            try {
                switch (SourceTypeMap.ordinalMap[part.format.ordinal()]) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (ImagePart.class.isInstance(part)) {
                            String path = part.file.getAbsolutePath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass fills outWidth and outHeight without allocating
                            // pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            if (options.outHeight > 0 && options.outWidth > 0) {
                                options.inJustDecodeBounds = false;

                                // grow the sample size while both sides stay above the target, then step back one
                                for (options.inSampleSize = 2; options.outWidth / options.inSampleSize > width && options.outHeight / options.inSampleSize > height; ++options.inSampleSize) {
                                    ;
                                }

                                // Example: a 1000x800 image with a 300x300 target stops the loop
                                // at 3 (333 > 300 but 266 is not), so decoding uses 2 and yields
                                // about 500x400; an image already smaller than the target ends at
                                // 1, a full-size decode.
                                --options.inSampleSize;
                                bitmap = BitmapFactory.decodeFile(path, options);
                            } else {
                                bitmap = null;
                            }
                        }

                        if (bitmap == null) {
                            return bitmap;
                        }
                        // Stretches to exactly width by height whatever the source aspect ratio,
                        // so the sampled bitmap is only an intermediate.
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                        break;
                    case 6:
                    case 7:
                        if (ImagePart.class.isInstance(part)) {
                            bitmap = decodeScaled(part.file.getAbsolutePath(), width, height);
                            if (bitmap != null) {
                                break;
                            }
                        }
                        return bitmap;
                    default:
                        return bitmap;
                }

                this.cache.put(key, bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Returns null when the file cannot be opened; the options reach the renderer with their
     * default values.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        Bitmap bitmap = null;

        try {
            FileInputStream stream = new FileInputStream(new File(path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = (new MetafileDecoder(stream)).render(width, height, new DecodeConfig(options));
        } catch (FileNotFoundException e) {
            ;
        }

        return bitmap;
    }
}
