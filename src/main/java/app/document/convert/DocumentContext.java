/*
 * Holds the state that conversion code works with: the document, one archive entity, its path and
 * a cache map. The one-argument constructor sets only the document and leaves entity, path and
 * cache null.
 */
package app.document.convert;

import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.slides.io.Document2;

import java.util.HashMap;
import java.util.Map;

public final class DocumentContext {
    public Map cache;
    public Document2 context;
    public ArchiveEntity entity;
    public EntityPath path;

    public DocumentContext(Document2 document2, ArchiveEntity entity2, EntityPath entityPath, HashMap hashMap) {
        this.context = document2;
        this.entity = entity2;
        this.path = entityPath;
        this.cache = hashMap;
    }

    public DocumentContext(Document2 document2) {
        this.context = document2;
    }
}
