/*
 * Renders a drawing shape into a set of graphics and saves them as an image. The shape constructor
 * chooses how to lay out and render by shape kind and may put a background fill first. It then
 * stores a transform that shifts the layout bounds to the origin. render saves the graphics at the
 * layout size, adding a placeholder tile when there is nothing to save. A second constructor only
 * records an outline and a reversed flag.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ContainerNode2;
import app.core.CloneableDictionary;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.LayerNode;
import app.core.OutputSink;
import app.core.ValueObject;
import doc.util.Strings;

public class Placement {

    public CloneableDictionary graphics;
    public Document3 context;
    public BoundsProvider layout;

    public final void render(OutputSink stream, SaveOptions format) {
        // A null format falls back to SaveOptions(101).
        format = format == null
                ? new SaveOptions(101)
                : format;
        long layoutSize = getLayoutWidth();
        // The placeholder is a 32 by 32 tile at the origin, and its size replaces the zero layout
        // size passed on to the save.
        if ((layoutSize == 0) && graphics.size() == 0) {
            // adding empty image to avoid empty document
            LayerNode emptyTile;
            emptyTile = new LayerNode(
                    Strings.packFloats(0.0f, 0.0f),
                    Strings.sizeOf(32.0f, 32.0f),
                    ImageFormats.loadNoImage());
            graphics.add(emptyTile);
            layoutSize = emptyTile.size;
        }
        ImageSaver.save(graphics, layoutSize, stream, format, this.context.dataSource, context.createLayout());
    }

    public Placement(DrawingElement shape) {
        CloneableDictionary graphics1;
        ShapeTransform2 layout1;
        // A null shape fails at once with an exception naming the parameter.
        if (shape == null) {
            throw new NullPointerException("shape");
        }
        // A kind 0 shape whose parent element is not kind 11 is laid out and rendered itself.
        // Under a kind 11 parent, the parent shape is rendered as root, or nothing is rendered
        // when there is no parent shape.
        if (shape.kind == 0) {
            if (shape.parentElement.getKind() != 11) {
                layout1 = new ShapeTransform2(shape);
                graphics1 = DmlShapeRenderer.render(layout1);
            } else {

                boolean generateWrapper;
                generateWrapper = shape.getParentShape() != null;
                layout1 = generateWrapper ? new ShapeTransform2(shape.getParentShape())
                        : new ShapeTransform2(shape);
                if (generateWrapper) {
                    graphics1 = ShapeRenderer2.renderRoot(layout1);
                } else {
                    graphics1 = new CloneableDictionary();
                }
            }
        } else {
            PictureShape2 chart;
            chart = (PictureShape2) (PictureShape2.class.isInstance(shape)
                    ? shape
                    : null);
            // Only a picture shape with shadow bytes, geometry and that chart program id is
            // converted before rendering.
            if (chart != null && chart.getShadow().hasBytes()
                    && chart.getGeometry2() != null && "opendocument.ChartDocument.1"
                            .equals(chart.getGeometry2().getProgId()))
                ChartConverter.convertEmbeddedChart(chart);
            layout1 = new ShapeTransform2(shape);
            graphics1 = ShapeRenderer2.renderRoot(layout1);
        }
        graphics = graphics1;
        context = shape.getDocument();
        // This part computes the background of the shape
        DrColor background;
        background = layout1.shape.overrides.getColorValue();
        // Only shape id 0 with a non-transparent colour gets a background wrapper, and it is
        // inserted at index 0 so it comes first in the graphics.
        if (layout1.shape.getShapeId() == 0 && !background.isTransparent()) {
            ContainerNode2 wrapper;
            wrapper = ContainerNode2.fromReader(layout1.origin);
            wrapper.attributes = new ValueObject(background);
            graphics.insertAt(0, wrapper);
        }
        layout = layout1;

        // offsets below 0.51 are treated as 0
        float offsetX, offsetY;
        // The offsets negate the bounds origin. For example, bounds at (-10, -0.3) give (10, 0.3),
        // and the rule below turns this into (10, 0).
        offsetX = -layout1.getBounds().x;
        offsetY = -layout.getBounds().y;
        if (0.0F < offsetX && offsetX < 0.51F) {
            offsetX = 0.0F;
        }
        if (0.0F < offsetY && offsetY < 0.51F) {
            offsetY = 0.0F;
        }

        float scaleX, skewY, skewX, scaleY;
        // The linear part of any existing transform is kept and only its translation is replaced;
        // with no transform the identity is used.
        AffineTransform t = graphics.parent;
        if (null != t) {
            scaleX = t.scaleX;
            skewY = t.skewY;
            skewX = t.skewX;
            scaleY = t.scaleY;
        } else {
            scaleX = 1;
            skewY = 0;
            skewX = 0;
            scaleY = 1;
        }
        graphics.parent = new AffineTransform(scaleX, skewY, skewX, scaleY, offsetX, offsetY);
    }

    public final long getLayoutWidth() {
        // Returns the size of the layout bounds, which render passes on as the output size.
        return layout.getBounds().getSize();
    }

  public ShapeOutline target;
  public double startX, endX;
  public boolean reversed;
  public int count;

  public Placement(ShapeOutline o, boolean reversed) {
    target = o;
    this.reversed = reversed;
  }
}
