/*
 * Base of the stored entities: it holds the EntityPath that EntityStore uses as its key. toString
 * prints that path with any index suffix through getFullName, and throws if the path is still
 * null.
 */
package app.document.extract;

import java.io.Serializable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class Entity implements Serializable {
    public EntityPath path;

    public Entity(EntityPath entityPath) {
        this.path = entityPath;
        new ReentrantReadWriteLock();
    }

    @Override
    public String toString() {
        return this.path.getFullName();
    }
}
