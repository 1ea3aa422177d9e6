/*
 * Stores named attributes in an ordered collection keyed by name. addAttribute and setValue raise
 * a version counter when they change that collection. Lookups reject a null name through
 * StringUtil.checkNotNull, and getIntValue parses the stored text with a fallback. equals and
 * hashCode both walk the stored attributes.
 */
package app.render;

import doc.util.Strings;
import app.core.FormatUtils;
import app.core.OrderedCollection;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import java.util.Collection;
import java.util.Iterator;

public class AttributeSet2 implements Iterable<Attribute> {
    public OrderedCollection attributes = new OrderedCollection(true);
    /**
     * Starts at 1 and rises by one for each successful add or rename, so a changed value shows the
     * set changed.
     */
    public long version = 1L;

    public final String getValue(String name, String defaultValue) {
        StringUtil.checkNotNull(name);
        Attribute pair = (Attribute) this.attributes.get(name);
        return pair != null ? pair.second : defaultValue;
    }

    /**
     * Renames an attribute: the oldName entry is removed and its value is stored under newName.
     * When oldName is absent nothing happens, not even a version bump.
     */
    public final void setValue(String oldName, String newName) {
        Attribute pair = (Attribute) this.attributes.get(oldName);
        if (pair != null) {
            SortedArrayMap map = this.attributes;
            int index = map.indexOfKey(oldName);
            if (index >= 0) {
                map.removeAt(index);
            }

            this.attributes.put(newName, new Attribute(newName, pair.second));
            ++this.version;
        }

    }

    /**
     * Keeps the first attribute for a name: a later pair with the same first is ignored and the
     * version stays the same.
     */
    public final void addAttribute(Attribute pair) {
        if (!this.attributes.containsKey(pair.first)) {
            this.attributes.put(pair.first, pair);
            ++this.version;
        }

    }

    /**
     * The counts must match, then each attribute here needs a same-named one in other with equal
     * contents; the order of entries plays no part.
     */
    public final boolean attributesEqual(AttributeSet2 other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else if (this.attributes.count != other.attributes.count) {
            return false;
        } else {
            for (Attribute attribute : (Collection<Attribute>) this.attributes.values()) {
                Attribute otherAttr = other.getAttribute(attribute.first);
                if (otherAttr == null || !otherAttr.sameContents(attribute)) {
                    return false;
                }
            }
            return true;
        }
    }

    public final int getIntValue(String name, int defaultValue) {
        StringUtil.checkNotNull(name);

        Attribute pair = this.getAttribute(name);
        if (pair == null) {
            return defaultValue;
        } else {
            // tryParseInt signals failure with Integer.MIN_VALUE, so text that fails to parse
            // gives defaultValue, and so does text that parses to exactly that value.
            int parsed = FormatUtils.tryParseInt(pair.second);
            return parsed != Integer.MIN_VALUE ? parsed : defaultValue;
        }
    }

    public final Attribute getAttribute(String name) {
        StringUtil.checkNotNull(name);

        return (Attribute) this.attributes.get(name);
    }

    @Override
    public boolean equals(Object other) {
        if (Strings.referenceEquals(other, null)) {
            return false;
        } else if (Strings.referenceEquals(other, this)) {
            return true;
        } else {
            // Only an object of exactly AttributeSet2 can compare equal; the class check rejects
            // subclasses.
            return other.getClass() != AttributeSet2.class ? false : this.attributesEqual((AttributeSet2) other);
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;

        for (Attribute pair : (Collection<Attribute>) this.attributes.values()) {
            // Folds the hashes in iteration order: hashes 1 then 2 give 0*397^1 = 1, then 1*397^2
            // = 399.
            hash = hash * 397 ^ pair.hashCode();
        }

        return hash;
    }

    @Override
    public Iterator<Attribute> iterator() {
        return ((Collection<Attribute>) attributes.values()).iterator();
    }
}
