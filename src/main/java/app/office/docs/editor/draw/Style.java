/*
 * Draws a diagram shape together with its text. The constructor builds two property chains from
 * the model's text style and paragraph style. When the model has geometry, it also links the
 * paragraph-style resolver to one of the slide's styles, chosen by placeholder type. draw() paints
 * the base shape and rebuilds the line layout only while needsLayout is set, then renders the
 * lines from an offset inside the intrinsic rect. bindTo() and refresh() set needsLayout so the
 * next draw lays the text out again.
 */
package app.office.docs.editor.draw;

import android.graphics.Canvas;
import android.util.Log;

import text.layout.tree.Container;
import app.text.measure.UnitConverter;
import app.text.render.TextLineRenderer;
import app.text.style.ElementPropertySource;
import app.draw.shape.ScaleSource;
import app.draw.shape.ShapeDrawable;
import app.draw.shape.ShapeView;
import app.text.style.DiagramShape;
import app.slide.Page;
import app.style.BooleanValue;
import app.style.IntPropertyValue;
import app.style.Padding;
import document.enums.PlaceholderType;
import d.f.b.e.o.tableprops.ParagraphPropertiesGetter;
import d.f.b.e.o.tableprops.ParagraphStyleChain;
import d.f.b.e.o.tableprops.StylePropertiesResolver;
import app.text.layout.ParagraphLayout;

public class Style extends ShapeDrawable {
    /**
     * Null until the first draw builds it, and replaced each time a draw runs with needsLayout
     * set.
     */
    public Container layout;
    public ParagraphStyleChain styleProps;
    public StylePropertiesResolver textStyle;

    /**
     * Set by the constructor, bindTo() and refresh(), and cleared by draw() before it rebuilds the
     * layout, so the text is laid out once per change rather than on every frame.
     */
    public boolean needsLayout;

