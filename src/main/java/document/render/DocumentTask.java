/*
 * Base for tasks run against a slide registry and entity store, with cooperative cancellation. Any
 * thread may set the volatile cancelled flag, and the task stops at its next checkCancelled call
 * by throwing CancelledException.
 */
package document.render;

import app.slides.io.SlideRegistry;
import app.document.extract.EntityStore;

public abstract class DocumentTask {
    public TaskOwner owner;
    
    public volatile boolean cancelled = false;
    
    public final void checkCancelled() {
        if(cancelled) {
            throw new CancelledException();
        }
    }
    
    public abstract void execute(SlideRegistry slide, EntityStore store);
}
