/*
 * Builder for tables: buildTable runs BorderColor.build2, which creates a TableShape through
 * createShape, then replaces the table's borders with the builder's registry.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.TextRegistry;

public final class TableShapeBuilder extends BorderColor {
    public TextRegistry borders;

    public final TableShapeBuilder setBorders(TextRegistry value) {
        this.borders = value;
        return this;
    }

    {
        // Each builder has its own registry, shared by reference with every table it builds unless
        // setBorders replaces it.
        this.borders = new TextRegistry();
    }

    public TableShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    @Override
    public final Shape createShape(Document2 document, SequenceId id, String name) {
        return new TableShape(document, id, name);
    }

    public final TableShape buildTable(Document2 document) {
        TableShape table = (TableShape) super.build2(document);
        table.borders = this.borders;
        return table;
    }
}
