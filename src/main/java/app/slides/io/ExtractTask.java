package app.slides.io;

import app.document.extract.EntityStore;
import app.document.extract.Extractor;
import app.document.extract.Sink;

/**
 * One extraction of a document: the extractor, the document it fills and the store of its parts.
 * state holds 1 once opened, 2 once closed, 4 after a failure and 8 when cancelled; threads wait
 * on lock for it to close.
 */
public final class ExtractTask implements Sink {
    public final Extractor extractor;
    public final Document2 document;
    public final EntityStore entities;
    public final Object lock = new Object();
    public int state;
    /** The first failure reported, or null. */
    public Exception error;

    public ExtractTask(Extractor extractor, Document2 document, EntityStore entities) {
        this.extractor = extractor;
        this.document = document;
        this.entities = entities;
    }

    public final void open() {
        synchronized (lock) {
            state |= 1;
        }
    }

    public final void fail(Exception e) {
        synchronized (lock) {
            if (error == null) {
                error = e;
            }
            state |= 4;
        }
    }

    public final void close() {
        synchronized (lock) {
            state |= 2;
            lock.notifyAll();
        }
    }
}
