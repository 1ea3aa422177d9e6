/*
 * Pairs a Document2 region with its own dictionary for paint state, which starts empty.
 */
package app.render;

import app.core.StringDictionary;

public final class RegionHolder {
    public Document2 region;
    public StringDictionary paintState;

    public RegionHolder(Document2 rtfDoc) {
        this.region = rtfDoc;
        paintState = new StringDictionary();
    }
}
