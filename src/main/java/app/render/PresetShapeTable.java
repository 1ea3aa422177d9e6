/*
 * Reads a bundled XML resource into a map from each line's first tag text to the whole line. Two
 * header lines are skipped, and reading stops at end of input or at the closing root line. The
 * reader and then the resource stream are closed even when reading fails.
 */
package app.render;

import app.core.FontLoader;
import app.core.LineReader;
import app.core.OutputSink;
import java.util.HashMap;

public final class PresetShapeTable
{
    public static volatile HashMap presetCache;
    public static Object lock;

    public static HashMap loadPresets() {
        final OutputSink loadResource = FontLoader.loadResource("Aspose.Words.Resources.PresetShapeDefinitions.xml");
        HashMap<String, String> hashMap;
        try {
            final LineReader reader = new LineReader(loadResource);
            try {
                hashMap = new HashMap<String, String>(190);
                // skip the two header lines
                reader.readLine();
                reader.readLine();
                while (true) {
                    final String line = reader.readLine();
                    if (line == null || line.startsWith("</presetShapeDefinitons>")) {
                        break;
                    }
                    final int index = line.indexOf("<");
                    final int index2 = line.indexOf(">");
                    // The key is the text between the first '<' and the first '>', since the
                    // length expression reduces to index2. Attributes are included, so a line
                    // holding <rect a="1"> gives the key rect a="1".
                    hashMap.put(line.substring(index + 1, index2 - index - 1 + (index + 1)), line);
                }
            }
            finally {
                reader.close();
            }
        }
        finally {
            loadResource.close();
        }
        return hashMap;
    }

    static {
        PresetShapeTable.lock = new Object();
    }
}
