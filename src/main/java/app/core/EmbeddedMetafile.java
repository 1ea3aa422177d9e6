/*
 * Turns embedded metafile bytes into a drawable node tree. build sets up a resource part and a
 * font context from the owning document's options, parses the data into a CloneableDictionary,
 * adds a heading when unsupported records were seen, and shifts the result by the top-left corner
 * of the metafile bounds.
 */
package app.core;

public final class EmbeddedMetafile extends EncodedData {
    public DocumentContext owner;

    public EmbeddedMetafile(byte[] data, DocumentContext documentContext) {
        super(data);
        this.owner = documentContext;
    }

    @Override
    public final CopyableOperation build() {
        PackagePart resources = new PackagePart(this.owner.resources.options);
        resources.state = 1;
        resources.index = 1;
        resources.writable = this.owner.rasterWriter.allowSkip;

        FontContext watcher = new FontContext(this.owner.resources.options);
        final MetafileHandler zarser = MetafileHandler.create(this.data, watcher);

        final CloneableDictionary canvas2 = zarser.parse(zarser.reader.getLength(), resources);

        if(watcher.unsupported)
            this.owner.addHeading("Embedded metafile contains not supported records.");
        // A missing transform is replaced by identity, so the translation below always has a
        // matrix to change.
        if (canvas2.parent == null)
            canvas2.parent = new AffineTransform();

        final AffineTransform matrix = canvas2.parent;
        final Rect2 bounds = zarser.reader.bounds;
        matrix.preTranslate(bounds.left, bounds.top, 1);
        return canvas2;
    }

}
