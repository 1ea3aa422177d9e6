package app.render;

import app.core.MessageFormatter;
import app.core.WrappedKeySet;

/**
 * A style of a document: kind 1 paragraph, 2 character, 3 table (TableStyles), 4 list.
 * primaryId is its index in the collection and styleType its built-in identifier, 4094 for a
 * user style. parentId, nextId and linkedId index the based-on, next and linked styles; 4095
 * means none, and so does a primaryId before the style has an index. attrs holds the paragraph
 * properties and runProperties the run properties that the style sets itself; buildDataCopy and
 * buildAttrs expand them through the based-on chain.
 */
public class StyleNode4 implements Cloneable, IndexedStore2, EntryVisitor {
    public int primaryId = 4095;
    public int kind;
    public int styleType = 4094;
    public String styleName = "";
    public int parentId = 4095;
    public int nextId = 4095;
    public int linkedId = 4095;
    public StyleCollection collection;

    public KeyWriter attrs = new KeyWriter();
    public CssStyle runProperties = new CssStyle();
    // The revision keys of a property store (the marks 12 to 15 and the revision link 10010, as in
    // ReferenceNode), which comparing formatting leaves out. Sorted for equalsDeep's binary search.
    public static final int[] attributeIds = {12, 13, 14, 15, 10010};

    // Flags of the style definition, as read from w:style or the RTF stylesheet.
    public boolean autoRedefine;
    public boolean hidden;
    public boolean semiHidden;
    public boolean qFormat;
    public int uiPriority;
    public boolean unhideWhenUsed;
    public boolean locked;
    public boolean personal;
    public boolean personalCompose;
    public boolean personalReply;
    public int rsid;
    // Further bits of a binary style definition: 0x2000 and 0x4000 of its first word, and of its
    // flags word the language bits (12) and the internal-use bit (0x400).
    public boolean rawAttr;
    public boolean styleValue;
    public boolean isDefaultPosition;
    public boolean isEnabled;

    // Set by markDirty; the collection's flag is set with it.
    public boolean dirty;

    public StyleNode4() {
    }

    public StyleNode4(int kind) {
        this.kind = kind;
    }

    /**
     * A new style of the kind, not yet in a collection. Its next style is itself.
     */
    public static StyleNode4 create(int kind, int primaryId, int styleType, String name) {
        StyleNode4 style = createOfType(kind);
        style.primaryId = primaryId;
        style.nextId = primaryId;
        style.styleType = styleType;
        style.styleName = name;
        return style;
    }

    /**
     * Table styles (kind 3) are TableStyles, so their row, cell and conditional formatting has a
     * place.
     */
    public static StyleNode4 createOfType(int kind) {
        StyleNode4 style = kind == 3 ? new TableStyles() : new StyleNode4();
        style.kind = kind;
        return style;
    }

