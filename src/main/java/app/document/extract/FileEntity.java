/*
 * Entity backed by a file on disk, which is held in file and null until assigned.
 */
package app.document.extract;

import java.io.File;

public final class FileEntity extends Entity {
    public File file;

    public FileEntity(EntityPath entityPath) {
        super(entityPath);
    }
}
