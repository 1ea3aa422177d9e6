package app.render;

public class Attribute {

    public String first, second;

    public Attribute(String first, String second) {
        app.core.StringUtil.hasText(first);
        this.first = first;
        this.second = second;
    }

    public final boolean sameContents(Attribute attribute) {
        return attribute == this || app.core.MessageFormatter.equal(attribute.first, this.first) && app.core.MessageFormatter.equal(attribute.second, this.second);
    }
    /**
     * Requires the exact class, so a subclass instance never equals an Attribute even when both
     * fields match.
     */
    @Override
    public boolean equals(Object obj) {
        if (app.util.Strings.referenceEquals(obj, null)) return false;
        if (app.util.Strings.referenceEquals(obj, this)) return true;
        return obj.getClass() == Attribute.class && sameContents((Attribute) obj);
    }
    /**
     * Multiplying first's hash by 397 before the XOR keeps swapped first/second pairs from usually
     * sharing a hash.
     */
    @Override
    public int hashCode() {
        return this.first.hashCode() * 397 ^ this.second.hashCode();
    }
}
