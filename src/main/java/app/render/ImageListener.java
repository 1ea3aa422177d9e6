/*
 * Handles each sprm by recording its id as a position in the builder's bookmarkEnds table and
 * adding a NumberedElement built from null to its items, so the two lists grow in step.
 */
package app.render;

import app.core.DataReader;
import doc.util.Strings;

public final class ImageListener implements SprmHandler {
    public BinTableBuilder builder;

    public ImageListener(BinTableBuilder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public final void handleSprm(DataReader reader, int sprmId, int length) {
        Plcf bookmarks = this.builder.bookmarkEnds;
        NumberedElement entry = new NumberedElement(null);
        bookmarks.positions.add(sprmId);
        Strings.append(bookmarks.items, entry);
    }
}
