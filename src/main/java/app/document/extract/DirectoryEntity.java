/*
 * Entity marking a directory; it adds nothing to the path that Entity keeps.
 */
package app.document.extract;

public final class DirectoryEntity extends Entity {
    public DirectoryEntity(EntityPath entityPath) {
        super(entityPath);
    }
}
