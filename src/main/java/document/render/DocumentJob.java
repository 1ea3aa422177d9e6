package document.render;

import app.slides.io.Document2;
import app.slides.io.SlideRegistry;
import app.document.extract.EntityPath;
import app.document.extract.EntityStore;
import app.document.extract.RootEntity;
import doc.model.base.SerializablePart;
import doc.model.impl.ConcretePart;
import app.keygen.SequenceId;
import app.slide.EmptyPart;
import app.slide.ImagePart;
import app.slide.Part;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Task that copies notes and image parts into the slide registry and its presentation.
 * Cancellation is checked only once, at the start of execute.
 */
public final class DocumentJob extends DocumentTask {
    public Map headers = new HashMap();
    
    public Map footers = new HashMap();
    
    public Map fonts = new HashMap();
    
    public Map themes = new HashMap();
    
    public Map numberings = new HashMap();
    
    public Map styles = new HashMap();
    
    public Map abstractNums = new HashMap();
    
    public DocumentJob() {
        super();
    }
    
    @Override
    public final void execute(SlideRegistry slide, EntityStore store) {
        // Checked before any part is written, so a job cancelled beforehand leaves the
        // presentation untouched.
        checkCancelled();
        Document2 presentation = slide.presentation;
        new HashMap();
        HashMap notesParts = new HashMap();
        EntityPath containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        for(String partName : (Set<String>)notesParts.keySet()) {
            Part part = (EmptyPart)notesParts.get(partName);
            // presentation.parts is shared, so writes hold presentation.lock, the same lock
            // UuidReference takes when it reads from a Document2.
            synchronized(presentation.lock) {
                presentation.parts.put(part.name, part);
            }
        }
        
        new HashMap();
        HashMap imageParts = new HashMap();
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        for(SequenceId id : (Set<SequenceId>)imageParts.keySet()) {
            // Images go through SlideRegistry.registerSource rather than presentation.parts, so no
            // presentation lock is taken here.
            slide.registerSource(id, (ImagePart)imageParts.get(id));
        }
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
        slide.replaceNotes(null);
        containerPath = new EntityPath("/", "DocumentContainer");
        if(store.entities.containsKey(containerPath)) {
            SerializablePart container = ((RootEntity)store.entities.get(containerPath)).container;
            if(container instanceof ConcretePart && (ConcretePart)container == null) {
                throw new NullPointerException();
            }
        }
    }
}
