/*
 * Holds a hidden flag and three optional parts on top of the TextBase attributes: a
 * CursorPosition, a ShapeTransform and a BorderSet5. The first two parts are created by their
 * getters on first use. equals and hashCode read those parts through the getters, so a missing
 * part is created during the comparison and then compared as a new default instance. layout is
 * read directly and may stay null. copy clones the object, then replaces each non-null part with
 * the result of its copy or deepCopy call and replaces attributes with copyAttributes().
 */
package app.render;

import app.core.HashUtil;
import doc.util.Strings;

public final class ElementProperties extends TextBase implements Cloneable {
    public CursorPosition settings;
    public ShapeTransform properties;

    public BorderSet5 layout;

    public boolean hidden = false;

    public ElementProperties() {
    }

    public ElementProperties(boolean isHidden) {
        hidden = isHidden;
    }

    /**
     * Returns the settings, creating them on first use.
     */
    public final CursorPosition getSettings() {
        if (settings == null) {
            settings = new CursorPosition();
        }

        return settings;
    }

    /**
     * Returns the properties, creating them on first use.
     */
    public final ShapeTransform getProperties() {
        if (properties == null) {
            properties = new ShapeTransform();
        }

        return properties;
    }

    /**
     * The camera is held in properties.
     */
    public final ShapeTransform getCamera() {
        return getProperties();
    }

    public final ElementProperties copy() {
        ElementProperties result = null;

        try {
            // clone() copies the fields shallowly, so until the lines below run, result holds the
            // same part references as this object.
            result = (ElementProperties) clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this path is not expected to run; wrapping the
            // exception means copy declares no checked exception.
            throw new IllegalStateException(e);
        }

        if (properties != null) result.properties = properties.copy();
        if (settings != null) result.settings = settings.copy();

        if(layout!=null) result.layout = layout.deepCopy();
        result.attributes = copyAttributes();
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!Strings.isSameClass(this, object)) {
            return false;
        }

        ElementProperties other = (ElementProperties) object;
        // Both getter calls create the part on this object and on the other one if it is missing,
        // so a comparison can change both objects; layout is compared without that side effect.
        return other.hidden == this.hidden
                && Strings.areEqual(other.getProperties(), this.getProperties())
                && Strings.areEqual(other.getSettings(), this.getSettings())
                && Strings.areEqual(other.layout, this.layout);
    }

    @Override
    public final int hashCode() {
        int hash = 0;

        // getProperties creates the part if it is absent, so this branch always contributes to the
        // hash and computing the hash can allocate.
        if (this.getProperties() != null) {
            hash ^= this.getProperties().hashCode();
        }

        if (this.getSettings() != null) {
            hash ^= this.getSettings().hashCode();
        }

        if(layout!=null) hash ^= layout.hashCode();

        // The parts are combined with XOR, so their order does not affect the result; the hidden
        // flag is folded in last.
        hash ^= HashUtil.hashBoolean(hidden);
        return hash;
    }
}
