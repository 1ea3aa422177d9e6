package app.render;

/** An {@link PlcfReader} that, at each index, attaches the table found there to the story reader's document and appends it to the reader. */
public final class ListItemApplier extends PlcfReader {
    public ListItemApplier() {
        super();
    }

    @Override
    public final void handle(DocumentLoader loader, int index) {
        // The item at index must be a Table and layoutEngine must be a DocStoryReader, or these
        // casts throw. The document is set before the append.
        Table table = (Table)this.cursor.table.items.get(index);
        DocStoryReader storyReader = (DocStoryReader)loader.layoutEngine;
        table.setDocument(storyReader.document);
        storyReader.appendToParent(table);
    }
}
