/*
 * Loads border-art definitions from an embedded XML resource into a map keyed by art id, and hands
 * them out by id. getBorderArt builds the map on first use through loadDefinitions.
 * loadDefinitions reads each definition's four numbers and its eight corner and edge pieces, and
 * fetches each piece's image bytes with readArtBytes. The map is kept in the static volatile
 * cache, and lock guards the one-time load.
 */
package app.render;

import app.core.FontLoader;
import app.core.ImageFormats;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.PageBox;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class BorderArtLoader
{
    public static volatile IntHashMap2 cache;
    public static Object lock;
    
    public static IntHashMap2 loadDefinitions() {
        final IntHashMap2 intHashMap2 = new IntHashMap2(0);
        final OutputSink loadResource = FontLoader.loadResource("Aspose.Words.Resources.PageBorderArt.Definitions.xml");
        try {
            final XmlReaderWrapper2 xmlReaderWrapper2 = new XmlReaderWrapper2(loadResource);
            // Each element the search finds becomes one definition. A missing id is parsed from
            // "-1", and the other three numbers default to 0.
            while (xmlReaderWrapper2.searchElement("BorderArtDefinitions", 0)) {
                final BorderImageData borderImageData = new BorderImageData(Strings.parseInt(xmlReaderWrapper2.findAttribute("id", "-1")), Strings.parseInt(xmlReaderWrapper2.findAttribute("contraction", "0")), Strings.parseInt(xmlReaderWrapper2.findAttribute("hexpansion", "0")), Strings.parseInt(xmlReaderWrapper2.findAttribute("vexpansion", "0")));
                // The first index picks the side (3 top, 0 bottom, 1 left, 2 right) and the second
                // picks the position along it. readArtBytes gives an empty array when a piece
                // fails to load, so one bad piece never stops the whole load.
                borderImageData.setImage(3, 0, readArtBytes(xmlReaderWrapper2.findAttribute("tl", "")));
                borderImageData.setImage(3, 1, readArtBytes(xmlReaderWrapper2.findAttribute("t", "")));
                borderImageData.setImage(3, 2, readArtBytes(xmlReaderWrapper2.findAttribute("tr", "")));
                borderImageData.setImage(1, 1, readArtBytes(xmlReaderWrapper2.findAttribute("l", "")));
                borderImageData.setImage(2, 1, readArtBytes(xmlReaderWrapper2.findAttribute("r", "")));
                borderImageData.setImage(0, 0, readArtBytes(xmlReaderWrapper2.findAttribute("bl", "")));
                borderImageData.setImage(0, 1, readArtBytes(xmlReaderWrapper2.findAttribute("b", "")));
                borderImageData.setImage(0, 2, readArtBytes(xmlReaderWrapper2.findAttribute("br", "")));
                // Keyed by sliceTop, which is the value getBorderArt looks up.
                intHashMap2.addEntry(borderImageData.sliceTop, borderImageData, true);
            }
        }
        finally {
            // Closed in finally so the resource is released even when parsing throws.
            loadResource.close();
        }
        return intHashMap2;
    }
    
    public static BorderImageData getBorderArt(final int i) {
        try {
            // The volatile read skips the lock once the map is loaded, and the second check inside
            // the lock stops two threads from both loading it. If loading throws, cache stays null
            // and the next call tries again.
            if (BorderArtLoader.cache == null) {
                synchronized (BorderArtLoader.lock) {
                    if (BorderArtLoader.cache == null) {
                        BorderArtLoader.cache = loadDefinitions();
                    }
                }
            }
            final BorderImageData borderImageData = (BorderImageData)BorderArtLoader.cache.get(i);
            // An id with no definition raises IllegalStateException. The catch below wraps it,
            // like every other failure, in a RuntimeException.
            if (borderImageData == null) {
                throw new IllegalStateException("Unknown border art.");
            }
            return borderImageData;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public static byte[] readArtBytes(final String s) {
        try {
            final OutputSink loadResource = FontLoader.loadResource(MessageFormatter.format("Aspose.Words.Resources.PageBorderArt.{0}", s));
            byte[] array;
            try {
                // Wraps the raw bytes with metadata built from a box of size 1 by 1, with 96.0 for
                // both remaining values.
                final PageBox pageBox = PageBox.withSize(1, 1, 96.0, 96.0);
                array = ImageFormats.wrapWithMetadata(Strings.toByteArray(loadResource), pageBox);
            }
            finally {
                loadResource.close();
            }
            return array;
        }
        catch (Exception ex) {
            // Any failure, including a missing resource, gives an empty array instead of an
            // exception.
            return new byte[0];
        }
    }
    
    public BorderArtLoader() {
        super();
    }
    
    static {
        // Created in the static initializer, so it exists before any getBorderArt call
        // synchronizes on it.
        BorderArtLoader.lock = new Object();
    }
}
