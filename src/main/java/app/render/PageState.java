/*
 * Holds page drawing state behind the ShapeAccessor and LayoutHost accessors, mostly as plain
 * fields. The style value and the size fall back to the entry resolved from a LazyNodeRef when
 * their field is null, and the transform is filled from that reference's key. The reference is
 * created on first use from the document's printer, so document must be set before those getters
 * run. getRenderer returns null, and the type is the alpha field, which starts at 255.
 */
package app.render;

import app.core.StringDictionary;

public final class PageState implements ShapeAccessor, LayoutHost {
    public Document3 document;
    public Geometry clip;
    public int alpha = 255;
    public ChartData paint;
    public PathList2 link;
    public ShadowProps stroke;
    public ElementProperties fill;
    public ChartStyle listener;
    public Matrix2 header;
    public StringDictionary colorSpace;
    public LazyNodeRef contextHolder;

    public PageState(Document3 document) {
        this.document = document;
    }

    @Override
    public final ShadowProps getStyleValue() {
        ShadowProps sp = this.stroke;
        if (sp != null) {
            return sp;
        }
        LazyNodeRef ctx = getContext();
        // resolveEntry is called twice, and a null entry gives null; nothing is stored, so every
        // call resolves again.
        return ctx.resolveEntry() == null ? null : ctx.resolveEntry().selector;
    }

    @Override
    public final ElementProperties getSize() {
        ElementProperties props = this.fill;
        if (props != null) {
            return props;
        }
        LazyNodeRef ctx = getContext();
        return ctx.resolveEntry() == null ? null : ctx.resolveEntry().styleSheet;
    }

    @Override
    public final ChartData getStyle() {
        return this.paint;
    }

    @Override
    public final StyleContainer getRenderer() {
        return null;
    }

    @Override
    public final void setModel(ChartStyle model2) {
        this.listener = model2;
    }

    @Override
    public final PathList2 getTransform() {
        // Once link is set, here or by setTransformValue, the context is no longer consulted;
        // while resolveKey returns null, each call asks again.
        if (this.link == null && getContext().resolveKey() != null) {
            this.link = getContext().resolveKey();
        }
        return this.link;
    }

    @Override
    public final int getType() {
        return this.alpha;
    }

    @Override
    public final void setGeometry(Geometry geom) {
        this.clip = geom;
    }

    @Override
    public final void setTransformValue(PathList2 key) {
        this.link = key;
    }

    @Override
    public final StringDictionary getText() {
        return this.colorSpace;
    }

    @Override
    public final ChartStyle getModel2() {
        return this.listener;
    }

    @Override
    public final Matrix2 getShape() {
        return this.header;
    }

    @Override
    public final void setStyle(ShadowProps style) {
        this.stroke = style;
    }

    public final LazyNodeRef getContext() {
        if (this.contextHolder == null) {
            // The reference is built once and then kept, so all fallbacks share it.
            this.contextHolder = new LazyNodeRef(null, this.document.createPrinter());
        }
        return this.contextHolder;
    }

    @Override
    public final void setShape(Matrix2 shape) {
        this.header = shape;
    }

    @Override
    public final void setText(StringDictionary spacing) {
        this.colorSpace = spacing;
    }

    @Override
    public final void setSize(ElementProperties props) {
        this.fill = props;
    }

    @Override
    public final Geometry getGeometry() {
        return this.clip;
    }

    @Override
    public final void setStyle(ChartData style) {
        this.paint = style;
    }

    @Override
    public final void setType(int type) {
        this.alpha = type;
    }
}
