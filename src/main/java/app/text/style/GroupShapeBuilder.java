/*
 * Builder for group shapes that collects children with addShape and attaches them in build3.
 * build3 runs ShapeBuilder.build, which calls createShape and through it createGroupShape, then
 * appends every collected child to the new group. A child whose hasGeometry is true goes through
 * validateChild, which throws here, so a plain group only accepts children that report no
 * geometry; NestedGroupShapeBuilder lifts that rule.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.PropertyContainer;
import app.style.ValueBase;
import app.text.style.color.ColorMode;

import java.util.ArrayList;
import java.util.List;

public class GroupShapeBuilder extends ShapeBuilder {
    public boolean keepRatio;
    public ValueBase fill;
    public boolean hidden;
    public ColorMode alignment;
    /**
     * Raw list of collected children; build3 copies its contents, so later addShape calls do not
     * reach groups already built.
     */
    public List shapes;

    public final GroupShapeBuilder setAlignment(ColorMode command) {
        this.alignment = command;
        return this;
    }

    public final GroupShapeBuilder setFill(ValueBase value) {
        this.fill = value;
        return this;
    }

    public final GroupShapeBuilder setHidden(boolean value) {
        this.hidden = value;
        return this;
    }

    public final GroupShapeBuilder setKeepRatio(boolean value) {
        this.keepRatio = value;
        return this;
    }

    /**
     * Always throws, so this setter cannot give a group a text body.
     */
    @Override
    public final ShapeBuilder setTextBody(PropertyContainer value) {
        throw new IllegalStateException("GroupShape is a placeHolder??");
    }

    public static GroupShapeBuilder createPlaceholder() {
        throw new IllegalStateException("GroupShape is a placeHolder??");
    }

    {
        this.keepRatio = false;
        this.hidden = false;
        this.shapes = new ArrayList();
    }

    public GroupShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    @Override
    public Shape createShape(Document2 document, SequenceId id, String name) {
        return createGroupShape(document, id, name);
    }

    public GroupShape createGroupShape(Document2 document, SequenceId id, String name) {
        return new GroupShape(document, id, name);
    }

    public void validateChild() {
        throw new IllegalStateException();
    }

    public final GroupShape build3(Document2 document) {
        GroupShape groupInstance = (GroupShape) super.build(document);
        groupInstance.children.addAll(shapes);
        return groupInstance;
    }

    /**
     * The check runs before the add, so a child rejected by validateChild is not added.
     */
    public final GroupShapeBuilder addShape(Shape child) {
        if (child.hasGeometry()) {
            validateChild();
        }
        shapes.add(child);
        return this;
    }
}
