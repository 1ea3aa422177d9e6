/*
 * Entity holding the parsed document container; its path starts null and must be set before the
 * entity is stored.
 */
package app.document.extract;

import doc.model.base.SerializablePart;

public final class RootEntity extends Entity {
    public SerializablePart container;

    protected RootEntity() {
        super(null);
    }
}
