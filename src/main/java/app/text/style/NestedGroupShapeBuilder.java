/*
 * Group builder whose validateChild does nothing, so addShape accepts children with geometry. Its
 * two factory methods both return NestedGroupShape, which build3 then fills.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

public final class NestedGroupShapeBuilder extends GroupShapeBuilder {

    @Override
    public final void validateChild() {

    }

    public NestedGroupShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    @Override
    public final Shape createShape(Document2 list, SequenceId id, String name) {
        return new NestedGroupShape(list, id, name);
    }

    @Override
    public final GroupShape createGroupShape(Document2 list, SequenceId id, String name) {
        return new NestedGroupShape(list, id, name);
    }
}
