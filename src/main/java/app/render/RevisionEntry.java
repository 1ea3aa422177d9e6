/*
 * Revision entry that pairs a ReferenceNode of revision properties with the author and date passed
 * to its base class; isInherited always reports false.
 */
package app.render;

import app.core.CalendarSource;

public class RevisionEntry extends TextStyleSpec implements Copyable2, Cloneable {
    public ReferenceNode revisionProperties;

    public RevisionEntry(ReferenceNode revisionProperties, String author, CalendarSource date) {
        super(author, date);
        // These checks run after the super call, so a null revision properties or author throws
        // NullPointerException only after the base has been built.
        if (revisionProperties == null) {
            throw new NullPointerException("revPr");
        }
        if (author == null) {
            throw new NullPointerException("author");
        }
        this.revisionProperties = revisionProperties;
    }

    @Override
    @Deprecated
    public boolean isInherited() {
        return false;
    }

    @Override
    public Copyable2 copy() {
        try {
            RevisionEntry r = (RevisionEntry)this.clone();
            // The properties are replaced with their own copy so the clone and the original do not
            // share them.
            r.revisionProperties = this.revisionProperties.copy();
            return r;
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
