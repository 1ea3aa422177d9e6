/*
 * An abstract styled element holding border, shading, frame, opacity, paragraphs, explicit fill
 * and line styles, and a lazily built style resolver. The line-style and fill-style getters prefer
 * a value set directly and otherwise use the resolver's entry; getTransform likewise fills owner
 * from the resolver's key. Several interface accessors use differently named fields: getType and
 * setType use opacity, getText and setText use border, getSize and setSize use fillStyle.
 */
package app.render;

import app.core.StringDictionary;

public abstract class StyledElement extends MeasuredBox implements ShapeAccessor, LayoutHost
{
    public StringDictionary border;
    public Geometry              shading;
    public ChartStyle                 frame;
    public int                   opacity;
    public StyleContainer         paragraphs;
    public ElementProperties         fillStyle;
    public ShadowProps         lineStyle;
    public LazyNodeRef      styleResolver;
    
    public StyledElement() {
        // opacity starts at 255, the value getType reports until setType changes it.
        this.opacity = 255;
    }

    public final LazyNodeRef getStyleResolver() {
        // Built on first use from the current paragraphs and the document theme, so engine must
        // be set by then.
        if (this.styleResolver == null) {
            // It is built once; assigning a new paragraphs object later does not rebuild it.
            this.styleResolver = new LazyNodeRef(this.paragraphs, engine.getDocument().createPrinter());
        }
        return this.styleResolver;
    }
    
    @Override
    public final ShadowProps getStyleValue() {
        // An explicit line style wins. Otherwise the resolved entry's selector is used, or null
        // when nothing resolves.
        if (this.lineStyle != null) {
            return this.lineStyle;
        }
        final LazyNodeRef resolver = this.getStyleResolver();
        return (resolver.resolveEntry() == null) ? null : resolver.resolveEntry().selector;
    }
    
    @Override
    public final ElementProperties getSize() {
        // An explicit fill style wins. Otherwise the resolved entry's style sheet is used.
        if (this.fillStyle != null) {
            return this.fillStyle;
        }
        final LazyNodeRef resolver = this.getStyleResolver();
        return (resolver.resolveEntry() == null) ? null : resolver.resolveEntry().styleSheet;
    }
    
    /**
     * Bounds, shading, frame and paragraphs are replaced by their own copies whether or not deep
     * is set, so the copy doesn't share them. Other fields stay as super.copyWith left them.
     */
    @Override
    public BaseElement copyWith(final boolean deep, final PairVisitor visitor) {
        StyledElement result;
        result = (StyledElement)super.copyWith(deep, visitor);
        if (this.bounds != null) {
            result.bounds = this.bounds.copy();
        }
        if (this.shading != null) {
            result.shading = this.shading.copy();
        }
        if (this.frame != null) {
            result.frame = this.frame.copy();
        }
        if (this.paragraphs != null) {
            result.paragraphs = this.paragraphs.copy();
        }
        return result;
    }
    
    public boolean isOverridable() {
        return false;
    }
    
    @Override
    public final StyleContainer getRenderer() {
        return this.paragraphs;
    }
    
    @Override
    public final void setModel(final ChartStyle frame) {
        this.frame = frame;
    }
    
    @Override
    public final PathList2 getTransform() {
        // owner is filled from the key only while it is null, so a value set here or by
        // setTransformValue is kept. A null key leaves owner null, and the lookup runs again on
        // the next call.
        if (this.owner == null && this.getStyleResolver().resolveKey() != null) {
            this.owner = this.getStyleResolver().resolveKey();
        }
        return this.owner;
    }
    
    @Override
    public final int getType() {
        return this.opacity;
    }
    
    @Override
    public final void setGeometry(final Geometry shading) {
        this.shading = shading;
    }
    
    @Override
    public final void setTransformValue(final PathList2 transform) {
        this.owner = transform;
    }
    
    @Override
    public final StringDictionary getText() {
        return this.border;
    }
    
    /**
     * Creates the frame on first read, so this getter never returns null even though the field may
     * be null until then; getGeometry does the same for shading.
     */
    @Override
    public final ChartStyle getModel2() {
        if (this.frame == null) {
            this.frame = new ChartStyle();
        }
        return this.frame;
    }
    
    @Override
    public final void setStyle(final ShadowProps lineStyle) {
        this.lineStyle = lineStyle;
    }
    
    @Override
    public final void setText(final StringDictionary border) {
        this.border = border;
    }
    
    @Override
    public final void setSize(final ElementProperties fillStyle) {
        this.fillStyle = fillStyle;
    }
    
    @Override
    public final Geometry getGeometry() {
        if (this.shading == null) {
            this.shading = new Geometry();
        }
        return this.shading;
    }
    
    @Override
    public final void setType(final int opacity) {
        this.opacity = opacity;
    }
}
