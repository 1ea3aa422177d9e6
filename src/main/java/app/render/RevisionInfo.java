/*
 * A revision record of a given kind, built on a text style spec that holds the revision date and a
 * calendar source. The one-argument constructor uses an empty date and the default calendar. copy
 * returns clone(), turning a clone failure into IllegalStateException.
 */
package app.render;

import app.core.CalendarSource;

public class RevisionInfo extends TextStyleSpec implements Copyable2, Cloneable {
    public int kind;

    public RevisionInfo(int type) {
        super("", CalendarSource.DEFAULT);
        this.kind = type;
    }

    public RevisionInfo(int type, String revisionDate, CalendarSource charProperties) {
        super(revisionDate, charProperties);
        this.kind = type;
    }

    @Override
    @Deprecated
    public boolean isInherited() {
        return false;
    }

    @Override
    public Copyable2 copy() {
        try {
            return (RevisionInfo) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
