package app.core;

import java.util.ArrayList;
import java.util.Map;

/**
 * How a document's outline (bookmarks) is built: the deepest heading level that gets an entry,
 * the level down to which entries open expanded, whether missing levels are filled in, the level
 * of bookmarks no style names, and the level of each bookmark style.
 */
public final class OutlineDocument {
    public int maxLevel;
    public int openLevel;
    public boolean fillGaps;
    public int defaultLevel;
    /**
     * Style name to outline level.
     */
    public final ArrayList<Map.Entry<String, Integer>> styleLevels = new ArrayList<Map.Entry<String, Integer>>();
}
