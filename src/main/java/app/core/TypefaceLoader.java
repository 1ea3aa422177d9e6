/*
 * Loads Android Typeface objects for fonts and caches them by key. Fonts from ".ttc" collections
 * are serialized again through FontParser, written to a temporary file and loaded from there. They
 * are keyed by file name plus family, so each face in a collection gets its own entry. Other fonts
 * load straight from their file when the source is a FileSource, or from a temporary copy of the
 * bytes when it is a ByteArraySource. clear empties the cache and sets it to null.
 */
package app.core;

import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class TypefaceLoader {
    public HashMap<String, Typeface> typefaceCache = new HashMap<>();

    // Writes the data into the temp directory, through a ".0" file that is renamed when complete.
    public static File writeTempFile(byte[] data, String path) throws IOException {
        // The temp directory is resolved once, to an absolute path, and kept in the static
        // FilePaths.lastPath for later calls.
        if (FilePaths.lastPath == null) {
            FilePaths.lastPath = System.getProperty("java.io.tmpdir");
            FilePaths.lastPath = new File(FilePaths.lastPath).getAbsolutePath();
        }
        String tempDir = FilePaths.lastPath;
        // Only the last path component is used. For example, "/fonts/a.ttf" becomes "a.ttf.tmp",
        // written through "a.ttf.tmp.0".
        String fileName = new File(path).getName() + ".tmp";
        File file = new File(tempDir, fileName);
        File partFile = new File(file.getAbsolutePath() + ".0");
        // Any existing file is removed first, so the data is always written afresh.
        file.delete();
        partFile.delete();
        // If either delete failed, nothing is written and the existing file is returned.
        if (!file.exists() && !partFile.exists()) {
            FileOutputStream stream = new FileOutputStream(partFile);
            stream.write(data);
            stream.close();
            // Data goes to the ".0" file first, so the final name appears only after the write has
            // finished.
            partFile.renameTo(file);
        }
        return file;
    }

    public final Typeface loadTypeface(ScaledFont scaledFont) throws IOException {
        String key = scaledFont.font.getFileName();
        if (key.endsWith(".ttc")) {
            String collectionKey = scaledFont.font.getFileName() + scaledFont.font.family;
            if (!this.typefaceCache.containsKey(collectionKey)) {
                Font font = scaledFont.font;
                FontParser parser = new FontParser();
                ByteBuffer2 sink = new ByteBuffer2(0);
                parser.writeFont(font, sink);
                // The sink is rewound to the start so the following loop reads back everything
                // writeFont produced.
                sink.seek(0L);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                while (true) {
                    // Copies in chunks of 4096 bytes until read returns 0 or less.
                    int read = sink.read(buffer, 0, 4096);
                    if (read <= 0) {
                        break;
                    }
                    stream.write(buffer, 0, read);
                }
                Typeface typeface = Typeface.createFromFile(TypefaceLoader.writeTempFile(stream.toByteArray(), collectionKey));
                this.typefaceCache.put(collectionKey, typeface);
            }
            key = collectionKey;
        } else if (!this.typefaceCache.containsKey(key)) {
            FontSource source = scaledFont.font.source;
            if (source instanceof FileSource) {
                Typeface typeface = Typeface.createFromFile(new File(key));
                this.typefaceCache.put(key, typeface);
            } else if (source instanceof ByteArraySource) {
                Typeface typeface = Typeface.createFromFile(TypefaceLoader.writeTempFile(((ByteArraySource) source).bytes, key));
                this.typefaceCache.put(key, typeface);
            }
        }
        // Returns null when the key was never cached, for example when the source is neither a
        // FileSource nor a ByteArraySource.
        return this.typefaceCache.get(key);
    }

    public final void clear() {
        HashMap<String, Typeface> typefaceCache = this.typefaceCache;
        if (typefaceCache != null) {
            typefaceCache.clear();
            this.typefaceCache = null;
        }
    }
}
