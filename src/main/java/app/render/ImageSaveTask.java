/*
 * Holds an operation, an offset and an enabled flag, and saves the operation to an output sink
 * with forced saving. The save options come from the group that CharMapTables.getGroup picks for
 * the stage code.
 */
package app.render;

import app.core.CopyableOperation;
import app.core.OutputSink;

public final class ImageSaveTask{
    public CopyableOperation operation;
    public long offset = 0;
    public boolean enabled;
    
    public ImageSaveTask(CopyableOperation operation, long offset, boolean enabled){
        this.operation = operation;
        this.offset = offset;
        this.enabled = enabled;
    }
    
    public final void writeTo(OutputSink out, int stageCode){
        SaveOptions options;
        options = new SaveOptions(CharMapTables.getGroup(stageCode));
        options.forceSave = true;
        ImageSaver.save(this.operation, offset, out, options, null, null);
        
    }
}
