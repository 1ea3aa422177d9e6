/*
 * Hands out export tasks that write into a current content element, which starts as the root
 * source and can be redirected. accept appends a link annotation writer to the root, gives both
 * the reference and the writer the next id from the counter, and makes that writer current. Later
 * createTask and createTaskFor calls then target the writer until reset restores the root, while
 * getTask always targets the root.
 */
package app.render;

import app.core.ContentElement;
import app.core.IdReference;
import app.core.LinkAnnotationWriter;
import app.core.TaggedStructure;

public final class ContentSourceFactory implements RenderPass {
    public ContentElement source;

    public IdCounter factory;

    public ContentElement currentSource;

    @Override
    public final void reset() {
        this.currentSource = this.source;
    }

    @Override
    public final TaskSource createTask(ShapeLayoutHandler obj) {
        TaggedStructure structure = ChartWriter.buildFieldInfo(obj);
        this.currentSource.add(structure);

        return new ExportTask(factory, structure, "");
    }

    @Override
    public final TaskSource createTaskFor(TextSegment s) {
        return new ExportTask(factory, currentSource, ConnectorType.getLanguageTag(s.getGlyphs().getLocaleId()));
    }

    @Override
    public final TaskSource getTask() {
        return new ExportTask(factory, source, "");
    }

    @Override
    public final void accept(IdReference reference) {
        LinkAnnotationWriter writer = new LinkAnnotationWriter();
        this.source.add(writer);
        int i = reference.index = factory.nextId();
        writer.annotations.add(i);
        this.currentSource = writer;
    }

    public ContentSourceFactory(IdCounter counter, ContentElement source) {
        this.source = source;
        this.factory = counter;
        this.currentSource = source;
    }
}
