/*
 * Holds either a name/uri/value triple or a first/second pair, depending on the constructor used,
 * and bases equality and hashing on the first/second pair alone.
 */
package app.render;

import doc.util.Strings;

public class Attribute implements Cloneable
{
    /**
     * Each argument passes through Strings.checkNotNull before it is stored; first and second stay
     * null on this path.
     */
    public Attribute(String name, String uri, String value)
    {
        Strings.checkNotNull(name, "name");
        this.name = name;
        Strings.checkNotNull(uri, "uri");
        this.uri = uri;
        Strings.checkNotNull(value, "value");
        this.value = value;
    }

    /**
     * Does a shallow field copy through Object.clone; the class implements Cloneable, so the catch
     * branch does not run in practice.
     */
    public final Attribute copy()
    {
        Attribute attr;
        try
        {
            attr = (Attribute)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return attr;
    }

    public String name = "";
    public String uri = "";
    public String value = "";

    public String first, second;

    public Attribute(String first, String second) {
        app.core.StringUtil.hasText(first);
        this.first = first;
        this.second = second;
    }

    /**
     * Compares first and second with MessageFormatter.equal; name, uri and value play no part, so
     * triples that differ only there match.
     */
    public final boolean sameContents(Attribute attribute) {
        return attribute == this || app.core.MessageFormatter.equal(attribute.first, this.first) && app.core.MessageFormatter.equal(attribute.second, this.second);
    }
    @Override
    public boolean equals(Object obj) {
        if (doc.util.Strings.referenceEquals(obj, null)) return false;
        if (doc.util.Strings.referenceEquals(obj, this)) return true;
        // The exact-class check means an instance of a subclass never equals a plain Attribute.
        return obj.getClass() == Attribute.class && sameContents((Attribute) obj);
    }
    @Override
    public int hashCode() {
        // Null fields hash as 0; for example, hashes 1 and 2 give 1*397 ^ 2 = 399.
        return (this.first == null ? 0 : this.first.hashCode()) * 397 ^ (this.second == null ? 0 : this.second.hashCode());
    }
}
