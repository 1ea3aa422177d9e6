/*
 * subIndex -1 marks it absent, and any negative value counts as absent. toString formats index
 * with FormatUtils and appends "." plus subIndex when present, so subIndex 2 adds ".2".
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;

/**
 * An index with an optional sub index, printed as "index" or "index.subIndex".
 */
public class IndexPath extends BaseShape {

    public IndexPath(int i) {
        index = i;
        subIndex = -1;
    }

    public IndexPath(int i, int subI) {
        index = i;
        subIndex = subI;
    }

    public int index, subIndex;

    @Override
    public String toString() {
        String i = FormatUtils.formatPlainInt(index);
        return hasSubIndex() ? MessageFormatter.concat(i, "." +
                Integer.toString(subIndex)) : i;
    }

    public final boolean hasSubIndex() {
        return subIndex >= 0;
    }
}
