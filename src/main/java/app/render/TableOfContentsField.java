package app.render;

import app.core.MessageFormatter;

/** The table of contents field: the styles its entries take. */
public final class TableOfContentsField {

    /**
     * The built-in style identifier of the entries of the given level: "TOC 1" (19) to "TOC 9"
     * (27).
     */
    public static int mapLevelToStyle(int level) {
        if (level < 1 || level > 9) {
            throw new IllegalArgumentException(MessageFormatter.format("Invalid table of contents level {0}.", level));
        }
        return 19 + level - 1;
    }
}
