package app.render;

import app.core.CalendarSource;

/**
 * Represents information about a revision mark.
 */
public final class RevisionMark extends TextStyleSpec implements Copyable2, Cloneable
{

    // Revision mark id.
    public int revisionId;

    /**
     * Creates new revision mark object.
     */
    public RevisionMark(int revisionId, String text, CalendarSource source)
    {
        super(text, source);
        this.revisionId = revisionId;
    }

    /** Creates a copy of the current object. */
    @Override
    public final Copyable2 copy()
    {
        Object copy;
        try
        {
            // The class implements Cloneable, so the catch is not expected to run. If it does, the
            // checked exception is wrapped.
            copy = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        return (RevisionMark)copy;
    }

    /**
     * Always returns false.
     */
    @Override
    @Deprecated
    public final boolean isInherited()
    {
        // Always false, for every revision mark.
        return false;
    }
}
