package app.core;

/**
 * Writes a document's macro project, a storage of streams, as the compound file that a
 * vbaProject.bin part holds.
 */
public final class VbaProjectWriter {
    public final ElementSink project;

    public VbaProjectWriter(ElementSink project) {
        this.project = project;
    }

    public final void write(OutputSink output) {
        new CompoundFile(this.project).save(output);
    }
}