	public Style(UnitConverter converter, Page slide, DiagramShape model, ScaleSource cellRef) {
        super(converter,slide, model,cellRef);
        this.layout = null;
        this.styleProps = new ParagraphStyleChain(model.textStyle);
        this.textStyle = new StylePropertiesResolver(model.paragraphStyle);
        // Without geometry the resolver's parent is left as the resolver itself set it.
        if (model.hasGeometry()) {
            // Inherit the slide's text style that matches the placeholder type
            StylePropertiesResolver resolver;
            if (model.createRenderable().getPlaceholderType() == PlaceholderType.Title
                    || model.createRenderable().getPlaceholderType() == PlaceholderType.CenteredTitle) {
                resolver = this.textStyle;
                // The master keeps its title style under the background style's name.
                resolver.parent = new StylePropertiesResolver(slide.getBackgroundStyle());
            } else if (model.createRenderable().getPlaceholderType() == PlaceholderType.Body
                    || model.createRenderable().getPlaceholderType() == PlaceholderType.Subtitle
                    || model.createRenderable().getPlaceholderType() == PlaceholderType.Object
                    // Only placeholders reach here, so an unset type is a placeholder without one,
                    // which stands for an object placeholder.
                    || model.createRenderable().getPlaceholderType() == null) {
                resolver = this.textStyle;
                resolver.parent = new StylePropertiesResolver(slide.getTextStyle());
            } else {
                // Any placeholder type other than the title and body kinds inherits the slide's
                // shape style.
                resolver = this.textStyle;
                resolver.parent = new StylePropertiesResolver(slide.getShapeStyle());
            }
        }
        this.needsLayout = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The base shape is painted first so the text lines land on top of it.
        super.draw(canvas);
        if (this.needsLayout) {
            this.needsLayout = false;
            this.layout = new Container();
            ParagraphLayout paragraphLayout = new ParagraphLayout();
            paragraphLayout.source = (ElementPropertySource) this.model;
            paragraphLayout.measurer = host;
            // When the boolean at key 1906 is set, the wrap width is the intrinsic width minus two
            // converted insets: the chain's int value and the amount at key 1909. For example, a
            // width of 500 with conversions of 20 and 30 gives a totalWidth of 450. Otherwise,
            // Integer.MAX_VALUE removes any width limit.
            if (((BooleanValue) this.styleProps.lookupStyle(1906)).value) {
                float width = getIntrinsicRect().width() - host.toEmu(this.styleProps.getIntValue());
                IntPropertyValue property = (IntPropertyValue) this.styleProps.lookupStyle(1909);
                // The amount at key 1909 must be in EMU units for this subtraction, and the check
                // enforces that.
                doc.util.Strings.checkState(property.getUnit() == IntPropertyValue.UNIT_EMUS);
                paragraphLayout.totalWidth = (int) (width - host.toEmu(property.getAmount()));
            } else {
                paragraphLayout.totalWidth = Integer.MAX_VALUE;
            }
            paragraphLayout.layout(this.layout, context.getColorResolver(), this.textStyle);
        }
        getIntrinsicRect();
        Log.e("textbox is null:", "false");
        Log.e("textshape id:", ((DiagramShape) this.model).shapeId.prefix + " : " + ((DiagramShape) this.model).shapeId.id);
        // The x start adds the same converted inset that was taken off the wrap width, so the
        // lines begin where that width was measured. The y start begins at the rect's top edge.
        int emu2 = getIntrinsicRect().left + ((int) host.toEmu(this.styleProps.getIntValue()));
        int emu3 = getIntrinsicRect().top;
        if (((BooleanValue) this.styleProps.lookupStyle(1902)).value) {
           // When the boolean at key 1902 is set, the getter is positioned at offset 0 so that key
           // 213 is read from the first paragraph.
           ParagraphPropertiesGetter paragraphPropertiesGetter = new ParagraphPropertiesGetter(this.textStyle);
            paragraphPropertiesGetter.applyToEditor((ElementPropertySource) this.model, 0);
            int unit = ((IntPropertyValue) paragraphPropertiesGetter.getProperty(213)).getUnit();
            int amount = ((IntPropertyValue) paragraphPropertiesGetter.getProperty(213)).getAmount();
            // A unit of 1 leaves the start Y unchanged; any other unit moves it up by
            // toPixels(amount) of the first paragraph's property 213.
            if (unit != 1) {
                emu3 = (int) (emu3 - host.toPixels(amount));
            }
           paragraphPropertiesGetter.applyToEditor((ElementPropertySource) this.model, ((DiagramShape) this.model).textSource.length() - 1);
           ((IntPropertyValue) paragraphPropertiesGetter.getProperty(214)).getUnit();
           ((IntPropertyValue) paragraphPropertiesGetter.getProperty(214)).getAmount();
        }
        // Renders the layout built above, starting from (emu2, emu3).
        new TextLineRenderer(getIntrinsicRect(), host, layout, (ElementPropertySource) model, context.getColorResolver(), textStyle).drawLines(emu2, emu3, 0, canvas);
    }

    @Override
    public final void bindTo(ShapeView x) {
        super.bindTo(x);
        // Only another Style is accepted, which makes the cast below valid.
        doc.util.Strings.checkArgument(Style.class.isInstance(x));
        Style other = (Style) x;

        ParagraphStyleChain paragraphStyleChain = this.styleProps;
        if (paragraphStyleChain == null) {
            throw null;
        }
        paragraphStyleChain.parent = Padding.CHAIN;
        // Lookups that this chain cannot answer fall through to the other shape's chain.
        paragraphStyleChain.parent = other.styleProps;
        // The paragraph-style resolver inherits from the other shape's resolver in the same way.
        this.textStyle.parent = other.textStyle;
        this.needsLayout = true;
        // The new inheritance can change line breaks, so a relayout is flagged and the host view
        // is invalidated to trigger a redraw.
        host.view.invalidate();
    }

    @Override
    public final void refresh() {
        super.refresh();
        // After the base refresh, the next draw rebuilds the text layout from the current model.
        this.needsLayout = true;
    }
}
