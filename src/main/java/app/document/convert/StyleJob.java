/*
 * A conversion job carrying public dirty, locked and enabled flags. Its full constructor hands the
 * document, operation type, label, path, payload and callback to ConversionJob.
 */
package app.document.convert;

import app.slides.io.Document2;
import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;

import java.util.HashMap;

public final class StyleJob extends ConversionJob {
    public boolean dirty;
    
    public boolean locked;
    
    public boolean enabled;
    
    public StyleJob() {
        super();
    }
    
    public StyleJob(int kind, int priority, Document2 doc, Class operationType, String label, EntityPath path, ArchiveEntity payload, HashMap callback) {
        super(doc, operationType, label, path, payload, callback);
    }
}
