/*
 * Records parsed presentation parts into a shared Document2, with each method holding the
 * document's lock so that calls from several threads do not interleave. Notes, layouts and image
 * sources go into maps keyed by sequence id that reject a repeated id; slides are added to a
 * collection, and the body is replaced by copying. A layout needs its master slide set before
 * registerMaster, and a slide needs its layout before addSlide.
 */
package app.slides.io;

import app.keygen.SequenceId;
import app.slide.ImagePart;
import app.slide.LayoutPage;
import app.slide.MasterSlide;
import app.slide.SlidePage;
import app.style.ContentBody;

public final class SlideRegistry {
    public Document2 presentation;

    public SlideRegistry(Document2 context) {
        this.presentation = context;
    }

    public final void registerNotes(SequenceId point, MasterSlide slide) {
        synchronized (this.presentation.lock) {
            if (this.presentation.notes.containsKey(point)) {
                // A repeated id throws without a message and leaves the existing entry in place.
                throw new IllegalArgumentException();
            } else {
                this.presentation.notes.put(point, slide);
            }
        }
    }

    public final void registerMaster(SequenceId point, LayoutPage seq) {
        synchronized (this.presentation.lock) {
            if (this.presentation.masters.containsKey(point)) {
                throw new IllegalArgumentException();
            } else if (seq.getMasterSlide() == null) {
                throw new IllegalStateException("Add SlideMaster before add layouts.");
            } else {
                this.presentation.masters.put(point, seq);
            }
        }
    }

    public final void addSlide(SlidePage slide) {
        synchronized (this.presentation.lock) {
            if (slide.getLayoutPage() == null) {
                throw new IllegalStateException("Add layout before add slides.");
            }
            this.presentation.slides.add(slide);
        }
    }

    public final void replaceNotes(ContentBody body) {
        synchronized (this.presentation.lock) {
            Document2 doc = this.presentation;
            // The first call creates the body; later calls clear its properties and keep the same
            // body object before copying into it.
            if (doc.body == null) {
                doc.body = new ContentBody();
            } else {
                doc.body.properties.clear();
            }

            body.copyTo(doc.body);
        }
    }

    public final void registerSource(SequenceId point, ImagePart part) {
        synchronized (this.presentation.lock) {
            if (this.presentation.sources.containsKey(point)) {
                throw new IllegalArgumentException();
            } else {
                this.presentation.sources.put(point, part);
            }
        }
    }
}
