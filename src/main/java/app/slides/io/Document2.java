package app.slides.io;

import app.OoxmlPackage;
import app.keygen.GeneratorKey;
import app.keygen.GeneratorRegistry;
import app.keygen.SequenceGenerator;
import app.keygen.SequenceId;
import app.slide.ImagePart;
import app.slide.LayoutPage;
import app.slide.MasterSlide;
import app.style.ContentBody;
import d.f.b.e.o.tableprops.TablePropertiesGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A presentation as the slide engine holds it: masters, layouts, slides, image sources and the
 * presentation-wide properties. SlideRegistry fills it, holding lock for every change.
 */
public final class Document2 {
    /** Generator keys of the ids drawn for image parts and for masters. */
    public static final GeneratorKey IMAGE = new GeneratorKey(ImagePart.class, "image");
    public static final GeneratorKey MASTER = new GeneratorKey(MasterSlide.class, "master");

    public final Object lock = new Object();
    /** The package the presentation is read from. */
    public OoxmlPackage sequence;
    public GeneratorRegistry idGenerators = new GeneratorRegistry();
    /** Master slides by id. */
    public Map notes = new HashMap();
    /** Layouts by id. */
    public Map masters = new HashMap();
    /** Slides in presentation order. */
    public List slides = new ArrayList();
    /** Image parts by id. */
    public Map sources = new HashMap();
    /** Other parts by name. */
    public Map parts = new HashMap();
    /** Table styles by their uuid. */
    public Map elementsByUuid = new HashMap();
    /** Presentation-wide properties; null until SlideRegistry.replaceNotes sets them. */
    public ContentBody body;

    public Document2() {
        idGenerators.register(IMAGE, new SequenceGenerator(0L));
        idGenerators.register(MASTER, new SequenceGenerator(0L));
    }

    public final MasterSlide getMasterSlide(SequenceId id) {
        synchronized (lock) {
            return (MasterSlide) notes.get(id);
        }
    }

    public final LayoutPage getLayoutPage(SequenceId id) {
        synchronized (lock) {
            return (LayoutPage) masters.get(id);
        }
    }

    public final ImagePart getImagePart(SequenceId id) {
        synchronized (lock) {
            return (ImagePart) sources.get(id);
        }
    }

    /**
     * The presentation properties, falling back to their defaults.
     */
    public final TablePropertiesGetter getTableProperties() {
        return new TablePropertiesGetter(body != null ? body : ContentBody.INSTANCE);
    }
}