    /**
     * Both null is the same; one null is not.
     */
    public static boolean isSame(StyleNode4 a, StyleNode4 b, WrappedKeySet visited) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.isEquivalentTo(b, visited);
    }

    /**
     * Same name, kind and identifier, and the same formatting once expanded through the based-on
     * chains. A style met again through visited counts as equivalent, which ends cycles.
     */
    public boolean isEquivalentTo(StyleNode4 other, WrappedKeySet visited) {
        if (other == this) {
            return true;
        }
        if (!visited.add(this)) {
            return true;
        }
        return other != null
                && this.kind == other.kind
                && this.styleType == other.styleType
                && MessageFormatter.namesEqual(this.styleName, other.styleName)
                && buildDataCopy(0).equals(other.buildDataCopy(0))
                && buildAttrs(0).equals(other.buildAttrs(0));
    }

    /**
     * A copy outside any collection, with its own property sets.
     */
    public StyleNode4 copyStyle() {
        StyleNode4 copy;
        try {
            copy = (StyleNode4) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.collection = null;
        copy.attrs = (KeyWriter) this.attrs.cloneAttributes();
        copy.runProperties = (CssStyle) this.runProperties.cloneAttributes();
        return copy;
    }

    public boolean hasIdentifier() {
        return this.styleType != 4094;
    }

    /**
     * With update, the collection's index follows and every style that pointed at the old index
     * points at the new one. A style that was its own next style stays so.
     */
    public void setPrimaryId(int id, boolean update) {
        int old = this.primaryId;
        if (old == id) {
            return;
        }
        if (this.nextId == old) {
            this.nextId = id;
        }
        this.primaryId = id;
        if (update && this.collection != null) {
            this.collection.stylesByIndex.remove(old);
            this.collection.stylesByIndex.put(id, this);
            for (StyleNode4 style : this.collection) {
                if (style.parentId == old) style.parentId = id;
                if (style.nextId == old) style.nextId = id;
                if (style.linkedId == old) style.linkedId = id;
            }
        }
        markDirty();
    }

    /**
     * With update, the collection's name index drops the old name and takes the new one; a name
     * that another style of the collection has is refused.
     */
    public void setStyleName(String name, boolean update) {
        if (update && this.collection != null) {
            StyleNode4 holder = (StyleNode4) this.collection.stylesByName.get(name);
            if (holder != null && holder != this) {
                throw new IllegalArgumentException("Cannot rename a style because a style with the same name already exists.");
            }
            for (int i = this.collection.stylesByName.count - 1; i >= 0; i--) {
                if (this.collection.stylesByName.valueAt(i) == this
                        && MessageFormatter.namesEqual((String) this.collection.stylesByName.keyAt(i), this.styleName)) {
                    this.collection.stylesByName.removeAt(i);
                }
            }
            this.collection.stylesByName.insert(name, this);
            this.collection.nameCache = null;
        }
        this.styleName = name;
    }

    /**
     * With update, the collection's identifier index follows; 4094 (user style) is not indexed.
     */
    public void setStyleIdentifier(int identifier, boolean update) {
        if (update && this.collection != null) {
            if (hasIdentifier()) {
                this.collection.stylesByIdentifier.remove(this.styleType);
            }
            if (identifier != 4094) {
                this.collection.stylesByIdentifier.put(identifier, this);
            }
        }
        this.styleType = identifier;
    }

    public StyleNode4 getParentStyle() {
        return findLinked(this.parentId);
    }

    public StyleNode4 getNextStyle() {
        return findLinked(this.nextId);
    }

    public StyleNode4 getLinkedStyle() {
        return findLinked(this.linkedId);
    }

    public final StyleNode4 findLinked(int id) {
        if (id == 4095 || this.collection == null) {
            return null;
        }
        return this.collection.getStyleByIndex(id, false);
    }

    public void markDirty() {
        this.dirty = true;
        if (this.collection != null) {
            this.collection.dirty = true;
        }
    }

    public Document3 getDocument() {
        return this.collection != null ? this.collection.owner : null;
    }

    /**
     * Run properties expanded through the based-on chain, the farthest style first, so that the
     * nearest value wins. Bit 1 of flags starts from the collection's run defaults.
     */
    public CssStyle buildAttrs(int flags) {
        CssStyle result = new CssStyle();
        if ((flags & 1) != 0 && this.collection != null) {
            this.collection.runProps.copyTo(result, null);
        }
        for (StyleNode4 style : chain()) {
            style.runProperties.copyTo(result, null);
        }
        return result;
    }

    /**
     * Paragraph properties expanded the same way; bit 1 of flags starts from the collection's
     * paragraph defaults.
     */
    public KeyWriter buildDataCopy(int flags) {
        KeyWriter result = new KeyWriter();
        if ((flags & 1) != 0 && this.collection != null) {
            this.collection.paragraphProps.copyTo(result, null);
        }
        for (StyleNode4 style : chain()) {
            style.attrs.copyTo(result, null);
        }
        return result;
    }

    /**
     * Writes the paragraph properties of this style and its based-on styles into dest; the
     * document defaults are not included.
     */
    public void apply(KeyWriter dest, int selection) {
        buildDataCopy(0).copyTo(dest, null);
    }

    /**
     * Writes the expanded run properties into output.
     */
    public void applyStyle(CssStyle output, int flags) {
        buildAttrs(flags).copyTo(output, null);
    }

    /**
     * This style and its based-on styles, the farthest first. A chain that comes back to a style
     * already met stops there.
     */
    public final java.util.ArrayList<StyleNode4> chain() {
        java.util.ArrayList<StyleNode4> styles = new java.util.ArrayList<StyleNode4>();
        WrappedKeySet met = new WrappedKeySet();
        for (StyleNode4 style = this; style != null && met.add(style); style = style.getParentStyle()) {
            styles.add(0, style);
        }
        return styles;
    }

    /**
     * The value this style sets itself; keys below 1000 are run properties, the others paragraph
     * properties.
     */
    public Object getItem(int key) {
        return key >= 1000 ? this.attrs.getOwn(key) : this.runProperties.getOwn(key);
    }

    /**
     * The value this style inherits: from its based-on styles, else from the document defaults.
     * A toggle property that the style sets as a negated reference is read against it.
     */
    public Object getAt(int key) {
        StyleNode4 parent = getParentStyle();
        Object inherited = parent != null ? parent.getStyleValue(key, key >= 1000) : null;
        if (inherited != null) {
            return inherited;
        }
        if (key < 1000 && this.collection != null) {
            return this.collection.runProps.getAt(key);
        }
        return key >= 1000 ? KeyWriter.getDefault3(key) : CssStyle.getRawValue(key);
    }

    public void setAt(int key, Object value) {
        if (key >= 1000) {
            this.attrs.setOwn(key, value);
        } else {
            this.runProperties.setOwn(key, value);
        }
        markDirty();
    }

    public void removeAt2(int key) {
        if (key >= 1000) {
            this.attrs.remove(key);
        } else {
            this.runProperties.remove(key);
        }
        markDirty();
    }

    public void clear2() {
        this.attrs.clearAll();
        this.runProperties.clearAll();
        markDirty();
    }

    /**
     * The paragraph value the based-on styles give; null when none sets it.
     */
    public Object getDefaultValue(int key) {
        StyleNode4 parent = getParentStyle();
        return parent != null ? parent.getAttrValue(key) : null;
    }

    /**
     * The paragraph value of this style, own or inherited; null when no style of the chain sets
     * it.
     */
    public Object getAttrValue(int key) {
        Object value = this.attrs.getOwn(key);
        return value != null ? value : getDefaultValue(key);
    }

    /**
     * As getAttrValue, falling back to the paragraph default for the key.
     */
    public Object getRawAttr(int key) {
        Object value = getAttrValue(key);
        return value != null ? value : KeyWriter.getDefault3(key);
    }

    /**
     * A property of this style, own or from the based-on chain. Keys below 1000 are run
     * properties, the others paragraph properties. With defaults, a property that no style of the
     * chain sets gives its default value; without, null.
     */
    public Object getStyleValue(int key, boolean withDefaults) {
        if (key >= 1000) {
            return withDefaults ? getRawAttr(key) : getAttrValue(key);
        }
        java.util.ArrayList<StyleNode4> styles = chain();
        for (int i = styles.size() - 1; i >= 0; i--) {
            Object value = styles.get(i).runProperties.getOwn(key);
            if (value != null) {
                return value;
            }
        }
        return withDefaults ? CssStyle.getRawValue(key) : null;
    }

    /**
     * A formatting revision recorded on the style's run or paragraph properties.
     */
    public boolean hasTrackedChanges() {
        return hasOriginalStyle();
    }

    /**
     * The style keeps its properties from before a formatting revision (the revision link 10010
     * of its run or paragraph properties, with attributes), which a binary style sheet writes
     * after the style's own records.
     */
    public boolean hasOriginalStyle() {
        return this.runProperties.hasContent() || this.attrs.hasContent();
    }

    /**
     * True for the built-in heading styles, identifiers 1 to 9; heading n gives outline level n - 1.
     */
    public boolean hasOutlineLevel() {
        return this.styleType >= 1 && this.styleType <= 9;
    }

    public boolean hasAnyAttrs() {
        return this.attrs.attributeCount() > 0 || this.runProperties.attributeCount() > 0;
    }

    /**
     * A list style, which its list definition points back at.
     */
    public boolean hasRunLevel() {
        return this.kind == 4;
    }

    /**
     * A style with no based-on style takes its missing values from the document defaults; list
     * styles carry no formatting of their own.
     */
    public boolean usesDocumentDefaults() {
        return this.parentId == 4095 && this.kind != 4;
    }

    /**
     * The paragraph format over this style's own paragraph properties; edits go to the style.
     */
    public ParagraphFormat2 getExtras() {
        return new ParagraphFormat2(this.attrs, this.collection);
    }

    /**
     * The font over this style's own run properties; edits go to the style.
     */
    public StyleWrapper getBindingCache() {
        return new StyleWrapper(this.runProperties, getDocument());
    }

    /**
     * The list that this list style's numbering points at; null when it names none.
     */
    public StyleNode2 getNumbering() {
        return getListFormat().getList();
    }

    // Entry access as a paragraph writer reads a paragraph: the style's own value, the value it
    // inherits, and its effective value.
    public Object getValueAt(int key) {
        return getItem(key);
    }

    public Object getKey2(int key) {
        return getAt(key);
    }

    public Object getValue3(int key) {
        return getStyleValue(key, true);
    }

    public void setValue(int key, Object value) {
        setAt(key, value);
    }

    public void remove5(int key) {
        removeAt2(key);
    }

    public void clear() {
        clear2();
    }

    public ListFormat getListFormat() {
        return new ListFormat(this.attrs, this.runProperties, getDocument().resources);
    }
}
