/*
 * A conversion job that carries a slide layout, a name, and linked, dirty, enabled and hidden
 * flags as public fields. It passes its document, operation type, label, path, payload and
 * callback through to ConversionJob unchanged.
 */
package app.document.convert;

import app.slides.io.Document2;
import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.slide.SlideLayout;

import java.util.HashMap;

public final class ListJob extends ConversionJob {
    public boolean linked;
    
    public SlideLayout style;
    
    public boolean dirty;
    
    public String name;
    
    public boolean enabled;
    
    public boolean hidden;
    
    public ListJob(Document2 doc, Class operationType, String label, EntityPath path, ArchiveEntity payload, HashMap callback) {
        super(doc, operationType, label, path, payload, callback);
    }
}
