/*
 * Builder base for propertied shapes: fluent setters record styling on the builder. buildShape
 * runs ShapeBuilder.build, which calls the subclass createShape, then copies outline, textBody3
 * (as textBody2), style, caption, alignment and image onto the result. The flip, locked, hidden,
 * filled and fitToFrame flags and label are not copied and stay on the builder.
 */
package app.text.style;

import app.slides.io.Document2;
import app.drawing.PathSource;
import app.keygen.SequenceId;
import app.style.StyleRegistry;
import app.style.ValueBase;
import app.style.ValueFactory2;
import app.text.style.color.ColorMode;

public abstract class PropertiedShapeBuilder extends ShapeBuilder {
    public boolean flipH;
    public boolean filled;

    /**
     * Setters here return PropertiedShapeBuilder, so a chain started on a subclass needs a cast
     * before it can call subclass-only methods such as buildPicture.
     */
    public final PropertiedShapeBuilder setImage(PathSource f) {
        this.image = f;
        return this;
    }

    public final PropertiedShapeBuilder setAlignment(ColorMode alignment) {
        this.alignment = alignment;
        return this;
    }

    public final PropertiedShapeBuilder setStyle(StyleRegistry value) {
        this.style = value;
        return this;
    }

    public final PropertiedShapeBuilder setOutline(ValueBase bestMatch) {
        this.outline = bestMatch;
        return this;
    }

    /**
     * Left overridable; PictureShapeBuilder overrides it to throw.
     */
    public PropertiedShapeBuilder setFitToFrame(boolean value) {
        this.fitToFrame = value;
        return this;
    }

    public boolean locked;

    public boolean hidden;

    public boolean flipV;

    public boolean fitToFrame;

    {
        this.locked = false;
        this.flipH = false;
        this.flipV = false;
        this.hidden = false;
        this.filled = false;
        this.alignment = ColorMode.Automatic;
        this.fitToFrame = false;
        // Each builder gets its own StyleRegistry, which buildShape hands by reference to every
        // shape built from it.
        this.style = new StyleRegistry();
    }

    public PropertiedShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    public final PropertiedShapeBuilder setFlipV(boolean value) {
        this.flipV = value;
        return this;
    }

    public ValueFactory2 caption;

    public final PropertiedShapeBuilder setLocked(boolean value) {
        this.locked = value;
        return this;
    }

    public final PropertiedShapeBuilder setHidden(boolean value) {
        this.hidden = value;
        return this;
    }

    public final PropertiedShapeBuilder setFlipH(boolean value) {
        this.flipH = value;
        return this;
    }

    /**
     * Copied into the shape's textBody2 by buildShape; it is separate from ShapeBuilder.textBody,
     * which build copies into the shape's textBody.
     */
    public ValueFactory2 textBody3;

    public final PropertiedShapeBuilder setFilled(boolean value) {
        this.filled = value;
        return this;
    }

    public ValueBase outline;

    public PathSource image;

    public ColorMode alignment;

    public StyleRegistry style;

    public ValueFactory2 label;

    public PropertiedShape buildShape(Document2 document) {
        // The cast assumes createShape returns a PropertiedShape; otherwise it throws
        // ClassCastException.
        PropertiedShape propertiedShape = (PropertiedShape) super.build(document);
        propertiedShape.outline = this.outline;
        propertiedShape.textBody2 = this.textBody3;
        propertiedShape.style = this.style;
        propertiedShape.caption = this.caption;
        propertiedShape.alignment = this.alignment;
        propertiedShape.image = this.image;
        propertiedShape.alignment = this.alignment;
        return propertiedShape;
    }
}
