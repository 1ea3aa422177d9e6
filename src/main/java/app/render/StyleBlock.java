/*
 * Groups optional formatting objects and a hidden flag into a value compared by content.
 * computeHash and equals cover the same eight fields, so equal blocks hash alike.
 */
package app.render;

import doc.util.Strings;

/**
 * A set of optional formatting properties compared by value.
 */
public final class StyleBlock extends CachedHashable {

    /**
     * Shared instance built without a document and with every field unset.
     */
    public static StyleBlock EMPTY = new StyleBlock(null);

    public boolean hidden;
    public ChartStyle fill;
    public ChartData stroke;
    public ShapeProperties4 shadow;
    public ValueSeriesPoint reflection;
    public MatrixState glow;
    public ElementProperties softEdge;
    public ShadowProps threeD;

    public StyleBlock(Document2 document) {
        super(document);

    }

    @Override
    public final void computeHash() {
        mixObject(fill);
        mixObject(stroke);
        mixObject(shadow);
        mixObject(reflection);
        mixObject(glow);
        mixObject(softEdge);
        mixObject(threeD);
        mixBool(hidden);
    }

    @Override
    public final boolean equals(Object obj) {

        if (obj == this) { return true; }
        // Objects that isEqualTo rejects never reach the cast below.
        if (!isEqualTo(obj)) { return false; }

        StyleBlock o = (StyleBlock) obj;

        return Strings.areEqual(fill, o.fill)
                && Strings.areEqual(stroke, o.stroke)
                && Strings.areEqual(shadow, o.shadow)
                && Strings.areEqual(reflection, o.reflection)
                && Strings.areEqual(glow, o.glow)
                && Strings.areEqual(softEdge, o.softEdge)
                && Strings.areEqual(threeD, o.threeD)
                && hidden == o.hidden;
    }

    /** Returns true if any of fill, stroke, shadow, reflection or glow is set. */
    public final boolean hasEffects() {
        // softEdge, threeD and hidden are not counted, so a block with only those set reports no
        // effects.
        return fill != null || stroke != null || shadow != null || reflection != null || glow != null;
    }
}
