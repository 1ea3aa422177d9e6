/*
 * Base for format extractors: subclasses read an OoxmlPackage into an EntityStore and supply a
 * converter task. Loading the class runs the static block, which registers PptExtractor and
 * PresentationLoader under the lowercased PPT and PPTX extensions. checkNotClosed throws once the
 * volatile closed flag is set, and a write to that flag from any thread is seen.
 */
package app.document.extract;

import app.FormatType;
import app.OoxmlPackage;
import document.render.DocumentTask;

public abstract class Extractor {
    public volatile boolean closed = false;
    public Sink handler;

    public abstract DocumentTask createConverter();

    public abstract void extract(EntityStore entityStore, OoxmlPackage ooxmlPackage);

    public void reset() {
    }

    static {
        String pptExtension = FormatType.PPT.extension;
        ExtractorRegistry.extractors.put(pptExtension.toLowerCase(), PptExtractor.class);
        String pptxExtension = FormatType.PPTX.extension;
        ExtractorRegistry.extractors.put(pptxExtension.toLowerCase(), PresentationLoader.class);
    }

    public final void checkNotClosed() {
        if (this.closed) {
            throw new ExtractorException();
        }
    }
}
