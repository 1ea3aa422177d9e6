package d.f.b.e;

import app.document.util.ResourceStrings;

import java.io.File;

/**
 * What a loader reads: the file, the messages, the settings and the executor that takes the
 * results to the main thread. The caller sets messages, settings and executor.
 */
public final class LoadRequest {
    public File file;
    public ResourceStrings messages;
    public d.f.b.e.f.LoadSettings settings;
    public d.f.b.HandlerExecutor executor;

    public LoadRequest(File file) {
        this.file = file;
    }
}
