/*
 * Keeps the document's entities in a concurrent map keyed by EntityPath, and each path can be
 * added only once. addEntity inserts under the document lock and calls notifyAll on it, which
 * wakes threads waiting on that lock. The lookup methods read the map without the lock.
 */
package app.document.extract;

import android.util.Log;

import app.slides.io.Document2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityStore {
    public Document2 context;
    public Map entities;
    public Observer observer;

    public EntityStore(Document2 document2) {
        this.context = document2;
        this.entities = new ConcurrentHashMap();
    }

    public final void addEntity(Entity entity) {
        // The inner block takes the same monitor again, which Java allows, and notifyAll needs
        // that monitor held. A null path makes containsKey throw NullPointerException.
        synchronized (this.context.lock) {
            EntityPath entityPath = entity.path;
            if (!this.entities.containsKey(entityPath)) {
                synchronized (this.context.lock) {
                    this.entities.put(entityPath, entity);
                    this.context.lock.notifyAll();
                }
                if (this.observer != null) {
                    synchronized (this.observer) {
                        Log.i("Olivephone", "Append : " + entityPath);
                    }
                }
            } else {
                // A second entity with an equal path and index is refused, and the first one stays
                // stored.
                StringBuilder sb = new StringBuilder("Duplicate add entity : ");
                sb.append(entityPath);
                throw new IllegalArgumentException(sb.toString());
            }
        }
    }

    public final boolean containsEntity(Entity entity) {
        return hasPath(entity.path);
    }

    public final boolean hasPath(EntityPath entityPath) {
        return this.entities.containsKey(entityPath);
    }

    public final Entity getEntity(EntityPath entityPath) {
        return (Entity) this.entities.get(entityPath);
    }
}
