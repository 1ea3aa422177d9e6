/*
 * Holds a name together with start and end integers; the constructor passes the name through
 * Strings.checkNotNull.
 */
package app.render;

import doc.util.Strings;

public final class NamedIntRange {
    public String name;
    public int start;
    public int end;

    public NamedIntRange(final String name, final int start, final int end) {
        Strings.checkNotNull(name, "name");
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
