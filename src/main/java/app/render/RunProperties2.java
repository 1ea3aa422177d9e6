/*
 * Holds the flags and numbers of a run, plus the document-wide layout values that forDocument
 * builds, as a value object. equals and computeHash cover the same set of fields, so two instances
 * that compare equal mix the same inputs into their hash. hashCode defers to CachedHashable. Most
 * fields start false, zero or null; hyphenate, justify, snapToGrid and allowHanging start true. A
 * field mixed into the hash but not compared in equals would let equal objects hash differently,
 * so a new field belongs in both or in neither.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;

public final class RunProperties2 extends CachedHashable {
    public boolean hidden;
    public boolean underlined;
    public boolean strikethrough;
    public boolean bold;
    public boolean italic;
    public boolean smallCaps;
    public boolean shadow;
    public boolean enabled;
    public boolean emboss;
    public boolean engrave;
    public int alignment;
    public boolean kerning;
    public int spacing;
    public int level;
    public boolean visible;
    public boolean rtl;
    public boolean locked;
    public int styleLevel;
    public boolean selected;
    public boolean editable;
    public boolean wrap;
    public boolean fixedSize;
    public boolean collapsed;
    public boolean marked;
    public int fontSize;
    public boolean underline;
    public boolean strong;
    public int weight;
    public FrameProperties frame;
    public boolean dashed;
    public boolean dotted;
    public boolean grouped;
    public String fontName;
    public String label;
    public int tabStop;
    public boolean linked;
    public boolean checked;
    public boolean pinned;
    public boolean readOnly;
    public boolean multiline;
    /**
     * Unlike the other flags, these three start true, and they take part in both equals and the
     * hash.
     */
    public boolean hyphenate = true;
    public boolean justify = true;
    public boolean snapToGrid = true;
    /**
     * East Asian line settings that the line layout reads: punctuation may hang past the margin
     * (only in hangingMode 0), and the newer line break rules may be forced for documents below
     * compatibility level 14. Like enabled, they take part in neither the hash nor equals.
     */
    public boolean allowHanging = true;
    public int hangingMode;
    public boolean compatForced;

    @Override
    public final void computeHash() {
        // Mixes the same 42 fields that equals compares: booleans through mixBool, ints through
        // hash, and references through mixObject.
        mixBool(this.wrap);
        mixBool(this.fixedSize);
        mixBool(this.hyphenate);
        hash(this.fontSize);
        mixBool(this.underline);
        mixBool(this.strong);
        hash(this.weight);
        mixBool(this.justify);
        mixBool(this.dashed);
        mixBool(this.dotted);
        mixBool(this.snapToGrid);
        mixObject(this.frame);
        mixBool(this.collapsed);
        mixBool(this.checked);
        mixBool(this.pinned);
        mixBool(this.readOnly);
        mixBool(this.multiline);
        mixBool(this.hidden);
        mixBool(this.underlined);
        mixBool(this.strikethrough);
        mixBool(this.bold);
        mixBool(this.italic);
        mixBool(this.smallCaps);
        mixBool(this.shadow);
        mixBool(this.emboss);
        mixBool(this.engrave);
        hash(this.alignment);
        hash(this.level);
        mixBool(this.kerning);
        hash(this.spacing);
        mixObject(this.fontName);
        mixObject(this.label);
        hash(this.tabStop);
        mixBool(this.visible);
        mixBool(this.rtl);
        mixBool(this.locked);
        hash(this.styleLevel);
        mixBool(this.selected);
        mixBool(this.editable);
        mixBool(this.marked);
        mixBool(this.grouped);
        mixBool(this.linked);
    }

    public RunProperties2(Document2 parent) {
        super(parent);
    }

    /**
     * The document-wide layout values that the document's last paragraph mark hands to the main
     * text (getSession): the multiple pages mode of the settings (weight: 1 mirror margins, 2 two
     * pages on one, 3 and 4 book fold) and whether the gutter is at the top (strong).
     */
    public static RunProperties2 forDocument(Document2 document) {
        // Only weight and strong are taken from the settings; every other field keeps its default.
        RunProperties2 props = new RunProperties2(document);
        props.weight = document.getSettings().multiPageMode;
        props.strong = document.getSettings().gutterAtTop;
        return props;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // isEqualTo runs before the cast, and the cast below relies on it having returned true.
        if (!isEqualTo(obj)) {
            return false;
        }
        RunProperties2 other = (RunProperties2) obj;
        // frame goes through Strings.equalsNullSafe and the two strings through
        // MessageFormatter.equalsNullSafe; every other field is compared with ==, in a different
        // order from computeHash, which does not change the result.
        return this.wrap == other.wrap && this.fixedSize == other.fixedSize && this.hyphenate == other.hyphenate && this.fontSize == other.fontSize && this.underline == other.underline && this.strong == other.strong && this.weight == other.weight && this.justify == other.justify && this.dashed == other.dashed && this.dotted == other.dotted && this.snapToGrid == other.snapToGrid && Strings.equalsNullSafe(this.frame, other.frame) && this.collapsed == other.collapsed && this.checked == other.checked && this.pinned == other.pinned && this.readOnly == other.readOnly && this.multiline == other.multiline && this.hidden == other.hidden && this.underlined == other.underlined && this.strikethrough == other.strikethrough && this.italic == other.italic && this.bold == other.bold && this.smallCaps == other.smallCaps && this.shadow == other.shadow && this.emboss == other.emboss && this.engrave == other.engrave && this.alignment == other.alignment && this.level == other.level && this.kerning == other.kerning && this.spacing == other.spacing && MessageFormatter.equalsNullSafe(this.fontName, other.fontName) && MessageFormatter.equalsNullSafe(this.label, other.label) && this.tabStop == other.tabStop && this.visible == other.visible && this.rtl == other.rtl && this.locked == other.locked && this.styleLevel == other.styleLevel && this.selected == other.selected && this.editable == other.editable && this.marked == other.marked && this.grouped == other.grouped && this.linked == other.linked;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isCompatForced() {
        return this.compatForced;
    }

    public final boolean isDeepLevel() {
        // Level 15 or above counts as deep: 14 gives false, 15 gives true.
        return this.level >= 15;
    }

    public final boolean isStrikethrough() {
        return this.strikethrough;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public final int hashCode() {
        // Defers to CachedHashable rather than hashing here; the fields themselves are mixed in by
        // computeHash.
        return super.hashCode();
    }
}
