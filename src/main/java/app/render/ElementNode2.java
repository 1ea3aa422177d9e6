/*
 * An element node of a tree that answers the Typeface2 interface through tree navigation and
 * attribute lookup rather than font data. getParent yields the first child, getDerived and
 * getFallback the previous and next sibling, getBaseTypeface the parent, and getVariants all
 * children. The constructor appends the node to the parent's child list and keeps the value that
 * add returns as siblingIndex, which the sibling accessors use as the node's position there. The
 * string queries read the attribute map: getAlias and resolveName look up one key, getPanose
 * inherits "lang" from ancestors, and getAltNames splits "class".
 */
package app.render;

import app.core.OrderedCollection;
import app.core.StringUtil;
import doc.util.Strings;

public final class ElementNode2 implements Typeface2 {
    public boolean selfClosing;
    public ElementNode2 parent;
    public String name;
    public OrderedCollection attributes;
    public ItemList10 children;
    /**
     * Position in parent.children that getDerived and getFallback read; -1 for a node built
     * without a parent.
     */
    public int siblingIndex;
    /**
     * Set on the spans that the box builder makes for generated content and run formats.
     */
    public boolean isGenerated;

    public ElementNode2(String tag, ElementNode2 parent) {
        StringUtil.validate(tag);
        this.name = tag;
        this.attributes = new OrderedCollection(false);
        this.children = new ItemList10();
        if (parent != null) {
            this.siblingIndex = Strings.addItem(parent.children.items, this);
            this.parent = parent;
            return;
        }
        this.siblingIndex = -1;
    }

    @Override
    public final String getFamily() {
        return "http://www.w3.org/1999/xhtml";
    }

    @Override
    public final boolean isSerif() {
        return this.selfClosing;
    }

    @Override
    public final boolean isItalic() {
        return false;
    }

    @Override
    public final boolean isKeepWithNext() {
        return false;
    }

    @Override
    public final boolean isBold() {
        return false;
    }

    @Override
    public final String getStyleName() {
        return "";
    }

    @Override
    public final boolean isSymbol() {
        // True only with exactly one child, so zero children and two children both give false.
        return this.children.getCount() == 1;
    }

    @Override
    public final boolean isEmbedded() {
        return false;
    }

    @Override
    public final Typeface2[] getVariants() {
        return Strings.toArray(this.children.items, Typeface2.class);
    }

    @Override
    public final String getAlias(String base) {
        Object value = this.attributes.get(base);
        // An absent key and a value that is not a String both give null.
        return (value == null || !String.class.isInstance(value)) ? null : (String) value;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getPanose() {
        ElementNode2 current = this;
        // Climbs the ancestors until one has a "lang" attribute; reaching a root without one ends
        // the search with "".
        while (true) {
            String value = (String) current.attributes.get("lang");
            if (value != null) {
                return value;
            }
            if (current.parent == null) {
                return "";
            }
            current = current.parent;
        }
    }

    @Override
    public final boolean isScalable() {
        return false;
    }

    @Override
    public final Typeface2 getParent() {
        if (this.children.getCount() != 0) {
            return this.children.getItem(0);
        }
        return null;
    }

    @Override
    public final Typeface2 getDerived() {
        // A first child (index 0) and a parentless node have no predecessor; index 2 yields item
        // 1.
        if (this.parent != null && this.siblingIndex > 0) {
            return this.parent.children.getItem(this.siblingIndex - 1);
        }
        return null;
    }

    @Override
    public final Typeface2 getBaseTypeface() {
        return this.parent;
    }

    @Override
    public final Typeface2 getFallback() {
        if (this.parent == null) {
            return null;
        }
        // Null for the last child: with three children, index 2 fails the test against 2.
        if (this.siblingIndex < this.parent.children.getCount() - 1) {
            return this.parent.children.getItem(this.siblingIndex + 1);
        }
        return null;
    }

    @Override
    public final String resolveName(String key, String fallback) {
        // Presence is tested with indexOf, so the fallback applies only when the key is absent.
        if (this.attributes.indexOf(key) >= 0) {
            return (String) this.attributes.get(key);
        }
        return fallback;
    }

    @Override
    public final String[] getAltNames() {
        return CssValues.splitWords(resolveName("class", ""));
    }


}
