package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.ContentCollector;
import app.core.DrColor;
import app.core.ValueObject;

/**
 * Renders a fill overlay: every path of the shape is painted once more, on top of the shape, with
 * the overlay's colour and without an outline.
 */
public final class ContextWrapper extends ImageRendererBase {
    public PropertyHolder2 effect;

    public ContextWrapper(PropertyHolder2 effect, DrawContext context) {
        super(context);
        this.effect = effect;
    }

    @Override
    public final CloneableDictionary transform(CloneableDictionary input) {
        ChartData fill = this.effect.props.value;
        FillStyle colorFill = fill != null ? fill.getPoints2() : null;
        // A fill without a colour, such as noFill, leaves the shape as it is.
        if (colorFill == null) {
            return input;
        }
        DrColor color = colorFill.resolve(this.renderContext.getRoot(), null);
        CloneableDictionary result = new CloneableDictionary();
        result.add(input);
        // The copies carry the group transforms, so they lie exactly over the originals.
        for (Object item : new ContentCollector(null).collect(input, true)) {
            ContainerNode2 path = (ContainerNode2) item;
            path.properties = null;
            path.attributes = new ValueObject(color);
            result.add(path);
        }
        return result;
    }
}
