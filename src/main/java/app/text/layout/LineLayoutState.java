/*
 * Holds the mutable state for one paragraph and its lines while ParagraphLayout measures text.
 * ParagraphLayout keeps one instance and rewrites its fields for every paragraph and line.
 */
package app.text.layout;

import app.geom.ColorResolver;
import d.f.b.e.o.tableprops.ParagraphPropertiesGetter;
import d.f.b.e.o.tableprops.SpanPropertiesGetter;
import app.text.measure.UnitConverter;
import app.text.style.ElementPropertySource;
import text.layout.tree.ListLevels;

public final class LineLayoutState {

    public ParagraphPropertiesGetter paragraphProps;
    public SpanPropertiesGetter runProps;
    public ElementPropertySource text;
    public UnitConverter measurer;
    public int startIndex;
    public int charCount;
    public int extent;
    public int offset;
    public int availableWidth;
    public boolean lineStart;
    public float lineWidth;
    public int lineHeight;
    public float leftoverWidth;
    public float trailingWidth;
    public int trailingChars;
    public float trailingSpace;
    public int leftIndent;
    public int rightIndent;
    public int endIndent;
    public int lineSpacingType;
    public float lineSpacingValue;
    public int spaceBeforeType;
    public int spaceAfterType;
    public float spaceBefore;
    public float spaceAfter;
    public ColorResolver owner;
    /**
     * Not reset when a new paragraph begins, so a numbered paragraph can continue the count of the
     * numbered paragraph before it.
     */
    public ListLevels listNumbering = null;
}
